/*
 * Drives the login screen under Robolectric against a stub passport server, covering password
 * login with a captcha, QR login, QR expiry and replacement, a lost server, and a QR poller
 * cancelled before it starts. Each screen test opens the activity through start(), which waits for
 * the first QR image, then acts through login() or Run.confirmQr. It then checks toasts, view
 * visibility, the activity result and the values read back from the account store. A fresh stub is
 * made before every test, and close() takes any started activity down afterwards.
 */
package com.bilibili.tv.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.nativelib.TokenProvider;

import com.bilibili.lib.account.AuthProvider;
import com.bilibili.lib.passport.QRAuthUrl;
import com.bilibili.tv.R;
import com.bilibili.tv.stub.PassportEndpoints;
import com.bilibili.tv.stub.StubServer;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The application whose account store assertSignedInAs polls through
     * AuthProvider.readDirectly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Kept so close() can drive the lifecycle down; it stays null in a test that never calls
     * start(), such as the cancelled-poller test, which close() then skips.
     */
    private ActivityController<LoginActivity> controller;

    @Before
    public void server() {
        // A new stub for every test; the captcha and QR tests read its base URL and its current
        // captcha answer from this instance.
        server = Servers.stub();
    }

    @After
    public void close() {
        // stops the QR poller, as leaving the screen does
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private LoginActivity start() {
        // Touch mode is turned off so requestFocus and D-pad keys move focus as on a remote, which
        // login() needs when it focuses the login button before pressing center.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // The QR image only appears once its request has been answered, so every test begins from
        // a screen whose first QR request is done.
        settleUntil(() -> image(activity, R.id.qr_image) != null);
        return activity;
    }

    /** Fills the fields, presses OK on the login button, and waits for the answer (and a captcha image). */
    private void login(LoginActivity activity, String user, String password, String captcha) {
        ((EditText) activity.findViewById(R.id.user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.user_passwd)).setText(password);
        ((EditText) activity.findViewById(R.id.captcha)).setText(captcha);
        activity.findViewById(R.id.btn_login).requestFocus();
        Run.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // A rejected password also brings up a captcha image, so waiting on the login spinner
        // alone could check the captcha row before its image has loaded.
        settleUntil(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE
                && activity.findViewById(R.id.captcha_progress).getVisibility() == View.GONE);
    }

    /** A value of the account store, read through AuthProvider. */
    private static String stored(String key) throws Exception {
        // A null cursor is returned as null, which the wrong-password test expects for access_key.
        Cursor c = Run.query("com.bilibili.tv.provider.auth", key);
        if (c == null) {
            return null;
        }
        // Only the first column of the first row is read, and the cursor is closed before the
        // value is returned.
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    private static Bitmap image(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // Null while the view is empty or holds a non-bitmap drawable, which is what start() and
        // the QR tests wait on.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static void settleUntil(BooleanSupplier done) {
        // Every wait in this class passes the same bound of 8000 to Run.settleUntil.
        Run.settleUntil(done, 8000);
    }

    private void assertSignedInAs(LoginActivity activity, String mid, String name) throws Exception {
        // The success toast, the finishing state and RESULT_OK are checked first, then the stored
        // access key.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(stored("access_key"));
        // the account's info comes after the screen has closed
        settleUntil(() -> AuthProvider.readDirectly(app, "uname") != null);
        // Both values come from the store after the wait above; alice is expected as mid 1001 and
        // bob as 1002 in these tests.
        assertEquals(mid, stored("mid"));
        assertEquals(name, stored("uname"));
    }

    @Test
    public void passwordLoginAsksForTheCaptchaAfterAWrongPasswordThenSignsIn() throws Exception {
        LoginActivity activity = start();
        View captchaRow = activity.findViewById(R.id.captcha_layout);
        assertEquals(View.GONE, captchaRow.getVisibility());

        // A first wrong password with no captcha reveals the captcha row, shows the captcha
        // prompt, loads an image and moves focus into the captcha field.
        login(activity, "alice", "wrong", "");
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNotNull(image(activity, R.id.captcha_image));
        assertTrue(activity.findViewById(R.id.captcha).isFocused());

        // The toast is reset so the prompt checked next must be a new one raised by the second
        // attempt.
        ShadowToast.reset();
        // The right password with an empty captcha is still refused with the same prompt, and the
        // screen stays open.
        login(activity, "alice", "alice123", "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The answer is read from the stub for the device token, so this third attempt carries the
        // captcha the server expects.
        login(activity, "alice", "alice123", PassportEndpoints.captcha(server, TokenProvider.getToken(app)));
        assertSignedInAs(activity, "1001", "alice");
    }

    @Test
    public void qrLoginShowsTheServersUrlAndSignsInOnceThePhoneConfirms() throws Exception {
        LoginActivity activity = start();
        String url = Run.confirmQr(activity, "bob");
        // The QR must point at this stub's confirm path with an auth code, which Run.confirmQr
        // then confirms for bob.
        assertTrue(url, url.startsWith(server.base() + "/qrcode/confirm?auth_code="));
        assertSignedInAs(activity, "1002", "bob");
    }

    @Test
    public void aWrongCaptchaFetchesANewOneAndAWrongPasswordWithItSaysSo() throws Exception {
        LoginActivity activity = start();
        login(activity, "alice", "wrong", "");
        String token = TokenProvider.getToken(app);
        // The captcha issued after the wrong password, kept to show that a wrong answer replaces
        // it.
        String first = PassportEndpoints.captcha(server, token);

        // A wrong captcha shows the expired-captcha toast, empties the captcha field and fetches a
        // new captcha, so the stub's answer for the same token changes.
        login(activity, "alice", "alice123", "no");
        assertEquals("验证码错误或已过期，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.captcha)).getText().toString());
        assertNotEquals(first, PassportEndpoints.captcha(server, token));

        // With the new captcha right but the password wrong, the wrong-credentials toast shows,
        // the spinner goes, the screen stays open and no access key is stored.
        login(activity, "alice", "wrong", PassportEndpoints.captcha(server, token));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(stored("access_key"));
    }

    @Test
    public void withoutTheServerTheCaptchaShowsItsFailedImageAndLoginANetworkError() throws Exception {
        LoginActivity activity = start();
        login(activity, "alice", "wrong", "");
        // The host dies after the captcha row is shown; clicking the captcha layout then asks for
        // a new image, which falls back to img_captcha_failed.
        Servers.deadHost();
        activity.findViewById(R.id.captcha_image_layout).performClick();
        settleUntil(() -> activity.findViewById(R.id.captcha_progress).getVisibility() == View.GONE);
        assertEquals(R.drawable.img_captcha_failed, shadowOf(((ImageView) activity.findViewById(R.id.captcha_image)).getDrawable()).getCreatedFromResId());

        // A login attempt against the dead host ends with the network-error toast and a hidden
        // spinner.
        login(activity, "alice", "alice123", "1234");
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void anExpiredQrCodeIsReplacedAndTheNewOneSignsIn() throws Exception {
        LoginActivity activity = start();
        Bitmap first = image(activity, R.id.qr_image);
        // Advancing the main looper by 150 seconds lets the shown code expire; the old bitmap must
        // be recycled and a different one shown, which then still signs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        settleUntil(() -> image(activity, R.id.qr_image) != null);
        assertTrue(first.isRecycled());
        assertNotSame(first, image(activity, R.id.qr_image));
        Run.confirmQr(activity, "alice");
        assertSignedInAs(activity, "1001", "alice");
    }

    @Test
    public void aCodeTheServerNoLongerKnowsIsReplaced() throws Exception {
        LoginActivity activity = start();
        Bitmap first = image(activity, R.id.qr_image);
        // After reload the stub no longer knows the issued auth code, so polling leads to the
        // refreshing toast and a new image while the screen stays open.
        server.reload();
        settleUntil(() -> first.isRecycled() && image(activity, R.id.qr_image) != null);
        assertEquals("未能登录，正在刷新二维码", ShadowToast.getTextOfLatestToast());
        assertNotNull(image(activity, R.id.qr_image));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPollerCancelledBeforeItRunsPollsNothing() throws Exception {
        // The task gets a placeholder auth code and is cancelled before its thread starts, so its
        // call must return null within 5 seconds instead of polling.
        QRAuthUrl url = new QRAuthUrl();
        url.authCode = "none";
        LoginActivity.QRResultTask task = new LoginActivity.QRResultTask(url);
        task.setCancelled(true);
        FutureTask<String> result = new FutureTask<>(task);
        new Thread(result).start();
        assertNull(result.get(5, TimeUnit.SECONDS));
    }
}
