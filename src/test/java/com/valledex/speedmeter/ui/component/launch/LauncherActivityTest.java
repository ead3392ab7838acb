/*
 * Checks the first-run path under Robolectric: the app's launch intent must resolve to
 * LauncherActivity, and running the launcher must lead to LanguageActivity. The launcher is built
 * from that exact intent, so it sees what a home-screen tap would send, and the language screen is
 * built from the intent the launcher started.
 */
package com.valledex.speedmeter.ui.component.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.valledex.speedmeter.app.MyApplication;
import com.valledex.speedmeter.ui.component.language.LanguageActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void firstRunRoutesFromTheLauncherToTheLanguageScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        // Confirms the manifest's application class is the one Robolectric created, so its startup
        // code has run before the launcher is built.
        assertEquals(MyApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        Intent next = null;
        // Polls at most 60 times, idling 250 ms each time, so the launcher gets up to 15 seconds
        // of main-looper time; the loop stops at the first started activity.
        for (int i = 0; i < 60 && next == null; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launcher opened no screen", next);
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // Building the language screen from the received intent checks that it can start with
        // whatever extras the launcher sent.
        Robolectric.buildActivity(LanguageActivity.class, next).setup();
    }
}
