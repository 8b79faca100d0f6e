package com.bilibili.lib.account.model;

import android.support.annotation.Keep;

/**
 * The account's "official_verify" object; AccountInfo reads none of its fields.
 */
@Keep
public class OfficialVerify {
}
