/*
 * Carries the settings a play is resolved with between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. When there is an ad, it travels as its type plus
 * its MediaResource. The extra options travel as one Bundle, which ExtraParams reads only through
 * typed getters with defaults.
 */
package com.bilibili.tv.player.basic.context;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.lib.media.resource.MediaResource;

/**
 * What a play is resolved from: the source site, the quality asked for, the kind of stream (on
 * demand, live, live round or clip), the ad played before it and extra options.
 */
public class ResolveResourceParams implements Parcelable {
    public String mFrom;
    public int mExpectedQuality;
    public boolean mIsLive;
    public boolean mIsRound;
    public boolean mIsClip;
    public AdParams mAdParams;
    /**
     * Created along with the object, so a fresh instance and one read from a parcel both start
     * with an empty option bundle rather than null.
     */
    public ExtraParams mExtraParams = new ExtraParams();

    public ResolveResourceParams() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * place without the other shifts every later read.
     */
    protected ResolveResourceParams(Parcel in) {
        mFrom = in.readString();
        mExpectedQuality = in.readInt();
        mIsLive = in.readByte() != 0;
        mIsRound = in.readByte() != 0;
        mIsClip = in.readByte() != 0;
        // A flag byte says whether an ad follows. A null ad writes only 0, so the ad's type and
        // resource are read only after a 1.
        if (in.readByte() != 0) {
            // MediaResource's class loader lets the parcel build an instance of that class.
            mAdParams = new AdParams(in.readInt(), in.readParcelable(MediaResource.class.getClassLoader()));
        }
        // Merges the parcel's bundle into the empty bundle that already exists, so mValues stays
        // final and is the same object the getters read.
        mExtraParams.mValues.putAll(in.readBundle(getClass().getClassLoader()));
    }

    public boolean isLive() {
        return mIsLive;
    }

    public boolean isRound() {
        return mIsRound;
    }

    public boolean isClip() {
        return mIsClip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFrom);
        dest.writeInt(mExpectedQuality);
        // Each boolean is written as one byte, 1 or 0, and read back as != 0.
        dest.writeByte((byte) (mIsLive ? 1 : 0));
        dest.writeByte((byte) (mIsRound ? 1 : 0));
        dest.writeByte((byte) (mIsClip ? 1 : 0));
        dest.writeByte((byte) (mAdParams != null ? 1 : 0));
        if (mAdParams != null) {
            dest.writeInt(mAdParams.mType);
            dest.writeParcelable(mAdParams.mediaResource, flags);
        }
        dest.writeBundle(mExtraParams.mValues);
    }

    public static final Creator<ResolveResourceParams> CREATOR = new Creator<ResolveResourceParams>() {
        @Override
        public ResolveResourceParams createFromParcel(Parcel in) {
            return new ResolveResourceParams(in);
        }

        @Override
        public ResolveResourceParams[] newArray(int size) {
            return new ResolveResourceParams[size];
        }
    };

    /**
     * The ad of a play: its type (2 plays before the video) and its own resource; valid once it
     * has a type.
     */
    public static class AdParams {
        public final int mType;
        public final MediaResource mediaResource;

        public AdParams(int type, MediaResource mediaResource) {
            mType = type;
            this.mediaResource = mediaResource;
        }

        /**
         * A type of 0 or below counts as no ad; for example, new AdParams(0, res).isValid() is
         * false.
         */
        public boolean isValid() {
            return mType > 0;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Extra options by name, e.g. a preloaded video's cache paths.
     */
    public static class ExtraParams {
        /**
         * Package-private so the enclosing class can fill and write it, while other callers get
         * only the typed getters.
         */
        final Bundle mValues = new Bundle();

        public boolean getBoolean(String key, boolean defaultValue) {
            // A missing key, or a key holding a value of another type, gives defaultValue.
            return mValues.getBoolean(key, defaultValue);
        }

        public String getString(String key, String defaultValue) {
            return mValues.getString(key, defaultValue);
        }
    }
}
