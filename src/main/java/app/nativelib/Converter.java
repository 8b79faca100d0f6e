/*
 * Stands in for fastjson in ApiCall once set through setParser.
 */
package app.nativelib;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Turns a response body into the value an ApiCall delivers.
 */
public interface Converter<T> {
    T convert(ResponseBody value) throws IOException;
}
