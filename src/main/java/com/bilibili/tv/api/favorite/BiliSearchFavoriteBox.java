/*
 * Fastjson-bound favourite folder from a search. It holds the folder's ids, paging, name, item
 * count, category list and videos, and its state bit decides visibility.
 */
package com.bilibili.tv.api.favorite;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.bilibili.tv.api.video.BiliVideoDetail;

import java.util.List;

@Keep
public class BiliSearchFavoriteBox {
    @JSONField(name = "fid")
    public long mId;

    @JSONField(name = "mid")
    public long mMid;

    @JSONField(name = "page")
    public int mPage;

    @JSONField(name = "pagecount")
    public int mPageCount;

    @JSONField(name = "tlist")
    public List<FavoriteType> mTypes;

    @JSONField(name = "ctime")
    public long mCreatedTs;

    @JSONField(name = "cur_count")
    public int mCount;

    @JSONField(name = "name")
    public String mName;

    @JSONField(name = "state")
    public int mState;

    @JSONField(name = "archives")
    public List<BiliVideoDetail> videos;

    /**
     * Only bit 0 of state matters here: state 3 gives 3 & 1 = 1, so false; state 2 gives 0, so
     * true.
     */
    public boolean isPublic() {
        return (mState & 1) == 0;
    }

    @Keep
    public static class FavoriteType {
        @JSONField(name = "tid")
        public long mTid;

        @JSONField(name = "name")
        public String mName;

        /**
         * Kept as the raw JSON string, not parsed to a number.
         */
        @JSONField(name = "count")
        public String mCount;
    }
}
