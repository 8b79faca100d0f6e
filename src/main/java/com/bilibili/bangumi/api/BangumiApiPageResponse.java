/*
 * Extends the code, message and result envelope, so paged calls read the same three fields plus
 * total.
 */
package com.bilibili.bangumi.api;

import android.support.annotation.Keep;

/**
 * A page of a paged bangumi answer, with the total count of items.
 */
@Keep
public class BangumiApiPageResponse<T> extends BangumiApiResponse<T> {
    public int total;
}
