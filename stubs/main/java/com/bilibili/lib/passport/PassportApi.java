// Stand-in for the maker's passport client: the sign-in service's calls, answered as {code, message, data}.
package com.bilibili.lib.passport;

import app.nativelib.ApiCall;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.lib.account.model.AccountInfo;
import com.bilibili.okretro.GeneralResponse;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.http.BaseUrl;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@BaseUrl("https://passport.bilibili.com")
public interface PassportApi {
    @FormUrlEncoded
    @POST("/qrcode/auth_code")
    ApiCall<GeneralResponse<QRAuthUrl>> getAuthCode(@Field("appkey") String appKey);

    /** data: access_token, mid, expires_in once the code is confirmed; code 86039 until then. */
    @FormUrlEncoded
    @POST("/qrcode/poll")
    ApiCall<GeneralResponse<JSONObject>> pollAuthCode(@Field("appkey") String appKey, @Field("auth_code") String authCode);

    /** data: access_token, mid, expires_in; code -105 when a captcha is needed or wrong. */
    @FormUrlEncoded
    @POST("/api/login")
    ApiCall<GeneralResponse<JSONObject>> login(@Field("appkey") String appKey, @Field("username") String userName,
            @Field("password") String password, @Field("captcha") String captcha, @Field("token") String token);

    @GET("/api/myinfo")
    ApiCall<GeneralResponse<AccountInfo>> getAccountInfo(@Query("access_key") String accessKey);

    /** Runs the call: the answer's data, or BiliPassportException with the answer's (or HTTP) code. */
    static <T> T execute(ApiCall<GeneralResponse<T>> call) throws BiliPassportException, IOException {
        Response<GeneralResponse<T>> response = call.execute();
        GeneralResponse<T> body = response.body();
        if (body == null) {
            throw new BiliPassportException(response.code(), response.message());
        }
        if (body.code != 0) {
            throw new BiliPassportException(body.code, body.message);
        }
        return body.data;
    }
}
