/*
 * Runs a TV login screen that offers two ways in at once: a username and password form, and a QR
 * code shown while the device polls for a scan. The form goes through LoginPresenter, whose
 * callbacks report start, failure and success. On a -105 failure a captcha row appears, and its
 * image is fetched through CaptchaLoadTask and the companion's HTTP download. The QR flow is a
 * chain: QRAuthUrlTask fetches an auth URL, the URL is encoded to a Bitmap and shown, and
 * QRResultTask polls in the background while a handler message forces a new code after 150
 * seconds. onStart begins that chain and onStop tears it down, and the stopped and qrLoading flags
 * keep late results off the screen and overlapping loads from starting.
 */
package com.bilibili.tv.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.nativelib.AccountHelper;
import app.nativelib.ActionModeCallbacks;
import app.nativelib.AppExecutors;
import app.nativelib.AppKeys;
import app.nativelib.BiliAccount;
import app.nativelib.CompatEditText;
import app.nativelib.ErrorReporter;
import app.nativelib.EventTracker;
import app.nativelib.HttpConnections;
import app.nativelib.InputMethodHelper;
import app.nativelib.LoginPresenter;
import app.nativelib.QrCodeEncoder;
import app.nativelib.StreamUtils;
import app.nativelib.ToastHelper;
import app.nativelib.TokenProvider;
import app.nativelib.UpEnabledView;

import com.bilibili.api.BiliConfig;
import com.bilibili.lib.account.AccountException;
import com.bilibili.lib.passport.BiliPassportException;
import com.bilibili.lib.passport.QRAuthUrl;
import com.bilibili.tv.MainApplication;
import com.bilibili.tv.R;
import com.bilibili.tv.ui.base.BaseActivity;
import com.bilibili.tv.ui.base.LoadingImageView;
import com.bilibili.tv.widget.DrawButton;
import com.bilibili.tv.widget.DrawEditText;
import com.bilibili.tv.widget.DrawRelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import tv.danmaku.android.log.BLog;

public final class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoginPresenter.Callback {

    private static final String QR_TAG = "QRLogin";
    private static final String TAG = "LoginActivity";
    /**
     * 150 000 ms (2 × 60 000 + 30 000): once this long has passed after a code's URL arrives,
     * MSG_QR_TIMEOUT replaces it with a new code.
     */
    private static final long QR_TIMEOUT_MS = 2 * 60_000 + 30_000;
    private static final int MSG_QR_TIMEOUT = 1;
    /**
     * Sleep between access-key requests in QRResultTask while the code is unconfirmed, so one 150
     * s code gets no more than about 50 polls.
     */
    private static final long POLL_INTERVAL_MS = 3000;

    private DrawEditText usernameInput;
    private DrawEditText passwordInput;
    private DrawEditText captchaInput;
    private View captchaLayout;
    private ImageView captchaImage;
    private ProgressBar captchaProgress;
    private View focusHintView;
    private DrawButton loginButton;
    /**
     * True while a captcha download is in flight; loadCaptcha returns early while it is set, so
     * repeated clicks start only one request.
     */
    private boolean captchaLoading;

    private DrawRelativeLayout qrLayout;
    private TextView qrHintText;
    private ImageView qrImage;
    private ProgressBar qrProgress;
    private ImageView qrRefreshIcon;
    /**
     * True from loadQrAuthUrl until its continuation runs; refreshQrCode ignores calls in between,
     * so URL loads never overlap.
     */
    private boolean qrLoading;
    /**
     * Set in onStop and cleared in onStart; refreshes and QR continuations check it so nothing new
     * starts, and no failure reaches the screen, while the activity is stopped.
     */
    private boolean stopped;

    private LoadingImageView loadingView;

    private LoginPresenter loginPresenter;

    /**
     * Last focused view, kept by the global focus listener; it stands in for a null oldFocus and
     * tells refreshQrCode whether the QR tile holds focus.
     */
    private View focusView;

    private TaskCompletionSource<String> qrAuthTask;
    /**
     * Poll currently running, if any; cancelQrResultTask stops its loop and drops the reference
     * before a new one is created.
     */
    private QRResultTask authResultTask;

    /**
     * Makes a clicked field editable: restores a text input type (with the password variation for
     * the password field), moves the cursor to the end and opens the soft keyboard.
     */
    private final View.OnClickListener inputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof EditText) {
                if (v.getId() == R.id.user_passwd) {
                    ((EditText) v).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    ((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT);
                }
                Editable text = ((EditText) v).getText();
                ((EditText) v).setSelection(text.length());
                // The content ends unchanged: "abc" becomes "abc " and then "abc" again, one edit
                // passing through the field.
                text.append(" ").delete(text.length() - 1, text.length());
                // The keyboard opens only on click; once focus moves, setupInputField sets the
                // field back to TYPE_NULL.
                InputMethodHelper.showSoftInput(getApplicationContext(), v, 0);
            }
        }
    };

    /**
     * Handles MSG_QR_TIMEOUT by requesting a new code; returning false for any other message
     * leaves it to the Handler's default handling.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_QR_TIMEOUT) {
                refreshQrCode();
                return true;
            }
            return false;
        }
    };

    /**
     * Bound to the main looper, so the timeout and the delayed retry run on the UI thread, like
     * the Bolts UI continuations.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), handlerCallback);

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        usernameInput = (DrawEditText) findView(R.id.user_name);
        passwordInput = (DrawEditText) findView(R.id.user_passwd);

        loginButton = (DrawButton) findView(R.id.btn_login);
        captchaInput = (DrawEditText) findView(R.id.captcha);
        captchaLayout = findView(R.id.captcha_layout);
        DrawRelativeLayout captchaImageContainer = (DrawRelativeLayout) findView(R.id.captcha_image_layout);
        captchaImage = (ImageView) findView(R.id.captcha_image);
        focusHintView = findView(R.id.captcha_hint);
        this.captchaProgress = (ProgressBar) findView(R.id.captcha_progress);

        qrLayout = (DrawRelativeLayout) findView(R.id.qr_code_layout);
        qrHintText = (TextView) findView(R.id.qr_code_hint);
        qrProgress = (ProgressBar) findView(R.id.qr_progress);
        qrImage = (ImageView) findView(R.id.qr_image);
        qrRefreshIcon = (ImageView) findView(R.id.qr_refresh);
        qrLayout.setOnClickListener(this);

        loadingView = (LoadingImageView) findView(R.id.loading_view);
        usernameInput.setUpDrawable(R.drawable.up_drawable);
        passwordInput.setUpDrawable(R.drawable.up_drawable);
        this.loginButton.setUpDrawable(R.drawable.up_drawable);
        this.captchaInput.setUpDrawable(R.drawable.up_drawable);
        captchaImageContainer.setUpDrawable(R.drawable.up_drawable);
        qrLayout.setUpDrawable(R.drawable.up_drawable);
        loginPresenter = new LoginPresenter(this);
        loginPresenter.setCallback(this);

        this.loginButton.setOnClickListener(this);
        captchaImageContainer.setOnClickListener(this);

        final View contentView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // One listener for the whole content view moves the up-drawable highlight from the old
        // focus to the new one and resets both text fields involved to non-editable.
        contentView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // When no previous focus is reported, the remembered focusView stands in so its
                // highlight is still cleared.
                if (oldFocus == null) {
                    oldFocus = focusView;
                }
                if (oldFocus instanceof UpEnabledView) {
                    ((UpEnabledView) oldFocus).setUpEnabled(false);
                }
                if (newFocus instanceof UpEnabledView) {
                    ((UpEnabledView) newFocus).setUpEnabled(true);
                }

                if (newFocus instanceof EditText) {
                    // Precondition: every EditText that can take focus in this layout is a
                    // CompatEditText, or these casts throw ClassCastException.
                    setupInputField((CompatEditText) newFocus);
                }
                if (oldFocus instanceof EditText) {
                    setupInputField((CompatEditText) oldFocus);
                }

                focusView = newFocus;
            }
        });

        captchaImageContainer.setOnFocusChangeListener(this);
        qrLayout.setOnFocusChangeListener(this);

        EventTracker.trackEvent("tv_login_pageview");
        // no input type until the field is clicked, so focusing does not open the keyboard
        usernameInput.setInputType(InputType.TYPE_NULL);
        passwordInput.setInputType(InputType.TYPE_NULL);
        captchaInput.setInputType(InputType.TYPE_NULL);

        usernameInput.setOnClickListener(inputClickListener);
        passwordInput.setOnClickListener(inputClickListener);
        captchaInput.setOnClickListener(inputClickListener);

        usernameInput.setCustomSelectionActionModeCallback(ActionModeCallbacks.get());
        passwordInput.setCustomSelectionActionModeCallback(ActionModeCallbacks.get());
        captchaInput.setCustomSelectionActionModeCallback(ActionModeCallbacks.get());

    }

    /**
     * Sets a field back to TYPE_NULL and sets the transformation method explicitly, so the
     * password field stays masked and the others show plain text.
     */
    private void setupInputField(CompatEditText textView) {
        textView.setInputType(InputType.TYPE_NULL);
        if (textView == passwordInput) {
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            textView.setTransformationMethod(null);
        }
    }

    @Override
    public void onLoginStart() {
        showLoading();
    }

    public void showLoading() {
        // Does nothing if loadingView has not been found yet; hideLoading below does the same.
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void setupWindow() {
        //noinspection deprecation
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Downloads a captcha image for the current token; the spinner replaces the image until the
     * continuation swaps them back.
     */
    public void loadCaptcha() {
        if (captchaLoading) {
            return;
        }
        captchaLoading = true;

        final String token = TokenProvider.getToken(MainApplication.getInstance());
        // Appends the current TokenProvider token as a query parameter, so each request fetches
        // the captcha for that token.
        final String captchaUrl = "https://passport.bilibili.com/api/captcha?token=" + token;
        captchaProgress.setVisibility(View.VISIBLE);
        captchaImage.setVisibility(View.GONE);
        // The download runs on a Bolts background thread; the continuation touches views, so
        // AppExecutors.get() must deliver it on the UI thread.
        Task.callInBackground(new CaptchaLoadTask(captchaUrl)).continueWith(new Continuation<Bitmap, Void>() {
            @Override
            public Void then(Task<Bitmap> bitmapTask) throws Exception {
                // Cleared first, whatever the outcome, so a failed download still allows a retry
                // by clicking the image.
                captchaLoading = false;
                if (bitmapTask.isCompleted()) {
                    // A null bitmap, which fetchCaptchaBitmap returns on a non-200 reply or a
                    // failed read or decode, shows the failure drawable instead.
                    if (bitmapTask.getResult() == null) {
                        captchaImage.setImageResource(R.drawable.img_captcha_failed);
                    } else {
                        captchaImage.setImageBitmap(bitmapTask.getResult());
                    }
                }
                captchaImage.setVisibility(View.VISIBLE);
                captchaProgress.setVisibility(View.GONE);
                return null;
            }
        }, AppExecutors.get());
    }

    @Override
    public void onLoginFailed(AccountException exception) {
        hideLoading();

        // -105: the server asks for a captcha
        if (exception.getCode() == -105) {
            // If the row is already visible, the typed answer is cleared and a different toast is
            // shown; on the first -105 the row is revealed. Either way a new image loads and focus
            // moves to the captcha field.
            if (captchaLayout.getVisibility() == View.VISIBLE) {
                captchaInput.setText(null);
                ToastHelper.showToastLong(LoginActivity.this, getString(R.string.login_error_captcha_off_time));
            } else {
                captchaLayout.setVisibility(View.VISIBLE);
                ToastHelper.showToastLong(LoginActivity.this, getString(R.string.login_error_captcha_empty));
            }
            loadCaptcha();
            captchaInput.requestFocus();
        } else {
            ToastHelper.showToastLong(LoginActivity.this, loginPresenter.getErrorMessage(LoginActivity.this, exception));
        }
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        setResult(RESULT_OK);
        ToastHelper.showToastShort(LoginActivity.this, getString(R.string.login_success));
        BiliAccount account = BiliAccount.get(this);
        AccountHelper.INSTANCE.onLoggedIn(account);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                submitLogin();
                // The submit event is tracked even when submitLogin rejects empty input.
                EventTracker.trackEvent("tv_login_submit_click");
                break;
            case R.id.captcha_image_layout:
                loadCaptcha();
                break;
            case R.id.qr_code_layout:
                refreshQrCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        handlerCallback = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        loginPresenter.setCallback(null);
        loginPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.captcha_image_layout:
                focusHintView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.qr_code_layout:
                qrHintText.setText(hasFocus ? R.string.qr_code_refresh_tips : R.string.qr_code_login_tips);
                break;
        }
    }

    /**
     * Username and password must be non-empty, and the captcha only while its row is visible;
     * otherwise the captcha text is sent as typed, which is empty if the row was never shown.
     */
    private void submitLogin() {
        String userName = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String captcha = captchaInput.getText().toString();

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastHelper.showToastShort(this, "请输入正确的用户名和密码");
            return;
        }

        if (captchaLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captcha)) {
            ToastHelper.showToastShort(this, getString(R.string.login_error_captcha_empty));
            return;
        }
        // Hides the keyboard for whichever view holds focus before the request starts.
        InputMethodHelper.hideSoftInput(this, getCurrentFocus(), 0);
        loginPresenter.login(userName, password, captcha);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        usernameInput.requestFocus();
        usernameInput.setUpEnabled(true);
        focusView = usernameInput;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        refreshQrCode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        cancelPendingQr();
    }

    /**
     * Resets the QR state: drops a pending timeout, recycles the displayed bitmap and cancels the
     * background tasks. refreshQrCode calls it before each new load, and onStop calls it on
     * leaving.
     */
    private void cancelPendingQr() {
        handler.removeMessages(MSG_QR_TIMEOUT);
        clearQrImage();
        cancelQrAuthTask();
        cancelQrResultTask();
    }

    private void cancelQrAuthTask() {
        if (qrAuthTask != null) {
            if (!qrAuthTask.getTask().isCompleted()) {
                BLog.d(QR_TAG, "cancel running auth token task !!");
                qrAuthTask.trySetCancelled();
                qrAuthTask = null;
            }
        }
    }

    /**
     * Clearing the flag stops QRResultTask before its next access-key request; a request or sleep
     * already under way finishes first.
     */
    private void cancelQrResultTask() {
        if (authResultTask != null) {
            BLog.d(QR_TAG, "cancel running auth result task !!");
            authResultTask.setCancelled(true);
            authResultTask = null;
        }
    }

    /**
     * Every new QR code starts here: from onStart, a click on the tile, the 150 s timeout and the
     * 500 ms retry after a poll error. Calls are ignored while a URL load runs or the activity is
     * stopped.
     */
    private void refreshQrCode() {
        if (qrLoading || stopped) {
            return;
        }
        // Focus leaves the tile before the reload, since showQrCode hides the tile once the new
        // code arrives.
        if (focusView != null && focusView == qrLayout) {
            loginButton.requestFocus();
        }
        // Tile visible with only the spinner until the URL load finishes.
        qrLayout.setVisibility(View.VISIBLE);
        qrHintText.setVisibility(View.GONE);
        qrRefreshIcon.setVisibility(View.GONE);
        qrProgress.setVisibility(View.VISIBLE);

        cancelPendingQr();
        loadQrAuthUrl();
    }

    /**
     * Error state: the hint and refresh icon show on the tile, so a click on it calls
     * refreshQrCode again.
     */
    private void showQrError() {
        clearQrImage();
        qrLayout.setVisibility(View.VISIBLE);
        qrHintText.setVisibility(View.VISIBLE);
        qrRefreshIcon.setVisibility(View.VISIBLE);
        qrProgress.setVisibility(View.GONE);
    }

    /**
     * Hides the whole tile, with its hint, icon and spinner, and stores the bitmap as the image's
     * tag so clearQrImage can later recycle exactly this bitmap.
     */
    private void showQrCode(final Bitmap bitmap) {
        clearQrImage();
        qrLayout.setVisibility(View.GONE);
        qrHintText.setVisibility(View.GONE);
        qrRefreshIcon.setVisibility(View.GONE);
        qrProgress.setVisibility(View.GONE);
        qrImage.setImageBitmap(bitmap);
        qrImage.setTag(R.id.qr_image, bitmap);
    }

    private void clearQrImage() {
        // The image is detached before recycle so the ImageView never draws a recycled bitmap; the
        // tag stays, and the isRecycled check makes a second call harmless.
        Object qrTag = qrImage.getTag(R.id.qr_image);
        if (qrTag instanceof Bitmap) {
            qrImage.setImageBitmap(null);
            final Bitmap bitmap = (Bitmap) qrTag;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * At most one timeout is queued; since cancelPendingQr removes it before each load, every code
     * gets a full 150 s from the moment its URL arrives.
     */
    private void scheduleQrTimeout() {
        if (!handler.hasMessages(MSG_QR_TIMEOUT)) {
            handler.sendEmptyMessageDelayed(MSG_QR_TIMEOUT, QR_TIMEOUT_MS);
        }
    }

    /**
     * Fetches a new auth URL in the background, then on the UI thread either shows the error state
     * or starts the image, the polling and the timeout for it.
     */
    private void loadQrAuthUrl() {
        qrLoading = true;
        BLog.i(QR_TAG, "start load qr image url");
        Task.callInBackground(QRAuthUrlTask.INSTANCE)
                .continueWith(new Continuation<QRAuthUrl, Void>() {
                    @Override
                    public Void then(Task<QRAuthUrl> task) throws Exception {
                        // Cleared before the cancel and stopped checks, so an abandoned load never
                        // blocks a later refresh.
                        qrLoading = false;
                        BLog.i(QR_TAG, "load qr image url finish");
                        // A cancelled load, or one that ends after onStop, changes nothing on screen.
                        if (task.isCancelled() || stopped) {
                            return null;
                        }
                        if (task.isFaulted()) {
                            BLog.w(QR_TAG, "load qr image url error", task.getError());
                            onQrLoadFailed(task.getError());
                        } else {
                            BLog.i(QR_TAG, "load qr image url success:" + task.getResult());
                            onQrUrlLoaded(task.getResult());
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The caller has already logged the exception; the screen only switches to the refreshable
     * error state.
     */
    private void onQrLoadFailed(Exception exception) {
        showQrError();
    }

    /**
     * All three steps use the same URL: encoding and polling run at the same time in the
     * background, and the timeout limits how long this code is used.
     */
    private void onQrUrlLoaded(QRAuthUrl qrAuthUrl) {
        loadQrImage(qrAuthUrl);
        startQrPolling(qrAuthUrl);
        scheduleQrTimeout();
    }

    /**
     * Encodes authUrl.url at qr_image_height pixels off the UI thread; onSuccess skips display if
     * encoding fails, which leaves the spinner showing.
     */
    private void loadQrImage(final QRAuthUrl authUrl) {
        Task.callInBackground(new Callable<Bitmap>() {
            public Bitmap call() throws Exception {
                int dimens = getResources().getDimensionPixelSize(R.dimen.qr_image_height);
                return QrCodeEncoder.encode(authUrl.url, dimens);
            }
        }).onSuccess(new Continuation<Bitmap, Void>() {
            @Override
            public Void then(Task<Bitmap> task) throws Exception {
                showQrCode(task.getResult());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Replaces any running poll with one for this URL; a thrown error counts as failure and a
     * non-empty key as success, while a null or empty result, as from a cancelled loop, does
     * nothing.
     */
    private void startQrPolling(QRAuthUrl qrAuthUrl) {
        cancelQrResultTask();
        if (stopped) {
            return;
        }
        authResultTask = new QRResultTask(qrAuthUrl);
        Task.callInBackground(authResultTask).continueWith(new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) throws Exception {
                // A thrown error ends polling. A toast is shown, then a new code is requested
                // after 500 ms. A poll that fails after onStop changes nothing: onStart asks for a
                // new code.
                if (task.isFaulted()) {
                    if (stopped) {
                        return null;
                    }
                    BLog.w(TAG, "qr login failed,cause by error", task.getError());
                    ToastHelper.showToastShort(getApplicationContext(), getString(R.string.error_have_not_login));
                    scheduleQrRefresh();
                } else {
                    boolean isEmpty = TextUtils.isEmpty(task.getResult());
                    BLog.i(TAG, "startQueryQRResult result is empty: " + isEmpty);
                    if (!isEmpty) {
                        onLoginSuccess();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Posted as a Runnable rather than MSG_QR_TIMEOUT, so removeMessages leaves it queued;
     * refreshQrCode's stopped check keeps it inert after onStop, and onDestroy's
     * removeCallbacksAndMessages drops it.
     */
    private void scheduleQrRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshQrCode();
            }
        }, 500);
    }

    /**
     * Blocking poll loop for one auth code, run on a Bolts background thread; the AtomicBoolean
     * lets the UI thread stop it between requests.
     */
    static final class QRResultTask implements Callable<String> {

        private final QRAuthUrl loginUrl;
        /**
         * Set while polling goes on: setCancelled(true) clears it.
         */
        private final AtomicBoolean polling;
        private final int expectedErrorCode;

        public QRResultTask(QRAuthUrl loginUrl) {
            Intrinsics.checkParameterIsNotNull(loginUrl, "loginUrl");
            this.loginUrl = loginUrl;
            polling = new AtomicBoolean(true);
            expectedErrorCode = 86039;
        }

        /**
         * Returns the first access-key response, storing it on the account when it is non-empty.
         * It retries every 3 s on the expected passport code or on any non-passport exception,
         * rethrows every other passport code, and returns null once cancelled.
         */
        public String call() throws Exception {
            while (polling.get()) {
                try {
                    BiliAccount account = BiliAccount.get(MainApplication.getInstance());
                    String accessKey = account.requestAccessKey(loginUrl.authCode, AppKeys.get());
                    boolean isEmpty = TextUtils.isEmpty(accessKey);
                    BLog.i(TAG, "QRResultTask accessKey is empty : " + isEmpty);
                    if (!isEmpty) {
                        account.setAccessKey(accessKey);
                    }
                    // An empty key is returned too, without a retry; the UI continuation then does
                    // nothing with it.
                    return accessKey;
                } catch (Exception ex) {
                    // Every caught exception is reported, including each expected unconfirmed
                    // reply, so one report is made per poll while waiting.
                    ErrorReporter.report(ex);
                    // the expected error code means the code has not been confirmed yet: keep polling
                    if (!(ex instanceof BiliPassportException) || ((BiliPassportException) ex).code == expectedErrorCode) {
                        SystemClock.sleep(POLL_INTERVAL_MS);
                    } else {
                        throw ex;
                    }
                }
            }
            return null;
        }

        /**
         * Inverted: true stops the loop, and false would let it continue.
         */
        public void setCancelled(boolean cancelled) {
            polling.set(!cancelled);
        }
    }

    /**
     * Static holder for the launch helpers and for the captcha download that CaptchaLoadTask runs.
     */
    public static final LoginCompanion Companion = new LoginCompanion(null);

    public static final class LoginCompanion {
        private LoginCompanion() {
        }

        public LoginCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Any exception from startActivityForResult is swallowed, so a failed launch has no
         * visible effect; startLoginActivity below has no such catch.
         */
        public final void startLoginActivityForResult(Activity activity, int requestCode) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intent intent = new Intent(activity, LoginActivity.class);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception ignore) {
            }
        }

        public final void startLoginActivity(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }

        /**
         * Blocking download, meant for background threads: it passes the two timeout values to
         * HttpConnections.open and follows redirects. A 200 body is read fully into memory and
         * decoded as RGB_565; any other status, an IOException or a failed decode yields null.
         */
        public final Bitmap fetchCaptchaBitmap(String url) {
            Intrinsics.checkParameterIsNotNull(url, "url");
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = HttpConnections.open(url, BiliConfig.getUserAgent(), 6000, 12000);
                // A null connection throws NullPointerException, which the IOException catch does
                // not take, so the calling task faults and the captcha shows its failure image.
                if (connection == null) {
                    Intrinsics.throwNpe();
                }
                connection.setInstanceFollowRedirects(true);
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    InputStream is = connection.getInputStream();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    try {
                        StreamUtils.copy(is, os);
                    } finally {
                        StreamUtils.closeQuietly(is);
                    }
                    byte[] bs = os.toByteArray();
                    final BitmapFactory.Options options = new BitmapFactory.Options();

                    // RGB_565 stores two bytes per pixel, half the default ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    try {
                        bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
                    } catch (Exception e) {
                        BLog.w(getTag(), "decoding Bitmap of CAPTCHA failed.", e);
                    }
                }
            } catch (IOException e) {
                BLog.w(getTag(), "Loading CAPTCHA image failed.", e);
            } finally {
                // Disconnect runs on every outcome, including the paths that return null.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }

        public final String getTag() {
            return LoginActivity.TAG;

        }

    }

}
