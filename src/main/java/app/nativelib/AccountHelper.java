/*
 * Reads the access key on the calling thread, then queues a bolts background task that asks
 * PassportApi for the account info with that key and writes the answer through
 * BiliAccount.setAccountInfo.
 */
package app.nativelib;

import com.bilibili.lib.passport.PassportApi;

import java.util.concurrent.Callable;

import bolts.Task;

/**
 * After a sign-in: fetches the account's info in the background and stores its mid and name.
 */
public final class AccountHelper {
    public static final AccountHelper INSTANCE = new AccountHelper();

    private AccountHelper() {
    }

    public void onLoggedIn(final BiliAccount account) {
        final String accessKey = account.getAccessKey();
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    account.setAccountInfo(PassportApi.execute(ServiceGenerator.createService(PassportApi.class).getAccountInfo(accessKey)));
                } catch (Exception e) {
                    // Any failure is reported here and not rethrown, so the task always finishes
                    // with null and nothing is stored for that attempt.
                    ErrorReporter.report(e);
                }
                return null;
            }
        });
    }
}
