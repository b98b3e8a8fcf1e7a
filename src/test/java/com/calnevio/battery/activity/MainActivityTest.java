/*
 * Checks that the launcher intent names MainActivity, that its lifecycle reports pages to both
 * analytics agents, and the three-step back sequence. Analytics calls are read back from the log
 * by tag and exact message, so the expected strings must match word for word. The drawer opens
 * without animation, but its close on back is animated, so the test steps the main looper in 16 ms
 * frames until it shuts.
 */
package com.calnevio.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.doctor.power.saver.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, back and page analytics of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainScreenAndPagesReachAnalytics() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertTrue(controller.get().findViewById(R.id.lv_base_list).isShown());
        assertTrue(logged("AnalyticsAgent", "onPageStart MainActivity"));
        assertTrue(logged("AnalyticsAgent", "onResume MainActivity"));
        assertTrue(logged("StatsAgent", "onResume"));
        // Pausing alone must end the page and pause both agents.
        controller.pause();
        assertTrue(logged("AnalyticsAgent", "onPageEnd MainActivity"));
        assertTrue(logged("AnalyticsAgent", "onPause MainActivity"));
        assertTrue(logged("StatsAgent", "onPause"));
    }

    @Test
    public void backClosesDrawerThenHintsThenQuitsWithinTwoSeconds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.LEFT, false);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // The first back press only closes the open drawer, so no toast is expected.
        activity.onBackPressed();
        // Each pass advances the clock by one 16 ms frame and calls computeScroll to move the
        // drawer on, giving up after 100 frames.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertNull(ShadowToast.getLatestToast());

        // The second back press only shows the quit hint and leaves the activity running.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The third press comes with no time advanced since the hint, so it finishes the activity.
        // The process kill is only expected after the clock moves 200 ms.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }
}
