/*
 * Vip data bound from JSON with fastjson names. The four checks combine vipType with vipStatus by
 * the meanings in the field comments. A type other than 1 or 2 makes every check false.
 */
package com.bilibili.lib.account.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Vip相关信息
 */
@Keep
public class VipUserInfo {


    //1:普通会员 2:年度大会员
    @JSONField(name = "vipType")
    public int vipType;
    //0:失效 1 生效 2:冻结
    @JSONField(name = "vipStatus")
    public int vipStatus;
    @JSONField(name = "vipDueMsec")
    public long dueTime;
    @JSONField(name = "vipSurplusMsec")
    public long surplusTime;
    @JSONField(name = "vipTotalMsec")
    public long totalTime;
    @JSONField(name = "vipHoldMsec")
    public long holdTime;
    @JSONField(name = "vipDueDate")
    public long endTime;
    @JSONField(name = "vipStatusWarn")
    public String statusWarn;

    @JSONField(name = "mid")
    public long mid;
    @JSONField(name = "promotionTips")
    public String promotionTips;

    /**
     * 是否有效vip
     */
    public boolean isEffectiveVip() {
        // Type 1 or 2 with status 1 is true; type 2 with status 2 is false.
        return (vipType == 1 || vipType == 2) && vipStatus == 1;
    }

    /**
     * 是否有效年度大会员
     */
    public boolean isEffectiveYearVip() {
        return vipType == 2 && vipStatus == 1;
    }

    /**
     * 是否过期
     */
    public boolean isOutdated() {
        // Only status 0 counts as outdated; status 2 goes to isFrozen instead.
        return (vipType == 1 || vipType == 2) && vipStatus == 0;
    }

    /**
     * 是否冻结
     */
    public boolean isFrozen() {
        // For type 3 with status 2 this returns false, because the type check fails.
        return (vipType == 1 || vipType == 2) && vipStatus == 2;
    }


}
