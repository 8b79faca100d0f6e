/*
 * aid, title and cover are read from JSON keys of the same names.
 */
package com.bilibili.tv.api.rank;

import android.support.annotation.Keep;

/**
 * One video of a ranking list.
 */
@Keep
public class BiliRankV2 {
    public long aid;
    public String title;
    public String cover;
}
