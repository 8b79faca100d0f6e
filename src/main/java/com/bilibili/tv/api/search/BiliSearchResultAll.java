/*
 * Plain model grouping four BiliSearchResultList sections with a seid string.
 */
package com.bilibili.tv.api.search;

import android.support.annotation.Keep;

@Keep
public class BiliSearchResultAll {
    public BiliSearchResultList mVideos;
    public BiliSearchResultList mSpecials;
    public BiliSearchResultList mBangumis;
    public BiliSearchResultList mUpusers;

    public String mSeid;

    /**
     * Counts as empty only when all four sections are null; a present but empty list still returns
     * false.
     */
    public boolean isEmpty() {
        return (mVideos == null && mSpecials == null && mBangumis == null && mUpusers == null);
    }
}
