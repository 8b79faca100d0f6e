/*
 * Wraps one OkHttp call as a Retrofit Call. Both execute and enqueue run the raw call and pass the
 * response through parse, so error handling and body decoding are the same either way; enqueue
 * then moves both outcomes onto the executor from ServiceGenerator.mainThread. setParser and
 * setInterceptor change what a later run does, so they belong before execute or enqueue.
 */
package app.nativelib;

import com.alibaba.fastjson.JSON;
import com.bilibili.okretro.BiliApiParseException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One API request. The body is parsed with fastjson into the declared type, or by the converter
 * given to setParser; a parse failure reaches the caller as BiliApiParseException. enqueue calls
 * back on the main thread.
 */
public class ApiCall<T> implements Call<T> {
    private final Request request;
    private final Type responseType;
    private final Annotation[] annotations;
    private final OkHttpClient client;
    private final Executor callbackExecutor;
    /**
     * Replaced by setInterceptor, so isExecuted, cancel and timeout always refer to the current
     * raw call.
     */
    private okhttp3.Call rawCall;
    private Converter<T> parser;

    public ApiCall(Request request, Type responseType, Annotation[] annotations, OkHttpClient client) {
        this.request = request;
        this.responseType = responseType;
        this.annotations = annotations;
        this.client = client;
        this.callbackExecutor = ServiceGenerator.mainThread();
        this.rawCall = client.newCall(request);
    }

    public ApiCall<T> setParser(Converter<T> parser) {
        this.parser = parser;
        return this;
    }

    /** The request also goes through this interceptor (after the client's own). */
    public ApiCall<T> setInterceptor(Interceptor interceptor) {
        // newBuilder keeps the client's pool and settings and appends the interceptor after its
        // own. This swaps in a fresh call, so it must come before execute or enqueue, which run
        // whatever call is current.
        this.rawCall = client.newBuilder().addInterceptor(interceptor).build().newCall(request);
        return this;
    }

    @Override
    public Response<T> execute() throws IOException {
        return parse(rawCall.execute());
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                final Response<T> response;
                try {
                    // Parsing runs here, on OkHttp's callback thread, so only the finished
                    // response is posted to the main executor; an IOException while reading the
                    // body goes to onFailure like a network error.
                    response = parse(raw);
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                }
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(ApiCall.this, response);
                    }
                });
            }

            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ApiCall.this, e);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Response<T> parse(okhttp3.Response raw) throws IOException {
        ResponseBody body = raw.body();
        // A non-2xx answer is not parsed. Its bytes are copied into a new body because the
        // original is closed in the finally block, and Response.error keeps that copy for the
        // caller.
        if (!raw.isSuccessful()) {
            try {
                return Response.error(ResponseBody.create(body.contentType(), body.bytes()), raw);
            } finally {
                body.close();
            }
        }
        try {
            // Without a converter the whole body is read as one string and bound to responseType,
            // which is why the unchecked cast is needed.
            T value = parser != null ? parser.convert(body) : (T) JSON.parseObject(body.string(), responseType);
            return Response.success(value, raw);
        } catch (RuntimeException e) {
            throw new BiliApiParseException(e);
        } finally {
            body.close();
        }
    }

    @Override
    public boolean isExecuted() {
        return rawCall.isExecuted();
    }

    @Override
    public void cancel() {
        rawCall.cancel();
    }

    @Override
    public boolean isCanceled() {
        return rawCall.isCanceled();
    }

    @Override
    public ApiCall<T> clone() {
        // Builds a fresh raw call from the original request and client, so the clone can run even
        // after this call has; the parser comes along.
        return new ApiCall<T>(request, responseType, annotations, client).setParser(parser);
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Timeout timeout() {
        return rawCall.timeout();
    }
}
