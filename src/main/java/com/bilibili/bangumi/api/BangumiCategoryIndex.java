/*
 * Holds one answer page: list is that page's seasons and pages is the page count, for a caller
 * that steps through them.
 */
package com.bilibili.bangumi.api;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of a tag's seasons, and the number of pages.
 */
@Keep
public class BangumiCategoryIndex {
    public List<Bangumi> list;
    public int pages;

    @Keep
    public static class Bangumi {
        @JSONField(name = "season_id")
        public String seasonId;
        public String title;
        public String cover;
    }
}
