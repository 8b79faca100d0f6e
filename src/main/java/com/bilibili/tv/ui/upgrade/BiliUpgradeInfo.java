/*
 * Carries a release description between components as a Parcelable, writing and reading its six
 * fields in one fixed order.
 */
package com.bilibili.tv.ui.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new version of the app: its notes and the package to download (size in bytes, MD5 in hex).
 */
public class BiliUpgradeInfo implements Parcelable {
    public static final int UPGRADE_TYPE_FORCE = 1;

    public int upgradeType;
    public String versionName;
    public String newFeature;
    public String apkUrl;
    public long fileSize;
    public String apkMd5;

    /**
     * Leaves the strings null and the numbers 0 until they are filled in.
     */
    public BiliUpgradeInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The two must change together,
     * or later fields are read from the wrong bytes.
     */
    protected BiliUpgradeInfo(Parcel in) {
        upgradeType = in.readInt();
        versionName = in.readString();
        newFeature = in.readString();
        apkUrl = in.readString();
        // fileSize is a long written with writeLong, so sizes beyond the int range survive the
        // parcel.
        fileSize = in.readLong();
        apkMd5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(upgradeType);
        dest.writeString(versionName);
        dest.writeString(newFeature);
        dest.writeString(apkUrl);
        dest.writeLong(fileSize);
        dest.writeString(apkMd5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BiliUpgradeInfo> CREATOR = new Creator<BiliUpgradeInfo>() {
        @Override
        public BiliUpgradeInfo createFromParcel(Parcel in) {
            return new BiliUpgradeInfo(in);
        }

        @Override
        public BiliUpgradeInfo[] newArray(int size) {
            return new BiliUpgradeInfo[size];
        }
    };
}
