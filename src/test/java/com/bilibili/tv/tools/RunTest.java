/*
 * Checks under Robolectric that Run.components() includes the auth provider entry and that
 * Run.query on that provider's authority gives null for the key "KEY".
 */
package com.bilibili.tv.tools;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunTest {

    @Test
    public void listsTheManifestComponentsAndQueriesAFreshProvider() throws Exception {
        // The entry must match character for character, including the two spaces before
        // "(authority".
        assertTrue(Run.components().contains(
                "provider com.bilibili.lib.account.AuthProvider  (authority com.bilibili.tv.provider.auth)"));
        assertNull(Run.query("com.bilibili.tv.provider.auth", "KEY"));
    }
}
