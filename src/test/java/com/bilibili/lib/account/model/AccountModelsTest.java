/*
 * Parses account JSON with fastjson into AccountInfo, BiliLevelInfo and VipUserInfo, then checks
 * the rules their methods derive from the parsed fields. These cover a formal account by rank,
 * mobile verification, the next-level experience text, VIP state by type and status, and equality
 * by mid and name.
 */
package com.bilibili.lib.account.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountModelsTest {

    /**
     * Builds a VipUserInfo from only its type and status, leaving every other field at its parse
     * default.
     */
    private static VipUserInfo vip(int type, int status) {
        return JSON.parseObject("{\"vipType\":" + type + ",\"vipStatus\":" + status + "}", VipUserInfo.class);
    }

    @Test
    public void accountInfoFromJson() {
        AccountInfo info = JSON.parseObject("{\"mid\":12,\"uname\":\"ann\",\"rank\":\"10000\",\"mobile_verified\":1,"
                + "\"level_info\":{\"current_level\":3,\"next_exp\":\"\"},\"vip\":{\"vipType\":2,\"vipStatus\":1},"
                + "\"attentions\":[5,6],\"official_verify\":{}}", AccountInfo.class);
        assertEquals(12, info.mMid);
        assertEquals("ann", info.mUserName);
        assertTrue(info.isFormalAccount());
        assertTrue(info.isMobileVerified());
        assertEquals(3, info.mLevelInfo.mCurrentLevel);
        // An empty next_exp string is shown as a dash.
        assertEquals("-", info.mLevelInfo.getNextExp());
        assertTrue(info.mVipInfo.isEffectiveYearVip());
        assertEquals(2, info.mAttentionMids.size());
    }

    @Test
    public void rankBelowTenThousandOrNotANumberIsNotFormal() {
        // Rank 10000 counts as formal above, 5000 does not, and a rank that is not a number is
        // read as not formal rather than failing.
        assertFalse(JSON.parseObject("{\"rank\":\"5000\"}", AccountInfo.class).isFormalAccount());
        assertFalse(JSON.parseObject("{\"rank\":\"x\"}", AccountInfo.class).isFormalAccount());
        assertFalse(JSON.parseObject("{\"mobile_verified\":0}", AccountInfo.class).isMobileVerified());
    }

    @Test
    public void nextExpIsShownWhenTheServerGivesOne() {
        assertEquals("800", JSON.parseObject("{\"next_exp\":\"800\"}", BiliLevelInfo.class).getNextExp());
    }

    @Test
    public void vipRulesFollowTypeAndStatus() {
        // Type 1 or 2 with status 1 is effective; type 2 counts as a year VIP but type 1 does not,
        // and type 0 with status 1 is not effective. Type 1 with status 0 is outdated, type 0 with
        // status 0 is not, and status 2 is frozen.
        assertTrue(vip(1, 1).isEffectiveVip());
        assertFalse(vip(1, 1).isEffectiveYearVip());
        assertTrue(vip(2, 1).isEffectiveVip());
        assertFalse(vip(0, 1).isEffectiveVip());
        assertTrue(vip(1, 0).isOutdated());
        assertFalse(vip(0, 0).isOutdated());
        assertTrue(vip(2, 2).isFrozen());
        assertFalse(vip(2, 1).isFrozen());
    }

    @Test
    public void sameMidAndNameAreEqual() {
        // The two parses differ in coins yet are equal, so equals and hashCode look only at mid
        // and name.
        AccountInfo a = JSON.parseObject("{\"mid\":1,\"uname\":\"x\",\"coins\":\"3\"}", AccountInfo.class);
        AccountInfo b = JSON.parseObject("{\"mid\":1,\"uname\":\"x\"}", AccountInfo.class);
        AccountInfo noName = JSON.parseObject("{\"mid\":1}", AccountInfo.class);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Without a name, two otherwise identical objects are not equal.
        assertFalse(noName.equals(JSON.parseObject("{\"mid\":1}", AccountInfo.class)));
    }
}
