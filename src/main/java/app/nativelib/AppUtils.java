/*
 * Static helpers that reach resources through MainApplication's instance, so callers need no
 * Context of their own, plus shared helpers for finding an activity, showing errors, reporting
 * statistics, installing packages and closing resources without throwing.
 */
package app.nativelib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bilibili.tv.MainApplication;
import com.bilibili.tv.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.channels.FileLock;

/**
 * Resource lookups through the application, and small helpers the screens share.
 */
public final class AppUtils {
    /** The app's one image loader. */
    public static final ImageManager images = ImageManager.getInstance();

    private AppUtils() {
    }

    public static String getString(int resId) {
        return MainApplication.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return MainApplication.getInstance().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return MainApplication.getInstance().getResources().getDrawable(resId);
    }

    public static float getDimension(int resId) {
        return MainApplication.getInstance().getResources().getDimension(resId);
    }

    /**
     * Unlike getDimension's raw float, this rounds the size to whole pixels and keeps a nonzero
     * size at 1 pixel at least.
     */
    public static int getDimensionPixelSize(int resId) {
        return MainApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }

    /** The activity behind a context, unwrapping ContextWrappers; null when there is none. */
    public static Activity findActivity(Context context) {
        // Walks down the wrapper chain: a themed wrapper around an activity yields that activity,
        // while an application context ends in null once its base is no longer a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Tells the user that loading failed. */
    public static void showError(Throwable t, Context context) {
        ToastHelper.showToastShort(context, context.getString(R.string.load_error));
    }

    /** Opens the system screen where the user lets this app install packages; the answer comes to onActivityResult. */
    public static void requestInstallPermission(Activity activity, int requestCode) {
        // The package Uri opens the settings screen on this app's own entry; the action exists
        // from API 26.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())), requestCode);
    }

    /** One statistic: its id and value. */
    public static void reportStat(String id, String value) {
        EventTracker.getInstance().report(false, id, value);
    }

    /**
     * The installer's intent for a package file, or null when there is no such file. From API 24 on the
     * file goes as a content Uri of the app's FileProvider (a file Uri would throw), readable by the installer.
     */
    public static Intent createInstallIntent(Context context, String path) {
        // An empty path, a missing file or a directory all give null, so callers must check before
        // startActivity.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // getUriForFile throws IllegalArgumentException unless a provider with the authority of
        // the package name plus .fileprovider covers the file's directory.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path))
                : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start it; the read grant gives the installer access
        // to the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void closeQuietly(Closeable closeable) {
        // A null closeable is skipped and a failing close is swallowed, so this can sit in a
        // finally block without hiding an earlier error.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with it
            }
        }
    }

    public static void releaseLock(FileLock lock) {
        // isValid turns false once the lock is released or its channel closes, so a lock already
        // let go is not released twice.
        if (lock != null && lock.isValid()) {
            try {
                lock.release();
            } catch (IOException ignored) {
                // the channel is closed, and the lock with it
            }
        }
    }
}
