package com.bilibili.tv.api.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * A video as the server describes it; lists of favourites, history and search results hold it.
 */
@Keep
public class BiliVideoDetail implements Parcelable {

    public BiliVideoDetail() {
    }

    protected BiliVideoDetail(Parcel in) {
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
    }
}
