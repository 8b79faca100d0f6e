/*
 * Sends one danmaku by POSTing form fields to the v2 danmaku endpoint and returning the parsed
 * JSON reply. The caller's map becomes the form body. The signed-in account supplies the access
 * key, and the video ids go into the query string. The request then runs synchronously through
 * ApiCall with the default interceptor.
 */
package com.bilibili.tv.api.danmaku;

import android.content.Context;
import android.text.TextUtils;

import app.nativelib.ApiCall;
import app.nativelib.BiliAccount;
import app.nativelib.DefaultRequestInterceptor;
import app.nativelib.ResponseHelper;
import app.nativelib.ServiceGenerator;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.okretro.anno.RequestInterceptor;

import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.http.BaseUrl;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BiliApiDanmakuSender {
    public static JSONObject sendDanmaku(Context context, String cid, String aid, Map<String, String> body) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Each entry becomes one form field, in the map's iteration order; an empty map posts an
        // empty form.
        for (Map.Entry<String, String> entry : body.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }

        // Stays null when the account holds no usable key, so the request then goes out with no
        // key value.
        String accessKey = null;
        if (BiliAccount.get(context).isLoggedIn() &&
                !TextUtils.isEmpty(BiliAccount.get(context).getAccessKey()) &&
                BiliAccount.get(context).getUserId() != 0) {
            accessKey = BiliAccount.get(context).getAccessKey();
        }
        // A non-empty key of the signed-in account counts even before its user id is stored
        BiliAccount account = BiliAccount.get(context);
        if (account != null && !TextUtils.isEmpty(account.getAccessKey())) {
            accessKey = account.getAccessKey();
        }

        // The cid argument is sent as the oid query parameter; the endpoint has no separate cid
        // parameter here.
        HttpUrl url = HttpUrl.parse("https://api.bilibili.com/x/v2/dm/post").newBuilder()
                .addQueryParameter("access_key", accessKey)
                .addQueryParameter("aid", aid)
                .addQueryParameter("oid", cid)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(form.build())
                .build();

        OkHttpClient client = ServiceGenerator.client();

        // An empty annotation array is passed because this call is built by hand rather than from
        // an annotated interface method.
        ApiCall<JSONObject> call = new ApiCall<>(request, JSONObject.class, new Annotation[0], client);
        call.setInterceptor(new DefaultRequestInterceptor());
        // execute() blocks the calling thread, so this method must not run on the main thread;
        // failures from the call or from ResponseHelper.extract propagate through the declared
        // Exception.
        return (JSONObject) ResponseHelper.extract(call.execute());
    }

    /**
     * Declares a form-encoded POST to /comment/post taking access_key, aid, cid and pid as query
     * parameters; sendDanmaku above builds its own request instead.
     */
    @BaseUrl("https://api.bilibili.com")
    interface DanmakuSenderApi {
        @RequestInterceptor(DefaultRequestInterceptor.class)
        @POST("/comment/post")
        @FormUrlEncoded
        ApiCall<JSONObject> sendDanmaku(
                @Query("access_key") String accessKey,
                @Query("aid") String aid,
                @Query("cid") String cid,
                @Query("pid") String pid,
                @FieldMap Map<String, String> body
        );
    }
}
