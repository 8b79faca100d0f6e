// The program's start: hosts the app under Robolectric as `am start` does on a device (see ./run).
package com.bilibili.tv.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaMetadataRetriever;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import app.nativelib.PathUtils;
import app.nativelib.ServiceGenerator;

import com.alibaba.fastjson.JSON;
import com.android.internal.view.BaseSurfaceHolder;
import com.bilibili.tv.R;
import com.bilibili.tv.ui.account.LoginActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.bilibili.tv.stub.StubServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * ./run                          lists the components the manifest declares
 * ./run ACTIVITY [--extra key=value]... [--parcel key=Class:JSON]... [--keys KEY,KEY,...] [--deny PERMISSION,...] [--confirm-qr NAME] [--as NAME:PASSWORD]
 *   (--as signs in through the app's login first;
 *   --push FILE=PATH, before any component option, copies a file to PATH in the app's data directory)
 *   (a key: UP DOWN LEFT RIGHT CENTER ENTER BACK, a letter or digit; LONG_ before one holds it;
 *   the user allows what the app asks of the system, a permission or the unknown-sources setting,
 *   unless --deny names it; --confirm-qr: the phone's part of a QR sign-in, as the catalog user NAME,
 *   once the QR shows)
 * ./run --view VIEW_CLASS [--keys KEY,KEY,...]
 * ./run WALLPAPER_SERVICE [--keys KEY,...]
 * ./run AUTHORITY --query TEXT...
 * Surefire skips this class: its name does not end in Test.
 */
public final class Run {
    /**
     * Read relative to the working directory by components(), so listing needs to start from the
     * directory that holds src.
     */
    static final String MANIFEST = "src/main/AndroidManifest.xml";
    /**
     * The android attribute namespace. The parser is namespace-aware, so attributes are read with
     * getAttributeNS under this URI.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final PrintStream OUT = System.out;

    /**
     * Toast texts gathered by noteToasts during settle; printScreen prints them and signIn clears
     * them.
     */
    static final List<String> sToasts = new ArrayList<>();
    /**
     * One line for each answer answerSystem gave, printed by printScreen.
     */
    static final List<String> sAnswers = new ArrayList<>();
    /**
     * The permission request or settings intent answered last. It is compared by identity, so the
     * same request is not answered again after a later key.
     */
    static Object sAnswered;
    /**
     * How many toasts had shown at the last check. A text is recorded only when the count grows,
     * so if two toasts show between checks only the later text is kept.
     */
    static int sToastCount;

    private Run() {
    }

    /** Hosts one run (the display is set in robolectric.properties). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void run() throws Exception {
            // the sandbox loads this class anew, so the arguments come through a property
            Options o = Options.parse(System.getProperty("run.args").split("\n", -1));
            // Started before registerMedia and the component, both of which fetch from it.
            StubServer.start();
            for (String[] push : o.pushes) {
                // PATH is taken relative to the app's data directory; parent directories are made
                // as needed, and an existing file is replaced.
                File to = new File(RuntimeEnvironment.getApplication().getDataDir(), push[1]);
                to.getParentFile().mkdirs();
                Files.copy(Paths.get(push[0]), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            registerMedia();
            // A query run returns before Class.forName, because its component is an authority, not
            // a class name.
            if (o.query != null) {
                printCursor(query(o.component, o.query.toArray(new String[0])));
                return;
            }
            Class<?> cls = Class.forName(o.component);
            // Signing in comes before the component starts, so the component finds the account
            // already set.
            if (o.as != null) {
                signIn(o.as[0], o.as[1]);
            }
            if (o.view || Activity.class.isAssignableFrom(cls)) {
                Activity activity = o.view ? host(cls.asSubclass(View.class)) : start(cls.asSubclass(Activity.class), o.intentExtras());
                if (o.confirmQr != null) {
                    OUT.println("confirmed as " + o.confirmQr + ": " + confirmQr(activity, o.confirmQr));
                }
                // Each key is followed by answerSystem, so a permission request or settings screen
                // the key caused is answered before the next key.
                for (String key : o.keys) {
                    if (key.startsWith("LONG_")) {
                        longPress(activity, keyCode(key.substring(5)));
                    } else {
                        press(activity, keyCode(key));
                    }
                    answerSystem(activity, o.denied);
                }
                // The PNG is named by the class's simple name.
                printScreen(activity, cls.getSimpleName());
            } else if (WallpaperService.class.isAssignableFrom(cls)) {
                wallpaper(cls.asSubclass(WallpaperService.class), o.keys);
            } else {
                throw new IllegalArgumentException("not an activity, view, wallpaper or provider authority: " + o.component);
            }
        }
    }

    /** The command line, parsed. */
    static final class Options {
        String component;
        final List<String[]> extras = new ArrayList<>();
        final List<String[]> parcels = new ArrayList<>();
        final List<String[]> pushes = new ArrayList<>();
        final List<String> keys = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        List<String> query;
        boolean view;
        String confirmQr;
        String[] as;

        /**
         * --view shifts the component to the second argument. Every option except --query consumes
         * the next argument as its value, so a value may itself look like an option. --query takes
         * all remaining arguments and so must come last.
         */
        static Options parse(String[] args) {
            Options o = new Options();
            o.view = args[0].equals("--view");
            o.component = args[o.view ? 1 : 0];
            for (int i = o.view ? 2 : 1; i < args.length; i++) {
                String a = args[i];
                if (a.equals("--extra")) {
                    // Split at the first = only, so a value may hold more of them: a=b=c gives key
                    // a and value b=c.
                    o.extras.add(args[++i].split("=", 2));
                } else if (a.equals("--parcel")) {
                    o.parcels.add(args[++i].split("=", 2));
                } else if (a.equals("--push")) {
                    o.pushes.add(args[++i].split("=", 2));
                } else if (a.equals("--keys")) {
                    for (String k : args[++i].split(",")) {
                        // Checks each key name now, with any LONG_ prefix removed, so a bad key
                        // fails before the server starts or any file is pushed.
                        keyCode(k.trim().replaceFirst("^LONG_", ""));
                        o.keys.add(k.trim());
                    }
                } else if (a.equals("--deny")) {
                    o.denied.addAll(Arrays.asList(args[++i].split(",")));
                } else if (a.equals("--as")) {
                    // Split at the first colon, so the password may contain colons.
                    o.as = args[++i].split(":", 2);
                } else if (a.equals("--confirm-qr")) {
                    o.confirmQr = args[++i];
                } else if (a.equals("--query")) {
                    o.query = new ArrayList<>(Arrays.asList(args).subList(i + 1, args.length));
                    break;
                } else {
                    throw new IllegalArgumentException("unknown option " + a);
                }
            }
            return o;
        }

        Bundle intentExtras() throws ClassNotFoundException {
            Bundle b = new Bundle();
            // Every --extra value goes in as a String.
            for (String[] e : extras) {
                b.putString(e[0], e[1]);
            }
            for (String[] p : parcels) {
                // The class name ends at the first colon and the JSON follows. For example,
                // x=a.b.Page:{"n":1} parses {"n":1} with fastjson into a.b.Page and stores it
                // under x; the class must be Parcelable for the cast.
                int colon = p[1].indexOf(':');
                Class<?> type = Class.forName(p[1].substring(0, colon));
                b.putParcelable(p[0], (Parcelable) JSON.parseObject(p[1].substring(colon + 1), type));
            }
            return b;
        }
    }

    /**
     * Tells Robolectric's media player and metadata reader what the stand-in server's media files
     * hold, read from their MP4 headers as a decoder would: the file of each page the catalog has.
     */
    public static void registerMedia() throws IOException {
        StubServer server = StubServer.start();
        JSONArray videos = server.catalog().getJSONArray("videos");
        // A catalog without videos, or a video without pages, registers nothing.
        for (int i = 0; videos != null && i < videos.size(); i++) {
            JSONArray pages = videos.getJSONObject(i).getJSONArray("pages");
            for (int j = 0; pages != null && j < pages.size(); j++) {
                String cid = pages.getJSONObject(j).getString("cid");
                // Each page's segment URLs come from the stub's playurl answer for its cid.
                JSONObject answer = JSON.parseObject(new String(fetch(server.base() + "/x/v2/playurl?cid=" + cid), StandardCharsets.UTF_8));
                for (Object segment : answer.getJSONObject("data").getJSONArray("durl")) {
                    String url = ((JSONObject) segment).getString("url");
                    byte[] file = fetch(url);
                    // ISO-8859-1 maps each byte to one char, so an index into boxes is also a byte
                    // offset into file.
                    String boxes = new String(file, StandardCharsets.ISO_8859_1);
                    ByteBuffer b = ByteBuffer.wrap(file);
                    // indexOf finds the box type, and adding 4 lands just past it, at the box's
                    // version and flags.
                    int mvhd = boxes.indexOf("mvhd") + 4;
                    int tkhd = boxes.indexOf("tkhd") + 4;
                    // In a version-0 mvhd box the timescale sits 12 bytes past the type and the
                    // duration 16. Milliseconds are 1000 x duration / timescale, computed in long
                    // so the product cannot overflow: duration 7 200 000 at timescale 96 000 gives
                    // 75 000 ms, though 1000 x 7 200 000 exceeds an int.
                    int duration = (int) (1000L * b.getInt(mvhd + 16) / b.getInt(mvhd + 12));
                    DataSource source = DataSource.toDataSource(url);
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
                    // A version-0 tkhd box holds width and height 76 and 80 bytes past the type,
                    // as 16.16 fixed point. The unsigned shift keeps the whole part, so 1280 << 16
                    // reads as 1280.
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(b.getInt(tkhd + 76) >>> 16));
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(b.getInt(tkhd + 80) >>> 16));
                    // The same source is registered with the shadow player with this duration and
                    // no preparation delay.
                    ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
                }
            }
        }
    }

    /**
     * The whole body of a GET, used for the stub's JSON answers and its media files alike.
     */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** DPAD_DOWN or DOWN, ENTER, BACK, A, 7 ... */
    static int keyCode(String name) {
        // Examples: down becomes DPAD_DOWN and then KEYCODE_DPAD_DOWN; a becomes KEYCODE_A and 7
        // becomes KEYCODE_7; DPAD_DOWN written out passes through unchanged.
        String n = name.toUpperCase();
        if (n.equals("UP") || n.equals("DOWN") || n.equals("LEFT") || n.equals("RIGHT") || n.equals("CENTER")) {
            n = "DPAD_" + n;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + n);
        // A name KeyEvent does not know throws rather than sending KEYCODE_UNKNOWN.
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key " + name);
        }
        return code;
    }

    /** Starts an activity with an explicit intent, as the launcher would, and lets it settle. */
    public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // none given: the intent has no extras at all, as from am start
        if (extras != null && !extras.isEmpty()) {
            intent.putExtras(extras);
        }
        // a TV has no touch screen: views take focus as they do after D-pad input
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // setup() takes the activity through create, start and resume until it is visible.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Focus tracking is attached once the decor view exists. settle then lets network answers
        // and posted work finish before the caller inspects the screen.
        trackFocus(activity);
        settle();
        return activity;
    }

    /**
     * Sets the wallpaper as the picker does: an engine, its surface, then visible. Each key then
     * takes the home screen away (an app in front: hidden), HOME brings it back (visible). The
     * player's state is printed after each step, and once the engine is destroyed.
     */
    static void wallpaper(Class<? extends WallpaperService> cls, List<String> keys) throws Exception {
        WallpaperService.Engine engine = showWallpaper(cls);
        OUT.println("visible: " + playerState(engine));
        for (String key : keys) {
            engine.onVisibilityChanged(key.equals("HOME"));
            // Runs what the visibility change posted before the state is read.
            shadowOf(Looper.getMainLooper()).idle();
            OUT.println(key + (key.equals("HOME") ? " (visible): " : " (hidden): ") + playerState(engine));
        }
        engine.onDestroy();
        OUT.println("destroyed: " + playerState(engine));
        // Errors the engine reported, such as a missing video file, are printed last.
        printReports();
    }

    /** The service set up, its engine created, given a surface and made visible. */
    public static WallpaperService.Engine showWallpaper(Class<? extends WallpaperService> cls) {
        WallpaperService service = Robolectric.setupService(cls);
        // the device's player: it opens the video file if it is there, and fails as it does if not;
        // a call in the wrong state fails as it does on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Registered before the engine is created, so the outcome for the file is known when the
        // player opens it; the create listener above likewise has to be set before the engine
        // makes its player.
        String video = PathUtils.getWallpaperVideoPath(service);
        if (new File(video).exists()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo());
        } else {
            ShadowMediaPlayer.addException(DataSource.toDataSource(video), new FileNotFoundException(video));
        }
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        // No real window exists, so the surface callbacks registered on the holder are called by
        // hand with a 1920 x 1080 RGBX surface.
        for (SurfaceHolder.Callback callback : ((BaseSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBX_8888, 1920, 1080);
        }
        // Made visible last, after the surface exists, and the looper is idled so the player has
        // reached its state on return.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    public static String playerState(Object engine) throws ReflectiveOperationException {
        // getDeclaredField looks only at the engine's own class, so the field named player must be
        // declared there and not in a superclass. The state name is returned, such as STARTED,
        // PAUSED, IDLE or END.
        Field field = engine.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return shadowOf((MediaPlayer) field.get(engine)).getState().toString();
    }

    /**
     * Robolectric answers Activity.getCurrentFocus() from a field of its own; keep it on the view
     * that has focus, as a device does.
     */
    public static void trackFocus(final Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The focus at setup is taken first, since the listener only hears later changes.
        shadowOf(activity).setCurrentFocus(decor.findFocus());
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> shadowOf(activity).setCurrentFocus(newFocus));
    }

    /** A view class alone in a plain activity, made with its (Context, AttributeSet) constructor. */
    public static <T extends View> Activity host(Class<T> cls) throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, so the activity and the view built in it use the app's
        // theme.
        controller.get().setTheme(R.style.AppTheme);
        Activity activity = controller.setup().get();
        trackFocus(activity);
        // getConstructor finds only a public constructor with this signature.
        activity.setContentView(cls.getConstructor(Context.class, AttributeSet.class).newInstance(activity, null));
        settle();
        return activity;
    }

    /** One key, down and up, to the window on top, moving focus as a device does for D-pad keys. */
    public static void press(Activity activity, int keyCode) {
        key(activity, keyCode, false);
    }

    /** The key held down past the long-press timeout. */
    public static void longPress(Activity activity, int keyCode) {
        key(activity, keyCode, true);
    }

    private static void key(Activity activity, int keyCode, boolean hold) {
        long now = SystemClock.uptimeMillis();
        View root = topWindow(activity);
        // If nothing in the window handles the down event, navigate moves focus the way the window
        // would.
        if (!root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0))) {
            navigate(root, keyCode);
        }
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        if (hold) {
            // Holding advances the clock 100 ms past the long-press timeout, so long-press
            // callbacks fire before the up event.
            looper.idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        } else {
            looper.idle();
        }
        // The up event keeps the down time, so views see one press of the measured length.
        root.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        settle();
    }

    /** What the window does with an unhandled D-pad key: focus goes to the next view that way. */
    private static void navigate(View root, int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return;
        }
        View focused = root.findFocus();
        // With no focus anywhere, a D-pad key only restores the default focus and moves nothing.
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        // If the search finds nothing, finds the same view, or its target refuses focus, the key
        // falls through to dispatchUnhandledMove, which lets the focused view's ancestors react.
        // The decor root is taken to be a ViewGroup.
        if (next != null && next != focused && next.requestFocus(direction)) {
            return;
        }
        ((ViewGroup) root).dispatchUnhandledMove(focused, direction);
    }

    /** The decor view of a showing dialog, else of the activity. */
    public static View topWindow(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed no longer counts.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /**
     * Runs the main looper, with the clock, until the app has been quiet for a while: work posted
     * from other threads (network answers, decoded images) comes in meanwhile. A running AsyncTask
     * (a download) keeps the app busy.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        // Settling lasts at most 10 s of real time, even if the app never goes quiet.
        long end = quietSince + 10_000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // busy: main-looper work due now or within a second (e.g. a delayed page switch), a
            // running AsyncTask, or a request in flight
            long next = looper.getNextScheduledTaskTime().toMillis();
            // getNextScheduledTaskTime is zero when nothing is scheduled. A task 800 ms ahead
            // counts as busy, so the 50 ms steps below advance the clock until it runs; one 5 s
            // ahead does not hold settle up.
            boolean busy = !looper.isIdle() || (next > 0 && next - SystemClock.uptimeMillis() < 1000)
                    || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0
                    || ServiceGenerator.client().dispatcher().runningCallsCount() > 0;
            // The looper is advanced whether busy or not, so the clock moves 50 ms every round.
            looper.idleFor(Duration.ofMillis(50));
            noteToasts();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends settling early.
                return;
            }
        }
    }

    /** Settles until the condition holds, for timeoutMillis of real time at most; whether it holds. */
    public static boolean settleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Each settle can take up to 10 s, so the wait may overrun timeoutMillis by that much. The
        // condition is checked once more at the end.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle();
        }
        return done.getAsBoolean();
    }

    static void noteToasts() {
        int count = ShadowToast.shownToastCount();
        if (count > sToastCount) {
            sToastCount = count;
            sToasts.add(ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The system and the user answer the app's last request, as on a device: the permission dialog
     * (to onRequestPermissionsResult) or the unknown-sources setting screen (to onActivityResult).
     * The user allows each unless denied names it (REQUEST_INSTALL_PACKAGES for the setting).
     */
    public static void answerSystem(Activity activity, Collection<String> denied) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // A request stays the last one after it is answered, so the identity check keeps it from
        // being answered again after each later key.
        if (request != null && request != sAnswered) {
            sAnswered = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                String permission = request.requestedPermissions[i];
                boolean allow = !denied.contains(permission);
                if (allow) {
                    // The shadow application's permission is set too, so later permission checks
                    // agree with the result delivered.
                    shadowOf(activity.getApplication()).grantPermissions(permission);
                } else {
                    shadowOf(activity.getApplication()).denyPermissions(permission);
                }
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                sAnswers.add(permission + (allow ? " allowed" : " denied"));
            }
            // The result goes straight to the activity's callback, as the platform would deliver
            // it after the dialog.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // peek leaves the intent in the queue, and sAnswered keeps it from being answered twice.
        ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
        if (next != null && next != sAnswered && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.intent.getAction())) {
            sAnswered = next;
            boolean allow = !denied.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES);
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(allow);
            sAnswers.add("install unknown apps " + (allow ? "allowed" : "denied"));
            // The user's choice is set on the package manager before the result arrives, so the
            // activity sees it when it checks.
            shadow.receiveResult(next.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        // Settles so that whatever the answer started has run before the next key.
        settle();
    }

    /** Signs in through the app's own login screen: name, password, OK on the login button. */
    public static void signIn(String name, String password) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        settle();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_passwd)).setText(password);
        // Focus is put on the login button so the CENTER press acts on it.
        login.findViewById(R.id.btn_login).requestFocus();
        press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        if (!settleUntil(login::isFinishing, 10_000)) {
            throw new IllegalStateException("could not sign in as " + name);
        }
        // The login screen is taken through pause, stop and destroy once it has finished.
        controller.pause().stop().destroy();
        // what the login screen showed and reported belongs to it, not to the screen run next
        sToasts.clear();
        ShadowLog.clear();
    }

    /**
     * The phone's part of a QR sign-in: reads the QR code on screen, confirms the code it holds as
     * the catalog user, and lets the screen poll until it signs in (10 s at most). Returns the QR's text.
     */
    public static String confirmQr(Activity activity, String user) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        // The QR bitmap's pixels are copied out row by row and decoded with ZXing to the text the
        // screen encoded.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The user name is appended with &, so the decoded text must already carry a query string.
        // Closing the response stream completes the POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "&username=" + URLEncoder.encode(user, "UTF-8")).openConnection();
        c.setRequestMethod("POST");
        c.getInputStream().close();
        // The URL is returned whether or not the screen finished within the 10 s.
        settleUntil(activity::isFinishing, 10_000);
        return url;
    }

    /** Queries as the framework does: a search-suggestion provider on its suggest path with " ?". */
    public static Cursor query(String authority, String... args) throws ClassNotFoundException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(authority, 0);
        // The class is loaded by the name the manifest gives, to tell a search-suggestion provider
        // apart from any other.
        if (info != null && SearchRecentSuggestionsProvider.class.isAssignableFrom(Class.forName(info.name))) {
            Uri uri = Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
            // The text goes in as the selection argument for the " ?" selection, the form the
            // search framework uses.
            return resolver.query(uri, null, " ?", args, null);
        }
        // Any other provider is queried at its bare authority, with the arguments as selection
        // arguments.
        return resolver.query(Uri.parse("content://" + authority), null, null, args, null);
    }

    static void printCursor(Cursor c) {
        // A provider may return no cursor; that is printed rather than treated as a failure.
        if (c == null) {
            OUT.println("(no cursor)");
            return;
        }
        OUT.println(String.join(" | ", c.getColumnNames()));
        while (c.moveToNext()) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.add(c.getString(i));
            }
            OUT.println(String.join(" | ", row));
        }
        OUT.println("(" + c.getCount() + " rows)");
        c.close();
    }

    /** The window on top as a tree, then toasts, started activities, the result, and a PNG. */
    static void printScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogUp = dialog != null && dialog.isShowing();
        OUT.println(dialogUp ? "== dialog over " + activity.getClass().getName() : "== " + activity.getClass().getName());
        // A dialog's tree replaces the activity's in the printout, while the PNG below draws both.
        OUT.print(tree(dialogUp ? dialog.getWindow().getDecorView() : root));
        for (String t : sToasts) {
            OUT.println("toast: " + t);
        }
        printReports();
        for (String a : sAnswers) {
            OUT.println("system: " + a);
        }
        Intent next;
        // Drains the started-activity queue, so each start is printed once.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            OUT.println("started: " + describe(next));
        }
        if (activity.isFinishing()) {
            OUT.println("finished with result " + shadowOf(activity).getResultCode());
        }
        // Written under target/screens and replaced on each run of the same class.
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        // The bitmap has the decor view's laid-out size, and the black fill shows where nothing
        // draws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        root.draw(canvas);
        if (dialogUp) {
            View d = dialog.getWindow().getDecorView();
            // The dialog is drawn centred over the activity: a 1920 x 1080 screen with an 800 x
            // 400 dialog translates by 560, 340.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OUT.println("screen: " + png.getPath());
    }

    /** What the app handed to its crash-report client. */
    static void printReports() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ErrorReporter")) {
            OUT.println("reported: " + item.throwable);
        }
    }

    public static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        // An explicit intent shows its class, an implicit one its action.
        sb.append(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        if (intent.getData() != null) {
            sb.append(" data=").append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // String arrays print their items, and a Parcelable is written as JSON from its
                // fields rather than its getters.
                sb.append(' ').append(key).append('=').append(value instanceof String[] ? Arrays.toString((String[]) value)
                        : value instanceof Parcelable ? com.alibaba.fastjson2.JSON.toJSONString(value, JSONWriter.Feature.FieldBased) : value);
            }
        }
        return sb.toString();
    }

    /** class, id name, text, visibility, focused and selected marks; GONE views are not entered. */
    public static String tree(View root) {
        StringBuilder sb = new StringBuilder();
        tree(root, 0, sb);
        return sb.toString();
    }

    private static void tree(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        // Anonymous classes have an empty simple name, so the full name is used instead.
        sb.append(v.getClass().getSimpleName().isEmpty() ? v.getClass().getName() : v.getClass().getSimpleName());
        // Ids whose top byte is zero are skipped without a lookup; a lookup that still fails is
        // caught.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() == View.GONE) {
            sb.append(" (gone)");
        } else if (v.getVisibility() == View.INVISIBLE) {
            sb.append(" (invisible)");
        }
        if (v.isFocused()) {
            sb.append(" [focused]");
        }
        if (v.isSelected()) {
            sb.append(" [selected]");
        }
        sb.append('\n');
        // Children of a GONE view are not listed, but those of an INVISIBLE view are.
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** The components of the manifest: kind, class and, for a provider, its authority. */
    static List<String> components() throws Exception {
        Element manifest = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                .parse(new File(MANIFEST)).getDocumentElement();
        String pkg = manifest.getAttribute("package");
        List<String> out = new ArrayList<>();
        for (String kind : new String[]{"activity", "provider", "service"}) {
            NodeList nodes = manifest.getElementsByTagName(kind);
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                String cls = e.getAttributeNS(ANDROID, "name");
                // A name starting with a dot is relative to the manifest's package.
                if (cls.startsWith(".")) {
                    cls = pkg + cls;
                }
                // getAttributeNS gives an empty string when the attribute is missing, so a
                // component without authorities gets no suffix.
                String authority = e.getAttributeNS(ANDROID, "authorities");
                out.add(kind + " " + cls + (authority.isEmpty() ? "" : "  (authority " + authority + ")"));
            }
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        String env = System.getenv("RUN_ARGS");
        // With no arguments, RUN_ARGS is read instead: its last two characters are dropped and the
        // rest is split on newlines.
        if (args.length == 0 && env != null && env.length() > 2) {
            args = env.substring(0, env.length() - 2).split("\n", -1);
        }
        if (args.length == 0) {
            for (String c : components()) {
                OUT.println(c);
            }
            // Listing the components needs no sandbox, so it exits before Robolectric is set up.
            System.exit(0);
        }
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            // An explicit robolectric.usePreinstrumentedJars setting is left alone; otherwise it
            // is turned off.
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Host reads the arguments back from this property and splits with limit -1, so empty
        // arguments survive the newline join.
        System.setProperty("run.args", String.join("\n", args));
        Result r = JUnitCore.runClasses(Host.class);
        for (Failure f : r.getFailures()) {
            // Failures go to standard error, which keeps standard output for the run's own
            // printout.
            System.err.println(f.getTrace());
        }
        // Robolectric's main thread is not a daemon: without exit() the JVM never ends.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
