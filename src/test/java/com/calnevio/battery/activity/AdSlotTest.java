/*
 * Checks which part of the main screen's ad slot is shown: the Facebook native layout, the AdMob
 * frame or three spacer views. Each test writes ad strategy rows through the ORM helper before the
 * activity is built, then reads from the log which unit ids reached loadAd. pullFromEnd drags the
 * list past its end so the activity refreshes the slot. assertSlot checks all three parts
 * together, so each expectation states exactly which part is showing.
 */
package com.calnevio.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnevio.battery.bean.AdStrategyBean;
import com.calnevio.battery.database.OrmDBHelper;
import com.calnevio.battery.utils.AdSourceUtils;
import com.doctor.power.saver.lite.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The main screen's ad slot: the strategy table's order, the stand-in ads, the spacers and a pull from the end. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    @Test
    public void emptyTableAndNoFillShowSpacersAndUseTheStringIds() {
        // With an empty table and nothing loaded, only the spacers are expected, and both unit ids
        // fall back to the app's string resources.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSlot(activity, false, false, true);
        assertTrue(logged("NativeAd", "loadAd " + activity.getString(R.string.facebook_native_id)));
        assertTrue(logged("AdView", "loadAd " + activity.getString(R.string.admob_bigbanner_id)));
    }

    @Test
    public void facebookFillShowsTheNativeAdThenPullShowsTheTablesFirstSource() throws Exception {
        // AdMob gets priority 10 and Facebook gets 5. After the pull the AdMob frame is expected,
        // which fixes the higher-priority row as the table's first source, while each network
        // still loads with its own row's id.
        addRow(AdSourceUtils.SOURCE_ADMOB, AdSourceUtils.TYPE_BANNER, "table-banner", 10);
        addRow(AdSourceUtils.SOURCE_FACEBOOK, AdSourceUtils.TYPE_NATIVE, "table-native", 5);
        // Set before the build, so the native load made during setup is expected to bring this
        // title, body and call to action into the layout.
        NativeAd.fill("Cool phone", "Keeps it cool", "Install", 1200, 628);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(logged("NativeAd", "loadAd table-native"));
        assertTrue(logged("AdView", "loadAd table-banner"));
        assertSlot(activity, true, false, false);
        assertEquals("Cool phone", text(activity, R.id.nativeAdTitle));
        assertEquals("Keeps it cool", text(activity, R.id.nativeAdBody));
        assertEquals("Install", text(activity, R.id.nativeAdCallToAction));

        // The pull replaces the native ad with the table's first source, the AdMob row.
        pullFromEnd(activity);
        assertSlot(activity, false, true, false);
    }

    @Test
    public void pullWithNoneFirstShowsTheSpacers() throws Exception {
        // A row with source 0, type 0 and an empty id is the only row. After the pull it leaves
        // neither ad shown, only the spacers.
        addRow(0, 0, "", 10);
        NativeAd.fill("Cool phone", "Keeps it cool", "Install", 1200, 628);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSlot(activity, true, false, false);

        pullFromEnd(activity);
        assertSlot(activity, false, false, true);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerFitsTheScreenWidthOnADenseScreen() {
        AdView.fill();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner is the first child of the AdView, which is itself the first child of
        // fl_admob.
        View banner = ((AdView) ((ViewGroup) activity.findViewById(R.id.fl_admob)).getChildAt(0)).getChildAt(0);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Under the xhdpi qualifier the width is expected to be the full pixel width less exactly
        // 40 pixels.
        assertEquals(screenWidth - 40, banner.getLayoutParams().width);
    }

    /**
     * Writes one strategy row for page 1 straight through the DAO, so it exists before the
     * activity reads the table.
     */
    private static void addRow(int adSource, int adType, String adId, int priority) throws Exception {
        AdStrategyBean row = new AdStrategyBean();
        row.page = 1;
        row.adSource = adSource;
        row.adType = adType;
        row.adId = adId;
        row.priority = priority;
        OrmDBHelper.getHelper().getAdStrategyBeanDao().create(row);
    }

    /**
     * Scrolls to the bottom first, because a pull from the end can start only once the list can
     * scroll no further. It then sends a down event 10 pixels above the bottom, ten moves of 40
     * pixels upward 10 ms apart, and an up event 400 pixels above the start.
     */
    private static void pullFromEnd(MainActivity activity) {
        PullToRefreshScrollView view = activity.findViewById(R.id.lv_base_list);
        ScrollView scroll = view.getRefreshableView();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long start = SystemClock.uptimeMillis();
        int y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 50, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 50, y - 400, 0));
    }

    /**
     * isShown needs every parent to be visible as well, so a visible child inside a hidden
     * container counts as not shown.
     */
    private static void assertSlot(MainActivity activity, boolean facebook, boolean admob, boolean spacers) {
        assertEquals(facebook, activity.findViewById(R.id.ll_fb_ads).isShown());
        assertEquals(admob, activity.findViewById(R.id.fl_admob).isShown());
        for (int id : new int[] {R.id.view_space_1, R.id.view_space_2, R.id.view_space_3}) {
            assertEquals(spacers, activity.findViewById(id).isShown());
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean logged(String tag, String message) {
        // Matches the whole message exactly, against everything logged under the tag so far.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }
}
