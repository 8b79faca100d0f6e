/*
 * Models one feed entry that fastjson maps from JSON, with nested types for an optional
 * recommendation badge and for the reasons a user can give for disliking the entry. Each field's
 * JSON key is set by @JSONField and can differ from the Java name. @Keep stops code shrinking from
 * removing or renaming members that the binding reaches by reflection. DislikeReason also
 * implements Parcelable so it can travel inside Android Parcels.
 */
package com.bilibili.tv.api.attention;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class BasicIndexItem {
    @Keep
    public static class RecommendReason {
        @JSONField(name = "id")
        public int id;
        /**
         * The text read from the "content" key lands in name, which is the field
         * IndexVideoItem.hasRecommendReason checks.
         */
        @JSONField(name = "content")
        public String name;
        @JSONField(name = "message")
        public String message;
        @JSONField(name = "bg_color")
        public String bgColor;

        @JSONField(name = "icon_location")
        @Nullable
        public String iconLocation;
    }

    @Keep
    public static class DislikeReason implements Parcelable {
        @JSONField(name = "reason_id")
        public int id;
        @JSONField(name = "reason_name")
        public String name;

        /**
         * The empty constructor lets the JSON binder create instances; the Parcel constructor
         * below is reached only through CREATOR.
         */
        public DislikeReason() {
        }

        /**
         * Reads id and then name, the exact order writeToParcel writes them; changing one side
         * alone would misread the Parcel.
         */
        protected DislikeReason(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DislikeReason> CREATOR = new Creator<DislikeReason>() {
            @Override
            public DislikeReason createFromParcel(Parcel in) {
                return new DislikeReason(in);
            }

            @Override
            public DislikeReason[] newArray(int size) {
                return new DislikeReason[size];
            }
        };
    }

    @JSONField(name = "param")
    public String param;
    @JSONField(name = "goto")
    public String goTo;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "cover")
    public String cover;
    @JSONField(name = "uri")
    public String uri;
    @JSONField(name = "idx")
    public int idx;
    @JSONField(name = "rcmd_reason")
    @Nullable
    public RecommendReason recommendReason;
    @JSONField(name = "resource_id")
    public int resourceId;
    /**
     * Starts at -1, so an entry whose JSON omits server_type keeps -1 rather than 0.
     */
    @JSONField(name = "server_type")
    public int serverType = -1;
    @JSONField(name = "dislike_reasons")
    @Nullable
    public List<DislikeReason> dislikeReasons;
    @JSONField(name = "is_ad")
    @Nullable
    public boolean isAd;
    @JSONField(name = "is_ad_loc")
    @Nullable
    public boolean isAdLoc;
    @JSONField(name = "src_id")
    @Nullable
    public int srcId;
    @JSONField(name = "request_id")
    @Nullable
    public String requestId;
    @JSONField(name = "creative_id")
    @Nullable
    public int creativeId;
    @JSONField(name = "ad_cb")
    @Nullable
    public String ad_cb;
    @JSONField(name = "client_ip")
    @Nullable
    public String ip;
    @JSONField(name = "show_url")
    @Nullable
    public String showUrl;
    @JSONField(name = "click_url")
    @Nullable
    public String clickUrl;

    @JSONField(name = "ad_index")
    public int adIndex;

    /**
     * True only for a non-null, non-empty list; null and an empty list both give false.
     */
    public boolean hasDislikeReasons() {
        return dislikeReasons != null && dislikeReasons.size() > 0;
    }
}
