/*
 * Carries a search answer's videos, seasons and movies between components as a Parcelable, writing
 * and reading each list with Parcel's typed-list calls.
 */
package com.bilibili.tv.api.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.bilibili.tv.api.video.BiliVideoDetail;

import java.util.ArrayList;

/**
 * The items of a search answer: videos, seasons and movies.
 */
@Keep
public class BiliSearchResultNew implements Parcelable {
    public ArrayList<BiliVideoDetail> archive;
    public ArrayList<Bangumi> season;
    public ArrayList<Bangumi> movie;

    /**
     * fastjson needs this no-argument constructor to build the object empty before it fills the
     * lists.
     */
    public BiliSearchResultNew() {
    }

    /**
     * Reads in the order that writeToParcel writes; a list written as null comes back null rather
     * than empty.
     */
    protected BiliSearchResultNew(Parcel in) {
        archive = in.createTypedArrayList(BiliVideoDetail.CREATOR);
        season = in.createTypedArrayList(Bangumi.CREATOR);
        movie = in.createTypedArrayList(Bangumi.CREATOR);
    }

    public static final Creator<BiliSearchResultNew> CREATOR = new Creator<BiliSearchResultNew>() {
        @Override
        public BiliSearchResultNew createFromParcel(Parcel in) {
            return new BiliSearchResultNew(in);
        }

        @Override
        public BiliSearchResultNew[] newArray(int size) {
            return new BiliSearchResultNew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the constructor would read one list's bytes as
        // another list's type.
        dest.writeTypedList(archive);
        dest.writeTypedList(season);
        dest.writeTypedList(movie);
    }

    /**
     * A season or movie found by a search; no caller reads its fields.
     */
    @Keep
    public static class Bangumi implements Parcelable {

        public Bangumi() {
        }

        protected Bangumi(Parcel in) {
        }

        /**
         * writeToParcel writes nothing and the Parcel constructor reads nothing, so each entry
         * comes back as a fresh empty Bangumi and list lengths stay intact.
         */
        public static final Creator<Bangumi> CREATOR = new Creator<Bangumi>() {
            @Override
            public Bangumi createFromParcel(Parcel in) {
                return new Bangumi(in);
            }

            @Override
            public Bangumi[] newArray(int size) {
                return new Bangumi[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
