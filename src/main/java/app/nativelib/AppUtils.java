package app.nativelib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import com.bilibili.tv.MainApplication;
import com.bilibili.tv.R;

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

    public static int getDimensionPixelSize(int resId) {
        return MainApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }

    /** The activity behind a context, unwrapping ContextWrappers; null when there is none. */
    public static Activity findActivity(Context context) {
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
}
