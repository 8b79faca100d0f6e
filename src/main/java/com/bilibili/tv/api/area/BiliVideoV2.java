package com.bilibili.tv.api.area;

import android.support.annotation.Keep;

/**
 * One video of a region list; no caller reads its fields.
 */
@Keep
public class BiliVideoV2 {
}
