/*
 * Plain model of a page of Bangumi search items with a track id; isEmpty is true for a null or
 * zero-size list.
 */
package com.bilibili.tv.api.search;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BiliSearchResultPgc {
    public int page;
    public String trackId;
    public ArrayList<BiliSearchResultNew.Bangumi> items;

    public boolean isEmpty() {
        return (items == null || items.size() == 0);
    }
}
