// Stand-in for the maker's okretro library: an answer that could not be turned into the declared type.
package com.bilibili.okretro;

import java.io.IOException;

public class BiliApiParseException extends IOException {
    public BiliApiParseException(Throwable cause) {
        super(cause);
    }
}
