/*
 * Content provider that exposes one SharedPreferences file as a store of string values under
 * string keys. Static helpers read and write the same file directly, without a provider call.
 * Insert and writeDirectly turn each value into a string or a removal. Query returns one stored
 * value by the key in selectionArgs[0], and delete removes one key or clears the whole file.
 * mPreferences is set only in onCreate, so the provider methods rely on onCreate having run first.
 */
package com.bilibili.lib.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.nativelib.PrimitiveTypes;

import java.util.Map;
import java.util.Set;

@Keep
public class AuthProvider extends ContentProvider {
    public static final boolean DEBUG = false;
    private static final String TAG = "AuthProvider";

    private static final String PREF_NAME = "bili.passport.auth";
    private static final String PREFERENCE_AUTHORITY_SUFFIX = ".provider.auth";

    private SharedPreferences mPreferences;

    public static Uri getContentUri(Context context) {
        return Uri.parse(new StringBuilder().append("content://").append(context.getPackageName()).append(PREFERENCE_AUTHORITY_SUFFIX).toString());
    }

    /**
     * Returns null when the key is absent; every write path here stores strings, so getString
     * matches what is stored.
     */
    public static String readDirectly(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS).getString(key, null);
    }

    public static void writeDirectly(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // A non-string value that PrimitiveTypes.isPrimitive accepts is stored as its text, so
            // Integer 42 becomes "42"; any other type returns before apply and writes nothing.
            if (PrimitiveTypes.isPrimitive(value.getClass())) { // NOTE: primitive type
                editor.putString(key, String.valueOf(value));
            } else {
                return;
            }
        }
        editor.apply();
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Null selectionArgs wipes the whole file; otherwise only the first element is used, and
        // the rest are ignored.
        if (selectionArgs == null) {
            mPreferences.edit().clear().apply();
        } else {
            String key = selectionArgs[0];
            mPreferences.edit().remove(key).apply();
        }

        // Returns 0 whatever was removed.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "vnd.android.cursor.item/vnd..provider.auth.item";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {

        SharedPreferences.Editor editor = mPreferences.edit();
        Set<Map.Entry<String, Object>> entrySet = values.valueSet();
        // Each entry becomes a removal (null value) or a string put, the same rules as
        // writeDirectly.
        for (Map.Entry entry : entrySet) {
            Object value = entry.getValue();
            String key = (String) entry.getKey();

            if (value == null) {
                editor.remove(key);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else {
                if (PrimitiveTypes.isPrimitive(value.getClass())) { // NOTE: primitive type
                    editor.putString(key, String.valueOf(value));
                } else {
                    // Returning here skips apply, so entries already staged from the same
                    // ContentValues are dropped too.
                    return null;
                }

            }

        }
        editor.apply();
        // Success echoes the request uri back unchanged.
        return uri;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("context is null");
        }
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Null arguments and a missing key both give null rather than an empty cursor.
        if (selectionArgs == null) {
            return null;
        }
        String key = selectionArgs[0];
        if (!mPreferences.contains(key)) {
            return null;
        }
        // The single column is named after the key itself and holds one row with the stored
        // string.
        MatrixCursor cursor = new MatrixCursor(new String[]{key}, 1);
        MatrixCursor.RowBuilder rb = cursor.newRow();
        rb.add(mPreferences.getString(key, null));
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not implement");
    }
}
