/*
 * Maps a video's JSON onto m-prefixed fields through @JSONField names, and passes the video
 * between screens as a Parcelable, as PlayerActivity's Intent extras do. The Parcel constructor
 * reads fields in exactly the order that writeToParcel writes them. Each Page nests the same way
 * inside the page list.
 */
package com.bilibili.tv.api.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A video as the server describes it: its id, title, cover and pages (episodes). Lists of
 * favourites, history and search results hold it.
 */
@Keep
public class BiliVideoDetail implements Parcelable {
    /**
     * PlayerActivity also sends this value as the aid of the play-URL call.
     */
    @JSONField(name = "aid")
    public long mAvid;

    @JSONField(name = "title")
    public String mTitle;

    @JSONField(name = "cover")
    public String mCover;

    @JSONField(name = "pages")
    public List<Page> mPageList;

    /**
     * fastjson needs this constructor to build the object empty before it sets the fields.
     */
    public BiliVideoDetail() {
    }

    /**
     * The order is the long id, title and cover, then the page list; a null list comes back null.
     */
    protected BiliVideoDetail(Parcel in) {
        mAvid = in.readLong();
        mTitle = in.readString();
        mCover = in.readString();
        mPageList = in.createTypedArrayList(Page.CREATOR);
    }

    public static final Creator<BiliVideoDetail> CREATOR = new Creator<BiliVideoDetail>() {
        @Override
        public BiliVideoDetail createFromParcel(Parcel in) {
            return new BiliVideoDetail(in);
        }

        @Override
        public BiliVideoDetail[] newArray(int size) {
            return new BiliVideoDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mAvid);
        dest.writeString(mTitle);
        dest.writeString(mCover);
        dest.writeTypedList(mPageList);
    }

    /**
     * One page (episode) of a video: its content id, its number from 1, and its title.
     */
    @Keep
    public static class Page implements Parcelable {
        /**
         * The cid names the page's media and danmaku: PlayerActivity sends it to both the play-URL
         * call and the danmaku call.
         */
        @JSONField(name = "cid")
        public long mCid;

        @JSONField(name = "page")
        public int mPage;

        @JSONField(name = "part")
        public String mTitle;

        public Page() {
        }

        /**
         * Reads cid, page number and title in the order that writeToParcel writes them.
         */
        protected Page(Parcel in) {
            mCid = in.readLong();
            mPage = in.readInt();
            mTitle = in.readString();
        }

        public static final Creator<Page> CREATOR = new Creator<Page>() {
            @Override
            public Page createFromParcel(Parcel in) {
                return new Page(in);
            }

            @Override
            public Page[] newArray(int size) {
                return new Page[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mCid);
            dest.writeInt(mPage);
            dest.writeString(mTitle);
        }
    }
}
