/*
 * Reads and writes the access key, mid and name as separate AuthProvider entries, so every
 * BiliAccount made by get sees the same stored values. isLoggedIn depends only on a non-empty
 * access key; the mid and name arrive later, once setAccountInfo is given the passport's account
 * info.
 */
package app.nativelib;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.lib.account.AuthProvider;
import com.bilibili.lib.account.model.AccountInfo;
import com.bilibili.lib.passport.BiliPassportException;
import com.bilibili.lib.passport.PassportApi;

import java.io.IOException;

/**
 * The signed-in account: its access key, mid and name, kept in the AuthProvider store. It also
 * asks the passport service for the access key of a QR sign-in code.
 */
public final class BiliAccount {
    private static final String KEY_ACCESS_KEY = "access_key";
    private static final String KEY_MID = "mid";
    private static final String KEY_NAME = "uname";

    private final Context context;

    private BiliAccount(Context context) {
        this.context = context;
    }

    public static BiliAccount get(Context context) {
        // Keeps only the application context, so a passed activity is not held by the account.
        return new BiliAccount(context.getApplicationContext());
    }

    /**
     * The access key once the code is confirmed; until then BiliPassportException with code 86039.
     * A connection failure is an IOException.
     */
    public String requestAccessKey(String authCode, String appKey) throws BiliPassportException, IOException {
        JSONObject data = PassportApi.execute(ServiceGenerator.createService(PassportApi.class).pollAuthCode(appKey, authCode));
        // fastjson's getString gives null when the answer has no access_token field.
        return data.getString("access_token");
    }

    public void setAccessKey(String accessKey) {
        AuthProvider.writeDirectly(context, KEY_ACCESS_KEY, accessKey);
    }

    public String getAccessKey() {
        return AuthProvider.readDirectly(context, KEY_ACCESS_KEY);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessKey());
    }

    /** The mid, or 0 before the account's info has been stored. */
    public long getUserId() {
        String mid = AuthProvider.readDirectly(context, KEY_MID);
        // A stored mid that is not a number makes parseLong throw NumberFormatException.
        return mid == null ? 0 : Long.parseLong(mid);
    }

    void setAccountInfo(AccountInfo info) {
        AuthProvider.writeDirectly(context, KEY_MID, info.mMid);
        AuthProvider.writeDirectly(context, KEY_NAME, info.mUserName);
    }
}
