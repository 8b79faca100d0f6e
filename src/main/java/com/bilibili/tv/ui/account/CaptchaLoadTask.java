/*
 * Lets the companion's blocking captcha download run as a background Bolts task, yielding the
 * decoded Bitmap or null.
 */
package com.bilibili.tv.ui.account;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

final class CaptchaLoadTask implements Callable<Bitmap> {

    final String url;

    CaptchaLoadTask(String url) {
        this.url = url;
    }

    @Override
    public Bitmap call() {
        return LoginActivity.Companion.fetchCaptchaBitmap(url);
    }

}
