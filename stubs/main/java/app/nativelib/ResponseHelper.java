// Stand-in for the maker's okretro library: takes the data out of a {code, message, data} answer.
package app.nativelib;

import com.alibaba.fastjson.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ResponseHelper {
    private ResponseHelper() {
    }

    /**
     * The answer's data. A failed request is an HttpException, a non-zero code an
     * IllegalStateException with the code and message.
     */
    public static Object extract(Object response) {
        Response<?> r = (Response<?>) response;
        if (!r.isSuccessful()) {
            throw new HttpException(r);
        }
        JSONObject body = (JSONObject) r.body();
        if (body.getIntValue("code") != 0) {
            throw new IllegalStateException("code " + body.getIntValue("code") + ": " + body.getString("message"));
        }
        return body.get("data");
    }
}
