/*
 * Plain model of one paged search result section with counts, a result list and a seid.
 */
package com.bilibili.tv.api.search;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BiliSearchResultList {
    public int mResults;
    public int mPage;
    public int mPages;
    public List<BiliSearchResult> mList;

    public String mSeid;

    /**
     * Null and zero-length lists both count as empty; the counters are not consulted.
     */
    public boolean isEmpty() {
        return (mList == null || mList.isEmpty());
    }
}
