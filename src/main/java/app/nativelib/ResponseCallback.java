/*
 * Retrofit calls onResponse or onFailure; both first check isCancel. onResponse then sorts the
 * answer into onSuccess with the result, or onError with an HttpException or an
 * IllegalStateException.
 */
package app.nativelib;

import com.bilibili.bangumi.api.BangumiApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A callback for {code, message, result} answers: the result is handed over; a failed request or
 * a non-zero code is an error. Nothing is delivered once the caller has gone away.
 */
public abstract class ResponseCallback<T> implements Callback<BangumiApiResponse<T>> {

    /**
     * Subclasses override this to report that the caller has gone away; while it returns true,
     * neither onSuccess nor onError is called.
     */
    public boolean isCancel() {
        return false;
    }

    public abstract void onSuccess(T result);

    /**
     * Empty by default, so errors are silently dropped unless a subclass overrides this.
     */
    public void onError(Throwable t) {
    }

    @Override
    public void onResponse(Call<BangumiApiResponse<T>> call, Response<BangumiApiResponse<T>> response) {
        if (isCancel()) {
            return;
        }
        BangumiApiResponse<T> body = response.body();
        // HTTP status is checked before the body's code, so a non-2xx answer always becomes an
        // HttpException.
        if (!response.isSuccessful()) {
            onError(new HttpException(response));
        } else if (body != null && body.code != 0) {
            // A 2xx answer with a non-zero code becomes an error carrying that code and the
            // server's message.
            onError(new IllegalStateException("code " + body.code + ": " + body.message));
        } else {
            // A 2xx answer with no body gives onSuccess(null).
            onSuccess(body == null ? null : body.result);
        }
    }

    @Override
    public void onFailure(Call<BangumiApiResponse<T>> call, Throwable t) {
        if (isCancel()) {
            return;
        }
        onError(t);
    }
}
