/*
 * Wraps a PlayIndex so that it can travel in Intents and Bundles; the play index crosses a Parcel
 * as fastjson text.
 */
package com.bilibili.lib.media.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * What a page resolves to for playing: its play index. Playable once that has a segment.
 */
public class MediaResource implements Parcelable {
    private PlayIndex mPlayIndex;

    public MediaResource(PlayIndex playIndex) {
        mPlayIndex = playIndex;
    }

    protected MediaResource(Parcel in) {
        mPlayIndex = JSON.parseObject(in.readString(), PlayIndex.class);
    }

    public PlayIndex getPlayIndex() {
        return mPlayIndex;
    }

    public boolean isPlayable() {
        // Every link is checked: a null index, a null segment list or an empty one all answer
        // false.
        return mPlayIndex != null && mPlayIndex.mSegmentList != null && !mPlayIndex.mSegmentList.isEmpty();
    }

    public static final Creator<MediaResource> CREATOR = new Creator<MediaResource>() {
        @Override
        public MediaResource createFromParcel(Parcel in) {
            return new MediaResource(in);
        }

        @Override
        public MediaResource[] newArray(int size) {
            return new MediaResource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(mPlayIndex));
    }
}
