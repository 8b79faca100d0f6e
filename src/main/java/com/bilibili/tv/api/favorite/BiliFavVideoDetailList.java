/*
 * Fastjson-bound page of favourite videos. It maps the archives array and the page count, and
 * @Keep stops it from being stripped.
 */
package com.bilibili.tv.api.favorite;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.bilibili.tv.api.video.BiliVideoDetail;

import java.util.List;

@Keep
public final class BiliFavVideoDetailList {
    @JSONField(name = "archives")
    private List<? extends BiliVideoDetail> favVideos;

    @JSONField(name = "pagecount")
    private int pages;

    /**
     * Returns the stored list itself, not a copy, through an unchecked cast; it may be null if the
     * JSON had no archives.
     */
    public final List<BiliVideoDetail> getFavVideos() {
        return (List<BiliVideoDetail>) this.favVideos;
    }

    public final int getPages() {
        return this.pages;
    }

    public final void setFavVideos(List<? extends BiliVideoDetail> favVideos) {
        this.favVideos = favVideos;
    }

    public final void setPages(int pages) {
        this.pages = pages;
    }
}
