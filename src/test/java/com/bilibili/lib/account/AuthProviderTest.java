/*
 * Drives AuthProvider through the platform ContentResolver as other code would: keyed values are
 * stored by insert, read one key per query and removed by delete. The read helper passes the key
 * as the only selection argument and expects either no cursor or a single row whose first column
 * holds the value as text. The last test checks that the static direct read and write share that
 * same store.
 */
package com.bilibili.lib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri uri = AuthProvider.getContentUri(RuntimeEnvironment.getApplication());

    private String read(String key) {
        Cursor c = resolver.query(uri, null, null, new String[]{key}, null);
        // A missing key may come back as no cursor at all or as one row holding null; either way
        // read returns null.
        if (c == null) {
            return null;
        }
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void storesReadsRemovesAndClearsKeysThroughTheResolver() {
        ContentValues values = new ContentValues();
        values.put("access_key", "k1");
        values.put("mid", 42L);
        values.put("vip", true);
        values.put("level", 5);
        // A successful insert returns the URI it was given. Long, boolean and int values all read
        // back in their string form.
        assertEquals(uri, resolver.insert(uri, values));
        assertEquals("k1", read("access_key"));
        assertEquals("42", read("mid"));
        assertEquals("true", read("vip"));
        assertEquals("5", read("level"));

        ContentValues remove = new ContentValues();
        // A null value in an insert removes that key.
        remove.putNull("vip");
        resolver.insert(uri, remove);
        assertNull(read("vip"));

        // A key in the selection arguments deletes only that key.
        resolver.delete(uri, null, new String[]{"mid"});
        assertNull(read("mid"));
        assertEquals("k1", read("access_key"));

        // With no selection arguments, every key is removed.
        resolver.delete(uri, null, null);
        assertNull(read("access_key"));
        assertNull(read("level"));
    }

    @Test
    public void anUnsupportedValueWritesNoneOfTheBatch() {
        ContentValues values = new ContentValues();
        values.put("name", "a");
        values.put("blob", new byte[]{1});
        // The byte array is refused, and the string in the same ContentValues is not stored
        // either: the batch is all or nothing.
        assertNull(resolver.insert(uri, values));
        assertNull(read("name"));
    }

    @Test
    public void directWritesAreSeenByTheProvider() {
        AuthProvider.writeDirectly(RuntimeEnvironment.getApplication(), "mid", 7L);
        assertEquals("7", read("mid"));
        assertEquals("7", AuthProvider.readDirectly(RuntimeEnvironment.getApplication(), "mid"));
        AuthProvider.writeDirectly(RuntimeEnvironment.getApplication(), "mid", null);
        assertNull(read("mid"));
    }
}
