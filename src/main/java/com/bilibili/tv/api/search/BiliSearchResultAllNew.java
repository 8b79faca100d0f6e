/*
 * Parcelable fastjson model of a combined search result: a page number, a list of NavInfo tab
 * descriptors and a BiliSearchResultNew holding season, movie and archive lists. The two emptiness
 * checks let callers test the whole result or the archive list alone. writeToParcel and the Parcel
 * constructor must keep the same field order, and NavInfo pairs its six fields the same way.
 */
package com.bilibili.tv.api.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

@Keep
public class BiliSearchResultAllNew implements Parcelable {

    @JSONField(name = "trackid")
    public String trackId;
    public int page;
    public ArrayList<NavInfo> nav;
    public BiliSearchResultNew items;

    public BiliSearchResultAllNew() {
    }

    /**
     * Reads page, nav, then items, matching the write order in writeToParcel; changing one side
     * alone shifts every later read.
     */
    protected BiliSearchResultAllNew(Parcel in) {
        page = in.readInt();
        // nav is rebuilt through NavInfo.CREATOR, pairing with writeTypedList on the write side.
        nav = in.createTypedArrayList(NavInfo.CREATOR);
        // The class loader of BiliSearchResultNew is passed so the nested Parcelable can be
        // resolved.
        items = in.readParcelable(BiliSearchResultNew.class.getClassLoader());
    }

    public boolean isArchiveEmpty() {
        return this.items == null || this.items.archive == null || this.items.archive.size() == 0;
    }

    public boolean isEmpty() {
        // True when items is null or when season, movie and archive are each null or empty; for
        // example one archive entry with the others null gives false.
        return this.items == null || ((this.items.season == null || this.items.season.size() == 0) && ((this.items.movie == null || this.items.movie.size() == 0) &&
                (this.items.archive == null || this.items.archive.size() == 0)));
    }

    public static final Creator<BiliSearchResultAllNew> CREATOR = new Creator<BiliSearchResultAllNew>() {
        @Override
        public BiliSearchResultAllNew createFromParcel(Parcel in) {
            return new BiliSearchResultAllNew(in);
        }

        @Override
        public BiliSearchResultAllNew[] newArray(int size) {
            return new BiliSearchResultAllNew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeTypedList(nav);
        dest.writeParcelable(items, flags);
    }

    @Keep
    public static class NavInfo implements Parcelable {
        public String name;
        public int total;
        public int pages;
        public int type;
        @JSONField(name = "show_more")
        public int showMore;
        public int tabIndex;

        public NavInfo() {
        }

        /**
         * Reads follow the exact order of NavInfo.writeToParcel: name, total, pages, type,
         * showMore, tabIndex.
         */
        protected NavInfo(Parcel in) {
            name = in.readString();
            total = in.readInt();
            pages = in.readInt();
            type = in.readInt();
            showMore = in.readInt();
            tabIndex = in.readInt();
        }

        public static final Creator<NavInfo> CREATOR = new Creator<NavInfo>() {
            @Override
            public NavInfo createFromParcel(Parcel in) {
                return new NavInfo(in);
            }

            @Override
            public NavInfo[] newArray(int size) {
                return new NavInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(total);
            dest.writeInt(pages);
            dest.writeInt(type);
            dest.writeInt(showMore);
            dest.writeInt(tabIndex);
        }
    }
}
