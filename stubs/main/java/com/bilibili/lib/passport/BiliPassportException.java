// Stand-in for the maker's passport client: a sign-in service answer with a non-zero code.
package com.bilibili.lib.passport;

public class BiliPassportException extends Exception {
    public final int code;

    public BiliPassportException(int code, String message) {
        super(message);
        this.code = code;
    }
}
