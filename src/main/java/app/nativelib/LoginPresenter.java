/*
 * login reports its start right away and runs the passport call on a background thread. That call
 * stores the access key. A continuation on the UI thread then turns the outcome into success or an
 * AccountException for the callback. getErrorMessage maps such an exception's code to text.
 */
package app.nativelib;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.lib.account.AccountException;
import com.bilibili.lib.passport.BiliPassportException;
import com.bilibili.lib.passport.PassportApi;
import com.bilibili.tv.R;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Signs in with a user name, password and captcha in the background, stores the access key, and
 * reports to its callback on the UI thread. A passport answer's code becomes the AccountException's
 * code; a connection failure has code 0.
 */
public class LoginPresenter {

    public interface Callback {
        void onLoginStart();

        void onLoginSuccess();

        void onLoginFailed(AccountException exception);
    }

    private final Context context;
    /**
     * May be null or replaced at any time; it is read again when the result arrives, so a callback
     * cleared before then gets nothing.
     */
    private Callback callback;

    public LoginPresenter(Activity activity) {
        // Keeps the application context, which outlives the activity, because the background task
        // uses it after the call returns.
        this.context = activity.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void login(final String userName, final String password, final String captcha) {
        if (callback != null) {
            callback.onLoginStart();
        }
        // Any exception thrown here, including one from PassportApi.execute or a missing token,
        // faults the task and reaches onLoginFailed.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                JSONObject data = PassportApi.execute(ServiceGenerator.createService(PassportApi.class)
                        .login(AppKeys.get(), userName, password, captcha, TokenProvider.getToken(context)));
                // The access key is stored before any callback runs, so onLoginSuccess can rely on
                // it being set.
                BiliAccount.get(context).setAccessKey(data.getString("access_token"));
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                if (callback == null) {
                    return null;
                }
                if (task.isFaulted()) {
                    Exception e = task.getError();
                    // A passport error keeps its server code. Anything else uses the
                    // single-argument constructor, which the class comment gives code 0.
                    callback.onLoginFailed(e instanceof BiliPassportException
                            ? new AccountException(((BiliPassportException) e).code, e) : new AccountException(e));
                } else {
                    callback.onLoginSuccess();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public String getErrorMessage(Context context, AccountException exception) {
        // Codes without their own text fall to the default, which puts the number into
        // login_error_code; code 5, for example, is formatted there.
        switch (exception.getCode()) {
            case -629:
                return context.getString(R.string.login_error_password);
            case 0:
                return context.getString(R.string.login_error_network);
            default:
                return context.getString(R.string.login_error_code, exception.getCode());
        }
    }
}
