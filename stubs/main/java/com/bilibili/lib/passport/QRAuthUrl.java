// Stand-in for the maker's passport client: a QR sign-in code and the URL the QR image holds.
package com.bilibili.lib.passport;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class QRAuthUrl {
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "auth_code")
    public String authCode;

    @Override
    public String toString() {
        return "QRAuthUrl{url=" + url + ", authCode=" + authCode + "}";
    }
}
