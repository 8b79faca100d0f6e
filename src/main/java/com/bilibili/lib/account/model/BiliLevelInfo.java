/*
 * Level data bound from JSON and passable through a Parcel. The three ints and the next-exp string
 * are written and read in the same order. getNextExp shows "-" in place of a missing next-exp
 * value.
 */
package com.bilibili.lib.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class BiliLevelInfo implements Parcelable {

    public static final int LEVEL_UNKNOWN = -1;

    @JSONField(name = "current_level")
    public int mCurrentLevel;
    @JSONField(name = "current_min")
    public int mCurrentMin;
    @JSONField(name = "current_exp")
    public int mCurrentExp;
    /**
     * Kept as a string, unlike the other counters, and shown through getNextExp.
     */
    @JSONField(name = "next_exp")
    public String mNextExp;

    public static final Creator<BiliLevelInfo> CREATOR = new Creator<BiliLevelInfo>() {
        @Override
        public BiliLevelInfo createFromParcel(Parcel in) {
            return new BiliLevelInfo(in);
        }

        @Override
        public BiliLevelInfo[] newArray(int size) {
            return new BiliLevelInfo[size];
        }
    };

    /**
     * Leaves every field at its default: ints 0 and the string null.
     */
    public BiliLevelInfo() {
    }

    /**
     * Field order must mirror writeToParcel exactly: three ints, then the string.
     */
    protected BiliLevelInfo(Parcel in) {
        mCurrentLevel = in.readInt();
        mCurrentMin = in.readInt();
        mCurrentExp = in.readInt();
        mNextExp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCurrentLevel);
        dest.writeInt(this.mCurrentMin);
        dest.writeInt(this.mCurrentExp);
        dest.writeString(this.mNextExp);
    }

    public String getNextExp() {
        // Null or empty both return "-", so callers get no null back.
        if (TextUtils.isEmpty(mNextExp)) {
            return "-";
        } else {
            return mNextExp;
        }
    }
}
