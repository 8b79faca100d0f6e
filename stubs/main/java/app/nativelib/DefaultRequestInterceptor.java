// Stand-in for the maker's okretro library: the interceptor that gives a request the app's common parameters.
package app.nativelib;

import com.bilibili.api.BiliConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app key to the query and the app's user agent to the request.
 */
public class DefaultRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder()
                .url(request.url().newBuilder().addQueryParameter("appkey", AppKeys.get()).build())
                .header("User-Agent", BiliConfig.getUserAgent())
                .build());
    }
}
