/*
 * Wraps a list of feed items read from the "item" JSON key and makes both the list and each item
 * Parcelable. UpperFeedItem adds update counts and titles on top of IndexVideoItem. It writes a
 * chosen subset of its own and inherited fields, and its Parcel constructor reads them back in the
 * same order. Items compare and hash by their param string alone.
 */
package com.bilibili.tv.api.attention;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UpperFeedList implements Parcelable {
    @JSONField(name = "item")
    public List<UpperFeedItem> items;

    public UpperFeedList() {
    }

    /**
     * Fills a new ArrayList through readList, so items is never null after unparceling; the class
     * loader lets readList rebuild UpperFeedItem entries.
     */
    protected UpperFeedList(Parcel in) {
        items = new ArrayList<>();
        in.readList(items, UpperFeedItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Counts entries in items and returns 0 when the list was never set.
     */
    public int getTotalItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Adds one to the item count: 3 items give 4, and a null list gives 1.
     */
    public int getTotalFeedCount() {
        return getTotalItemCount() + 1;
    }

    public static final Creator<UpperFeedList> CREATOR = new Creator<UpperFeedList>() {
        @Override
        public UpperFeedList createFromParcel(Parcel in) {
            return new UpperFeedList(in);
        }

        @Override
        public UpperFeedList[] newArray(int size) {
            return new UpperFeedList[size];
        }
    };

    @Keep
    public static class UpperFeedItem extends IndexVideoItem implements Parcelable {
        @JSONField(name = "recent_count")
        public int recentCount;
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "index")
        public String shortTitle;
        @JSONField(name = "index_title")
        public String longTitle;
        @JSONField(name = "count")
        public int count;
        @JSONField(name = "updates")
        public int updates;
        @JSONField(name = "type")
        public int type;
        /**
         * Transient client flags, but unlike the dislike fields of IndexVideoItem they are carried
         * through the Parcel as bytes.
         */
        public transient boolean alreadyLoadedFolding = false;
        public transient boolean isFoldingItem = false;

        public UpperFeedItem() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, since a Parcel has no field
         * names. Swapping type and count here, for example, would put each value in the other
         * field. Fields not read here, such as id, resourceId, recommendReason, adIndex, comments
         * and favorites, keep their defaults, and serverType keeps -1.
         */
        protected UpperFeedItem(Parcel in) {
            recentCount = in.readInt();
            status = in.readInt();
            shortTitle = in.readString();
            longTitle = in.readString();
            type = in.readInt();
            count = in.readInt();
            updates = in.readInt();
            // Any nonzero byte reads as true, matching the 1 or 0 written below.
            alreadyLoadedFolding = in.readByte() != 0;
            isFoldingItem = in.readByte() != 0;
            rid = in.readInt();
            tname = in.readString();
            desc = in.readString();
            ctime = in.readLong();
            play = in.readInt();
            danmamu = in.readInt();
            duration = in.readInt();
            mid = in.readInt();
            name = in.readString();
            face = in.readString();
            title = in.readString();
            cover = in.readString();
            uri = in.readString();
            idx = in.readInt();
            goTo = in.readString();
            param = in.readString();
            // dislikeReasons is always a fresh list here, and the DislikeReason class loader lets
            // readList rebuild each element through its CREATOR.
            dislikeReasons = new ArrayList<>();
            in.readList(dislikeReasons, DislikeReason.class.getClassLoader());

            isAdLoc = in.readByte() != 0;
            isAd = in.readByte() != 0;
            srcId = in.readInt();
            requestId = in.readString();
            creativeId = in.readInt();
            ad_cb = in.readString();
            ip = in.readString();
            showUrl = in.readString();
            clickUrl = in.readString();
        }

        /**
         * Adding a field means writing it here and reading it at the same position in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(recentCount);
            dest.writeInt(status);
            dest.writeString(shortTitle);
            dest.writeString(longTitle);
            dest.writeInt(type);
            dest.writeInt(count);
            dest.writeInt(updates);
            dest.writeByte(alreadyLoadedFolding ? (byte) 1 : (byte) 0);
            dest.writeByte(isFoldingItem ? (byte) 1 : (byte) 0);

            dest.writeInt(rid);
            dest.writeString(tname);
            dest.writeString(desc);
            dest.writeLong(ctime);
            dest.writeInt(play);
            dest.writeInt(danmamu);
            dest.writeInt(duration);
            dest.writeInt(mid);
            dest.writeString(name);
            dest.writeString(face);
            dest.writeString(title);
            dest.writeString(cover);
            dest.writeString(uri);
            dest.writeInt(idx);
            dest.writeString(goTo);
            dest.writeString(param);
            dest.writeList(dislikeReasons);

            dest.writeByte(isAdLoc ? (byte) 1 : (byte) 0);
            dest.writeByte(isAd ? (byte) 1 : (byte) 0);
            dest.writeInt(srcId);
            dest.writeString(requestId);
            dest.writeInt(creativeId);
            dest.writeString(ad_cb);
            dest.writeString(ip);
            dest.writeString(showUrl);
            dest.writeString(clickUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two items are equal when their param strings match, with TextUtils.equals treating two
         * nulls as equal. Title, counts and every other field are ignored, so collections treat
         * items that share a param as one.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof UpperFeedItem && TextUtils.equals(((UpperFeedItem) obj).param, param);
        }

        /**
         * Hashes the same param that equals compares, so equal items always get equal hash codes.
         */
        @Override
        public int hashCode() {
            return param.hashCode();
        }

        public static final Creator<UpperFeedItem> CREATOR = new Creator<UpperFeedItem>() {
            @Override
            public UpperFeedItem createFromParcel(Parcel in) {
                return new UpperFeedItem(in);
            }

            @Override
            public UpperFeedItem[] newArray(int size) {
                return new UpperFeedItem[size];
            }
        };
    }
}
