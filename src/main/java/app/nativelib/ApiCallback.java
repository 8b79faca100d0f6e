/*
 * Adapts Retrofit's Callback to onSuccess and onError: a 2xx response hands its body to onSuccess,
 * a non-2xx one becomes an HttpException, and a transport failure goes to onError as it is.
 */
package app.nativelib;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A callback that hands over the parsed body, or any failure, unless the caller has gone away.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public boolean isCancel() {
        return false;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Subclasses override isCancel; while it returns true, neither outcome is delivered.
        if (isCancel()) {
            return;
        }
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (isCancel()) {
            return;
        }
        onError(t);
    }
}
