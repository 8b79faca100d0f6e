/*
 * Vip type, status and due date bound from JSON and passable through a Parcel. Two ints and a long
 * are written and read in matching order.
 */
package com.bilibili.lib.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class VipExtraUserInfo implements Parcelable {
    @JSONField(name = "vipType")
    public int type;
    @JSONField(name = "vipStatus")
    public int status;
    @JSONField(name = "vipDueDate")
    public long dueDate;

    public static final Creator<VipExtraUserInfo> CREATOR = new Creator<VipExtraUserInfo>() {
        @Override
        public VipExtraUserInfo createFromParcel(Parcel in) {
            return new VipExtraUserInfo(in);
        }

        @Override
        public VipExtraUserInfo[] newArray(int size) {
            return new VipExtraUserInfo[size];
        }
    };

    public VipExtraUserInfo() {
    }

    /**
     * Reads int, int, long in the order writeToParcel writes them; changing one side without the
     * other shifts every field read after it.
     */
    protected VipExtraUserInfo(Parcel in) {
        type = in.readInt();
        status = in.readInt();
        dueDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract the parcel constructor reads back.
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeLong(dueDate);
    }
}
