package com.bilibili.tv.api.danmaku;

import android.content.Context;
import android.text.TextUtils;

import app.nativelib.AccountManager;
import app.nativelib.AccountService;
import app.nativelib.BiliCall;
import app.nativelib.ConverterFactory;
import app.nativelib.Converters;
import app.nativelib.DefaultRequestInterceptor;
import app.nativelib.FormRequestBody;
import app.nativelib.HttpClient;
import app.nativelib.HttpClients;
import app.nativelib.HttpRequest;
import app.nativelib.ResponseHelper;
import app.nativelib.UserInfo;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.okretro.anno.RequestInterceptor;

import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.HttpUrl;

import retrofit2.http.BaseUrl;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BiliApiDanmakuSender {
    /**
     * Posts the body fields with the access key, aid and cid in the URL; failures from the call or
     * response handling propagate as exceptions.
     */
    public static JSONObject sendDanmaku(Context context, String cid, String aid, Map<String, String> body) throws Exception {
        FormRequestBody.Builder bodyb = new FormRequestBody.Builder();
        // Each map entry becomes one form field, so an empty map gives an empty form body.
        for (Map.Entry<String, String> entry : body.entrySet()) {
            bodyb.add(entry.getKey(), entry.getValue());
        }

        // Stays null when neither account source offers a key.
        String accessKey = null;
        // The account manager key counts only when logged in, non-empty and paired with a non-zero
        // user id.
        if (AccountManager.get(context).isLoggedIn() &&
                !TextUtils.isEmpty(AccountManager.get(context).getAccessKey()) &&
                AccountManager.get(context).getUserId() != 0) {
            accessKey = AccountManager.get(context).getAccessKey();
        }
        // A non-empty key from the current user info takes precedence
        UserInfo userInfo = AccountService.Companion.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.accessKey)) {
            accessKey = userInfo.accessKey;
        }

        // The cid goes under the query name oid here.
        HttpUrl url = HttpUrl.f("https://api.bilibili.com/x/v2/dm/post").q()
                .a("access_key", accessKey)
                .a("aid", aid)
                .a("oid", cid)
                .c();

        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .body(bodyb.build())
                .build();

        HttpClient client = HttpClients.getInstance().getClient();
        ConverterFactory converter = Converters.getDefault();

        BiliCall<JSONObject> call = new BiliCall<>(request, JSONObject.class, new Annotation[0], client, converter);
        call.setInterceptor(new DefaultRequestInterceptor());
        return (JSONObject) ResponseHelper.extract(call.execute());
    }

    /**
     * Declares another path, sends cid under its own name and adds a pid.
     */
    @BaseUrl(a = "https://api.bilibili.com")
    interface DanmakuSenderApi {
        @RequestInterceptor(a = DefaultRequestInterceptor.class)
        @POST(a = "/comment/post")
        @FormUrlEncoded
        BiliCall<JSONObject> sendDanmaku(
                @Query(a = "access_key") String accessKey,
                @Query(a = "aid") String aid,
                @Query(a = "cid") String cid,
                @Query(a = "pid") String pid,
                @FieldMap Map<String, String> body
        );
    }
}
