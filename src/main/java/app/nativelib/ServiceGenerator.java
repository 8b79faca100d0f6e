/*
 * Keeps one Retrofit per base URL and one shared OkHttp client, both made lazily under the class
 * lock. The client's interceptor sends every request through resolve, which swaps in the scheme,
 * host and port of the host system property. The custom adapter factory makes service methods
 * return ApiCall. mainThread gives an executor that posts onto the main looper.
 */
package app.nativelib;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.http.BaseUrl;

/**
 * Makes the retrofit services: each is bound to the host of its @BaseUrl and returns ApiCall.
 * Every request of the app goes through {@link #resolve}, so the host setting applies to all.
 */
public final class ServiceGenerator {
    /** The host setting: when set (e.g. http://127.0.0.1:8080), every request goes there instead. */
    public static final String HOST_PROPERTY = "bili.host";

    private static final Map<String, Retrofit> sRetrofits = new HashMap<>();
    private static OkHttpClient sClient;
    private static Executor sMainThread;

    private ServiceGenerator() {
    }

    public static synchronized <T> T createService(Class<T> service) {
        String baseUrl = service.getAnnotation(BaseUrl.class).value();
        Retrofit retrofit = sRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client())
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .build();
            sRetrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    /** The one HTTP client of the app; it sends each request to the host setting's base. */
    public static synchronized OkHttpClient client() {
        // Built once and reused, so every service and ImageManager share its connection pool and
        // interceptor.
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            HttpUrl url = chain.request().url();
                            HttpUrl target = HttpUrl.get(resolve(url.toString()));
                            return chain.proceed(chain.request().newBuilder().url(target).build());
                        }
                    })
                    .build();
        }
        return sClient;
    }

    /** The URL with its scheme, host and port replaced by the host setting's, when one is set. */
    public static String resolve(String url) {
        // Read on every call, so a change to the property applies to the very next request.
        String host = System.getProperty(HOST_PROPERTY);
        HttpUrl parsed = HttpUrl.parse(url);
        // Unparseable input, such as a relative URL, is returned unchanged, as it is when the
        // setting is unset or empty.
        if (host == null || host.isEmpty() || parsed == null) {
            return url;
        }
        // A setting that is not a valid http or https URL makes HttpUrl.get throw
        // IllegalArgumentException.
        HttpUrl base = HttpUrl.get(host);
        // Only the scheme, host and port are replaced; the path, query and fragment stay as they
        // were.
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    static synchronized Executor mainThread() {
        if (sMainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // Made once; each command is posted to the main looper's handler, so it runs later on
            // the UI thread, even when called from there.
            sMainThread = new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
        return sMainThread;
    }

    /** Lets service methods return ApiCall; the call parses the body itself. */
    static final class ApiCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, final Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != ApiCall.class) {
                // Returning null lets Retrofit try its other adapter factories for return types
                // other than ApiCall.
                return null;
            }
            // The type argument of ApiCall, e.g. GeneralResponse<List<BiliRankV2>> for
            // ApiCall<GeneralResponse<List<BiliRankV2>>>, is what the body is parsed into later.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<ResponseBody, ApiCall<?>>() {
                @Override
                public Type responseType() {
                    // Asks Retrofit for the raw body, so no Retrofit converter is needed.
                    return ResponseBody.class;
                }

                @Override
                public ApiCall<?> adapt(Call<ResponseBody> call) {
                    // Only the Call's built request is used; ApiCall gets it together with the
                    // target type, the method's annotations and the shared client, and the
                    // Retrofit Call itself is never executed.
                    return new ApiCall<Object>(call.request(), responseType, annotations, client());
                }
            };
        }
    }
}
