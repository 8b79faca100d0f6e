/*
 * Account profile bound from JSON through the fastjson names on each field, including nested
 * level, vip and official-verify objects. Equality and hashing use only the mid and the user name.
 * isFormalAccount parses the rank string and reports parse failures, and isMobileVerified reads
 * the verification code. toString prints only part of the fields.
 */
package com.bilibili.lib.account.model;

import android.support.annotation.Keep;

import app.nativelib.ErrorReporter;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class AccountInfo {

    /**
     * These constants repeat the JSON names of the three list fields below.
     */
    public static final String KEY_ATTENTION = "attentions";
    public static final String KEY_ATTENTIONSP = "attention_sp";
    public static final String KEY_LAST_FAV = "last_fav";
    @JSONField(name = "mid")
    public long mMid;
    @JSONField(name = "uname")
    public String mUserName;
    @JSONField(name = "face")
    public String mAvatar;
    @JSONField(name = "s_face")
    public String mAvatarSmall;
    @JSONField(name = "rank")
    public String mRank;

    @JSONField(name = "coins")
    public String mCoins;

    @JSONField(name = "scores")
    public String mScores;

    @JSONField(name = "sex")
    public String mSex;

    @JSONField(name = "sign")
    public String mSignature;

    @JSONField(name = "level_info")
    public BiliLevelInfo mLevelInfo;

    @JSONField(name = "attentions")
    public List<Long> mAttentionMids;

    @JSONField(name = "attention_sp")
    public List<Integer> mAttentionSps;

    @JSONField(name = "last_fav")
    public List<Integer> mLastFavs;

    @JSONField(name = "vip")
    public VipUserInfo mVipInfo;

    @JSONField(name = "birthday")
    public String mBirthday;

    @JSONField(name = "mobile_verified")
    public int mMobileVerifiedCode;

    @JSONField(name = "telephone")
    public String mTelephone;

    @JSONField(name = "is_up")
    public int mIsUp;

    @JSONField(name = "pointBalance")
    public int pointBalance;

    @JSONField(name = "official_verify")
    public OfficialVerify mOfficialVerify;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AccountInfo that = (AccountInfo) o;

        if (mMid != that.mMid) {
            return false;
        }
        // A null user name makes this unequal to any other instance, even one with the same mid
        // and a null name; only the same reference matches.
        if (mUserName == null) {
            return false;
        }
        return mUserName.equals(that.mUserName);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit mid into 32 bits by xoring its halves, then adds the name hash; a null
        // name contributes 0.
        return ((int) (mMid ^ (mMid >>> 32))) * 31
                + (mUserName != null ? mUserName.hashCode() : 0);
    }

    /**
     * Marked deserialize = false, so JSON binding does not treat this getter as a property to
     * fill.
     */
    @JSONField(deserialize = false)
    public boolean isFormalAccount() {
        int rank;
        try {
            // A null or non-numeric rank throws NumberFormatException, which is reported and read
            // as rank 0, so the method returns false.
            rank = Integer.parseInt(mRank);
        } catch (NumberFormatException e) {
            ErrorReporter.report(e);
            rank = 0;
        }
        // Rank "10000" returns true and "9999" returns false.
        return rank >= 10000;
    }

    @JSONField(deserialize = false)
    public boolean isMobileVerified() {
        // Any positive code counts as verified; 0 or a negative value does not.
        return mMobileVerifiedCode > 0;
    }

    @Override
    public String toString() {
        // The label reads "MyInfo", and the level, vip, official-verify and point-balance fields
        // are left out.
        final StringBuilder sb = new StringBuilder("MyInfo{");
        sb.append("mMid=").append(mMid);
        sb.append(", mUserName='").append(mUserName).append('\'');
        sb.append(", mAvatar='").append(mAvatar).append('\'');
        sb.append(", mAvatarSmall='").append(mAvatarSmall).append('\'');
        sb.append(", mRank='").append(mRank).append('\'');
        sb.append(", mCoins='").append(mCoins).append('\'');
        sb.append(", mScores='").append(mScores).append('\'');
        sb.append(", mSex=").append(mSex);
        sb.append(", mSignature='").append(mSignature).append('\'');
        sb.append(", mBirthday='").append(mBirthday).append('\'');
        sb.append(", mAttentionMids=").append(mAttentionMids);
        sb.append(", mAttentionSps=").append(mAttentionSps);
        sb.append(", mLastFavs=").append(mLastFavs);
        sb.append(", mMobileVerified=").append(mMobileVerifiedCode);
        sb.append(", mTelephone=").append(mTelephone);
        sb.append(",mIsUp=").append(mIsUp);
        sb.append('}');
        return sb.toString();
    }
}
