/*
 * Checks that App is the Robolectric application and that rerunning onCreate reloads signdate and
 * Mobile from the "Setting" preferences while the stored sessionid is not restored.
 */
package com.belsara.easyearn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startsAndLoadsSettingsKeepingSignDateAndMobileButNotTheSession() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getContext());
        // commit() writes synchronously, so the values are on disk before onCreate reads them.
        app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
                .putString("signdate", "2026-12-01").putString("Mobile", "13800000001")
                .putString("sessionid", "old-session").commit();

        app.onCreate();

        assertEquals("2026-12-01", app.getSigndate());
        assertEquals("13800000001", app.getMobile());
        assertNull(app.getSessionid());
    }
}
