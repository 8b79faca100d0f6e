package com.bilibili.tv.api.category;

import android.support.annotation.Keep;

/**
 * The region index; no caller reads its fields.
 */
@Keep
public class CategoryMeta {
}
