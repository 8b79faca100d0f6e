package com.bilibili.tv.api.search;

import android.support.annotation.Keep;

/**
 * One entry of an old-style search result list; no caller reads its fields.
 */
@Keep
public class BiliSearchResult {
}
