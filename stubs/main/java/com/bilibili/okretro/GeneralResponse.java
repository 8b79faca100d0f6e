// Stand-in for the maker's okretro library: the {code, message, data} envelope of the API answers.
package com.bilibili.okretro;

import android.support.annotation.Keep;

@Keep
public class GeneralResponse<T> {
    public int code;
    public String message;
    public T data;
}
