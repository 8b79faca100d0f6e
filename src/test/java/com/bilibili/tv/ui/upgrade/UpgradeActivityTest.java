/*
 * Runs UpgradeActivity against the stub server and checks each path of an upgrade: showing the
 * notes, downloading with progress, checking the package and handing it to the installer, plus the
 * error and cancel paths. info() builds the screen's argument from an upgrade entry in the stub
 * catalog. upgrade() starts the screen, presses OK and answers the system dialog, which is the
 * order every download test follows. Each test starts without permission to install packages. Two
 * tests click the buttons instead of sending keys, so they can hold or cut the download partway
 * through.
 */
package com.bilibili.tv.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bilibili.tv.R;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;
import com.bilibili.tv.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.nativelib.HexEncoder;
import app.nativelib.ServiceGenerator;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Before
    public void server() {
        // Every test, including those that read catalog entries through info(), runs against the
        // stub.
        Servers.stub();
        // a new install: this app may not install packages until the user allows it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /** The catalog's upgrade entry n, as the screen's argument. */
    static Bundle info(int n, long fileSize) {
        // Index n picks the entry: the tests use 0 for a normal upgrade, 1 for a forced one, and 2
        // and 3 for packages that fail the file check and the type check.
        BiliUpgradeInfo info = StubServer.start().catalog().getJSONArray("upgrades").getJSONObject(n).toJavaObject(BiliUpgradeInfo.class);
        // Only a positive fileSize replaces the catalog's size; the tests pass -1 to keep it and
        // 1000 to make the downloaded size disagree with the expected one.
        if (fileSize > 0) {
            info.fileSize = fileSize;
        }
        Bundle extras = new Bundle();
        extras.putParcelable("args:info", info);
        return extras;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** OK pressed, and the system's permission dialog answered. */
    static UpgradeActivity upgrade(Bundle info, String... denied) {
        UpgradeActivity activity = Run.start(UpgradeActivity.class, info);
        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        Run.answerSystem(activity, Arrays.asList(denied));
        return activity;
    }

    @Test
    public void showsTheNotesDownloadsChecksAndHandsTheInstallerAReadableContentUri() throws Exception {
        UpgradeActivity activity = Run.start(UpgradeActivity.class, info(0, -1));
        // Title and notes come from catalog entry 0 as the screen formats them, with the notes
        // joined by newlines.
        assertEquals("检测到新版本 V2.1.0", text(activity, R.id.text_upgrade_title));
        assertEquals("更新日志：\n\n1. 首页改版\n2. 播放更流畅", text(activity, R.id.text_upgrade_desc));

        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        Run.answerSystem(activity, Collections.<String>emptyList());
        // Once the download ends, the description reports completion and the progress bar sits at
        // 100.
        assertEquals("下载完成！", text(activity, R.id.text_upgrade_desc));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        // this app may not install packages yet: the dialog sends the user to the setting, who turns it on
        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        Run.answerSystem(activity, Collections.<String>emptyList());

        // The installer intent must carry a content URI with read permission granted, because the
        // installer has no other way to read the app's own file.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] apk;
        // Reading through the content resolver shows that the URI really resolves to the
        // downloaded file.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            apk = in.readAllBytes();
        }
        // All 262144 bytes must arrive, and their MD5 must match the digest expected for the
        // stub's package.
        assertEquals(262144, apk.length);
        assertEquals("f6224c81f6d6b0c9c260a4f677f5db6f", HexEncoder.encode(MessageDigest.getInstance("MD5").digest(apk)));
        // Handing the package to the installer also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aForceUpgradeHidesCancel() {
        UpgradeActivity activity = Run.start(UpgradeActivity.class, info(1, -1));
        // A forced upgrade removes cancel from the layout (GONE, not only hidden) and puts the
        // focus on OK.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_upgrade_cancel).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_upgrade_ok).isFocused());
    }

    @Test
    public void aBadPackageOrADeniedPermissionEndsInTheErrorNotAnInstall() {
        // Each row holds the catalog index, a fileSize override (-1 keeps the catalog's), the
        // permission to deny in the answer, and the expected error text.
        String[][] cases = {
                {"2", "-1", "", "下载文件检查异常，请重新下载"},
                {"3", "-1", "", "下载文件类型异常"},
                {"0", "-1", Manifest.permission.WRITE_EXTERNAL_STORAGE, "没有存储权限\n请允许后重试"},
                {"0", "1000", "", "下载文件大小异常，请重新下载"},
        };
        for (String[] c : cases) {
            // Each case starts with storage denied, so the screen has to ask for it and the row's
            // answer decides the outcome.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            UpgradeActivity activity = upgrade(info(Integer.parseInt(c[0]), Long.parseLong(c[1])), c[2]);
            // The row's error text doubles as the assertion message, so a failure names its case.
            assertEquals(c[3], "出错了", text(activity, R.id.text_upgrade_title));
            assertEquals(c[3], text(activity, R.id.text_upgrade_desc));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.text_error_commit).getVisibility());
            Intent started;
            // Drains every started activity; none of them may be the ACTION_VIEW installer.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                assertFalse(c[3], Intent.ACTION_VIEW.equals(started.getAction()));
            }
            // On the error screen, Enter closes the activity.
            Run.press(activity, KeyEvent.KEYCODE_ENTER);
            assertTrue(c[3], activity.isFinishing());
        }
    }

    @Test
    public void cancelDuringTheDownloadClosesTheScreenAndNothingInstallsAfter() throws Exception {
        // Both permissions are granted up front, so the download starts with no prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtras(info(0, -1));
        // The latch is released only after the screen is destroyed, so the download can finish
        // only when nothing should act on it any more.
        CountDownLatch gate = Servers.gate();
        ActivityController<UpgradeActivity> controller = Robolectric.buildActivity(UpgradeActivity.class, intent).setup();
        UpgradeActivity activity = controller.get();
        // clicks, not keys: a key would wait for the held download to settle
        activity.findViewById(R.id.btn_upgrade_ok).performClick();
        // Runs the queued main-thread work so the title shows the downloading state before cancel
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载中...", text(activity, R.id.text_upgrade_title));
        activity.findViewById(R.id.btn_upgrade_cancel).performClick();
        assertTrue(activity.isFinishing());
        // The activity goes through its full teardown before the download is released.
        controller.pause().stop().destroy();
        gate.countDown();
        // After settling, any install set off by the released download would be among the started
        // activities checked below.
        Run.settle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    @Test
    public void cancelHalfwayStopsReadingThePackage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CountDownLatch rest = new CountDownLatch(1);
        // A local server on a free port declares 262144 bytes, sends the first 65536, then blocks
        // until rest is counted down.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, 262144);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[65536]);
                out.flush();
                rest.await();
                out.write(new byte[262144 - 65536]);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so an interrupt while waiting is
                // wrapped in one.
                throw new IOException(e);
            }
        });
        server.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtras(info(0, -1));
        // Points ServiceGenerator.HOST_PROPERTY at the local server so the package comes from it.
        System.setProperty(ServiceGenerator.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        ActivityController<UpgradeActivity> controller = Robolectric.buildActivity(UpgradeActivity.class, intent).setup();
        UpgradeActivity activity = controller.get();
        // The download is written to this file, so its length shows how many bytes were stored.
        File apk = new File(activity.getExternalFilesDir("update"), "bilibili.apk");
        activity.findViewById(R.id.btn_upgrade_ok).performClick();
        // Polls every 20 ms, at most 500 times (about 10 s), until the first 65536 bytes are on
        // disk.
        for (int i = 0; i < 500 && apk.length() < 65536; i++) {
            Thread.sleep(20);
        }
        activity.findViewById(R.id.btn_upgrade_cancel).performClick();
        controller.pause().stop().destroy();
        rest.countDown();
        Run.settle();
        server.stop(0);
        // The file must stay at exactly 65536 bytes; the rest, sent after cancel, must never be
        // written.
        assertEquals(65536, apk.length());
    }

    @Test
    public void progressIsShownAtMostOncePer900Milliseconds() {
        UpgradeActivity activity = Run.start(UpgradeActivity.class, info(0, -1));
        final List<String> progress = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.text_upgrade_desc)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps only the lines that start with the same prefix as the final 100% line,
                // ignoring any other text the description shows.
                if (s.toString().startsWith("已下载")) {
                    progress.add(s.toString());
                }
            }
        });
        long start = System.currentTimeMillis();
        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        Run.answerSystem(activity, Collections.<String>emptyList());
        // Wall-clock time from the OK press to the end of the download.
        long elapsed = System.currentTimeMillis() - start;
        assertEquals("已下载：100%", progress.get(progress.size() - 1));
        // At most two lines plus one per whole 900 ms: a 2000 ms download allows 2 + 2000/900 = 2
        // + 2 = 4 lines.
        assertTrue(progress.toString(), progress.size() <= 2 + elapsed / 900);
    }
}
