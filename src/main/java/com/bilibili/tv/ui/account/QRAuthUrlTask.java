/*
 * Fetches a QR login auth URL off the UI thread; the single stateless INSTANCE goes to
 * Task.callInBackground, and a passport error faults that task.
 */
package com.bilibili.tv.ui.account;

import app.nativelib.AppKeys;
import app.nativelib.QrAuthApi;

import com.bilibili.lib.passport.BiliPassportException;
import com.bilibili.lib.passport.QRAuthUrl;

import java.util.concurrent.Callable;

final class QRAuthUrlTask implements Callable<QRAuthUrl> {

    public static final QRAuthUrlTask INSTANCE = new QRAuthUrlTask();

    @Override
    public QRAuthUrl call() throws BiliPassportException {
        return QrAuthApi.getAuthUrl(AppKeys.get());
    }

}
