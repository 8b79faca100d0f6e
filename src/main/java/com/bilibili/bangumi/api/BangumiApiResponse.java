/*
 * A generic holder: result takes whatever type a service declares, such as BiliTimelineList.
 */
package com.bilibili.bangumi.api;

import android.support.annotation.Keep;

/**
 * The {code, message, result} envelope of the bangumi API answers.
 */
@Keep
public class BangumiApiResponse<T> {
    public int code;
    public String message;
    public T result;
}
