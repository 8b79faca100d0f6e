/*
 * Plain fields filled straight from JSON keys of the same names.
 */
package com.bilibili.tv.api.area;

import android.support.annotation.Keep;

/**
 * One video of a region list.
 */
@Keep
public class BiliVideoV2 {
    public long aid;
    public String title;
    public String cover;
}
