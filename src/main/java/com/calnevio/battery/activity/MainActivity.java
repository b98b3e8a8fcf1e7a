/*
 * Main screen of the battery app: it shows battery status, a grid of quick-setting toggles and an
 * ad slot, and it gathers running user apps for the optimize screen. onCreate looks up the views,
 * builds the Facebook native ad and the AdMob banner, and creates the handler and background
 * runnables. onResume calls refreshAllToggles, whose eleven update methods re-read system state
 * into cached fields. The toggle and cycle methods then act on those cached fields, so an update
 * must run before its toggle. onResume also registers the battery receiver and, while ignoreList
 * is null, starts a scan thread; onPause unregisters the receiver. The app scan filters running
 * processes and services against an ignore list, a five-minute cache in preferences, system apps
 * and a safe list, and hands the result to BatteryOptimizeActivity.
 */
package com.calnevio.battery.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.calnevio.battery.bean.AdStrategyBean;
import com.calnevio.battery.bean.AppProcessBean;
import com.calnevio.battery.bean.LocationInfoBean;
import com.calnevio.battery.database.OrmDBHelper;
import com.calnevio.battery.utils.AdSourceUtils;
import com.calnevio.battery.utils.AppUtils;
import com.calnevio.battery.utils.DensityUtils;
import com.calnevio.battery.utils.DeviceSettings;
import com.calnevio.battery.utils.LogUtils;
import com.calnevio.battery.utils.PrefsUtils;
import com.calnevio.battery.utils.ProcessConstants;
import com.calnevio.battery.utils.SafeProcessList;
import com.calnevio.battery.utils.ScreenUtils;
import com.calnevio.battery.utils.StringUtils;
import com.calnevio.battery.view.BatteryProgressBar;
import com.doctor.power.saver.lite.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.stats.core.StatsAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private InterstitialAd interstitialAd;
    /**
     * Ad source names in priority order, as loadAdSources builds them from the database. When that
     * yields nothing it falls back to facebook then admob. showAdAt indexes into this list.
     */
    private ArrayList<String> adSources;
    private LinearLayout fbAdsContainer;
    private LinearLayout fbNativeAdView;
    private AdView admobBannerView;
    private FrameLayout admobContainer;
    private AdChoicesView adChoicesView;
    /**
     * Position in adSources that rotateAd passes to showAdAt; rotateAd resets it to 0 before each
     * rotation after the first.
     */
    private int adIndex;
    /**
     * Time in milliseconds when showAdAt last chose the Facebook ad. showAdAt skips that source
     * until 600000 ms (10 minutes) have passed since this time.
     */
    private long lastFacebookTime;
    /**
     * Time in milliseconds when showAdAt last chose the AdMob banner. That source is throttled to
     * once per 120000 ms (2 minutes).
     */
    private long lastAdmobTime;
    /**
     * Created by loadFacebookNativeAd. showFacebookAd binds it to the view only when it is the
     * same object as loadedAd.
     */
    private NativeAd facebookNativeAd;
    /**
     * Spacer views. showNoAdLayout makes them visible when no ad container is visible, and both
     * show methods hide them when an ad takes the slot.
     */
    private View spaceView1;
    private View spaceView2;
    private View spaceView3;
    /**
     * Time of the last back press that showed the exit hint; onBackPressed compares the next press
     * against it.
     */
    private long lastBackPressTime;
    private ImageView wlanIcon;
    private ImageView mobileDataIcon;
    private ImageView brightnessIcon;
    private ImageView ringIcon;
    private ImageView vibrateIcon;
    private ImageView gpsIcon;
    private ImageView bluetoothIcon;
    private ImageView airplaneIcon;
    private ImageView timeoutIcon;
    private ImageView rotationIcon;
    private ImageView dataSyncIcon;
    private DrawerLayout drawerLayout;
    private TextView wlanText;
    private TextView mobileDataText;
    private TextView brightnessText;
    private TextView ringText;
    private TextView vibrateText;
    private TextView gpsText;
    private TextView bluetoothText;
    private TextView airplaneText;
    private TextView timeoutText;
    private TextView rotationText;
    private TextView dataSyncText;
    /**
     * The fields from here to autoBrightness cache the state read by the update methods. The
     * toggle and cycle methods decide their next step from these values, not from a fresh system
     * read.
     */
    private boolean mobileDataOn;
    private int wlanState;
    private boolean ringOn;
    private boolean vibrateOn;
    private boolean rotationOn;
    private boolean dataSyncOn;
    /**
     * Screen timeout in milliseconds; cycleTimeout recognises 15000, 60000 and 600000.
     */
    private int screenTimeout;
    /**
     * When auto brightness is off, updateBrightnessState snaps this to 26, 127 or 255, the three
     * values cycleBrightness steps through.
     */
    private int brightness;
    private boolean autoBrightness;
    /**
     * Started on a new thread by toggleBluetooth after each Bluetooth switch request.
     */
    private Runnable bluetoothRunnable;
    LocationInfoBean locationInfo;
    /**
     * Last list stored by collectOptimizableApps; the optimize click passes it to
     * BatteryOptimizeActivity as the optimizelist extra.
     */
    private List<AppProcessBean> optimizeList;
    /**
     * showFacebookAd compares this with facebookNativeAd and binds the ad only when they are the
     * same object.
     */
    Ad loadedAd;
    /**
     * Set to 0 in onCreate. rotateAd raises it to 1 on its first call, which selects the
     * direct-show path once per activity instance.
     */
    private int adLoadCount;
    private ListView drawerList;
    private LinearLayout titleLayout;
    TextView powerPercentageText;
    TextView timeRemainText;
    TextView chargeTipText;
    LinearLayout timeLayout;
    TextView timeHourText;
    TextView timeHourNameText;
    TextView timeMinuteText;
    TextView chargeCompleteText;
    TextView optimizeCountText;
    TextView temperatureText;
    TextView voltageText;
    TextView powerRemainText;
    private LinearLayout optimizeLayout;
    private LinearLayout fbAdsLayout;
    private FrameLayout admobLayout;
    private LinearLayout healthChargeLayout;
    private LinearLayout batteryInfoLayout;
    BatteryProgressBar batteryProgressBar;
    /**
     * Battery level set in onResume from DeviceSettings.getBatteryLevel, truncated to int by the
     * cast.
     */
    int powerLevel;
    /**
     * A null value marks that a scan is needed. collectOptimizableApps fills it from
     * ProcessConstants.IGNORED_PACKAGES, and the optimize click clears it so the next onResume
     * starts a new scan.
     */
    private List<String> ignoreList;
    private Runnable refreshRunnable;
    Handler handler;
    private PullToRefreshScrollView scrollView;
    /**
     * Gate for toggleBluetooth, which acts only while this is 1 and sets it to 0 before starting
     * bluetoothRunnable. While it is 0, Bluetooth taps do nothing.
     */
    int bluetoothState = 1;
    /**
     * Registered for ACTION_BATTERY_CHANGED in onResume and unregistered in onPause, so it
     * receives updates only while the activity is resumed.
     */
    private BroadcastReceiver batteryReceiver = new MainBatteryReceiver(this);

    /**
     * Flattens the cached entries into one list of package names. No cache or an unreadable cache
     * gives an empty list, because readBatteryCache returns an empty array in those cases.
     */
    private List<String> loadCachedPackages() {
        return extractPackageNames(readBatteryCache(this));
    }

    /**
     * The three steps run in this order. The banner view created here must exist before onCreate
     * calls admobBannerView.loadAd.
     */
    private void initAds() {
        loadAdSources();
        inflateFacebookView();
        loadAdmobBanner();
    }

    private void loadFacebookNativeAd() {
        // Looks up the ad unit id for placement 1, Facebook source and native type. An empty or
        // null result falls back to the id in string resources.
        String facebookAdId = OrmDBHelper.getHelper().getAdStrategyBeanDao().getAdId(1, AdSourceUtils.SOURCE_FACEBOOK, AdSourceUtils.TYPE_NATIVE);
        LogUtils.log("++++++++FN", facebookAdId, null);
        if (!StringUtils.isEmpty(facebookAdId)) {
            facebookNativeAd = new NativeAd(this, facebookAdId);
        } else {
            facebookNativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        }
        facebookNativeAd.setAdListener(new FacebookNativeAdListener(this, this));
        // MediaCacheFlag.ALL asks the library to fetch the ad's images and media before reporting
        // a load. FacebookNativeAdListener receives the result.
        facebookNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private void loadAdmobBanner() {
        admobContainer = (FrameLayout) findViewById(R.id.fl_admob);
        admobBannerView = new AdView(this);
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // The banner is 20 dp narrower than the screen in dp, and its height is that width times
        // 159/320 plus 30 dp. For example, if px2dp gives 360, adWidth is 340 and adHeight is
        // 340*159/320 + 30 = 168 + 30 = 198 after integer division.
        int adWidth = ScreenUtils.px2dp(getApplicationContext(), widthPixels) - 20;
        int adHeight = adWidth * 159 / 320 + 30;
        admobBannerView.setAdSize(new AdSize(adWidth, adHeight));
        // Same fallback pattern as the native ad: the database id for placement 1, AdMob source
        // and banner type, else the resource id.
        String admobAdId = OrmDBHelper.getHelper().getAdStrategyBeanDao().getAdId(1, AdSourceUtils.SOURCE_ADMOB, AdSourceUtils.TYPE_BANNER);
        LogUtils.log("++++++++AB", admobAdId, null);

        if (!StringUtils.isEmpty(admobAdId)) {
            admobBannerView.setAdUnitId(admobAdId);
        } else {
            admobBannerView.setAdUnitId(getString(R.string.admob_bigbanner_id));
        }
        admobBannerView.setAdListener(new AdmobBannerListener(this));
        // The banner is only attached here. The actual request is made in onCreate, after initAds
        // returns.
        admobContainer.addView(admobBannerView);
    }

    private void inflateFacebookView() {
        fbAdsContainer = (LinearLayout) findViewById(R.id.ll_fb_ads);
        // inflate with a non-null root attaches the layout to that root and returns the root.
        // fbNativeAdView is therefore the ll_fb_ads container itself, and bindAdToExtraView finds
        // the ad's child views by id inside it.
        fbNativeAdView = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.facebook_native_ads, fbAdsContainer);
    }

    private void loadAdSources() {
        try {
            // Each entry's adSource is mapped to a name through AdSourceUtils.toSourceName,
            // keeping the priority order from the DAO.
            ArrayList<AdStrategyBean> adListByPriority = OrmDBHelper.getHelper().getAdStrategyBeanDao().getAdListByPriority(1);
            if (adListByPriority != null) {
                ArrayList<String> sourceNames = new ArrayList<>();
                for (int i = 0; i < adListByPriority.size(); i++) {
                    sourceNames.add(AdSourceUtils.toSourceName(adListByPriority.get(i).adSource));
                }
                if (sourceNames != null && sourceNames.size() > 0) {
                    adSources = sourceNames;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default order when the database gives nothing usable: facebook first, then admob.
        if (adSources == null || adSources.size() == 0) {
            this.adSources = new ArrayList<>();
            adSources.add("facebook");
            adSources.add("admob");
        }
    }

    // The first call shows the requested ad directly; later calls restart the rotation from the top.
    void rotateAd(boolean first, boolean tapOnApp) {
        // The first call shows the Facebook ad when first is true and the AdMob banner otherwise,
        // with no time check. Every later call goes through showAdAt.
        if (this.adLoadCount == 0) {
            this.adLoadCount++;
            if (first) {
                showFacebookAd();
            } else {
                showAdmobBanner();
            }
        } else {
            // With adIndex reset, showAdAt uses the highest-priority source, and its time limits
            // can make the call change nothing.
            this.adIndex = 0;
            showAdAt(adIndex);
        }
    }

    /**
     * Hides both ad containers and shows the three spacers. The containers are null-checked, but
     * the spacers are assumed to be set by findViews.
     */
    private void showNoAdLayout() {
        if (this.fbAdsContainer != null) {
            this.fbAdsContainer.setVisibility(View.GONE);
        }
        if (this.admobContainer != null) {
            this.admobContainer.setVisibility(View.GONE);
        }
        if (this.spaceView1.getVisibility() == View.GONE) {
            this.spaceView1.setVisibility(View.VISIBLE);
        }
        if (this.spaceView2.getVisibility() == View.GONE) {
            this.spaceView2.setVisibility(View.VISIBLE);
        }
        if (this.spaceView3.getVisibility() == View.GONE) {
            this.spaceView3.setVisibility(View.VISIBLE);
        }
    }

    private void showAdmobBanner() {
        // Does nothing when the banner container is already visible. This check does not depend on
        // whether a banner has finished loading.
        if (this.admobContainer.getVisibility() != View.VISIBLE) {
            if (this.fbAdsContainer != null) {
                this.fbAdsContainer.setVisibility(View.GONE);
            }
            this.spaceView1.setVisibility(View.GONE);
            this.spaceView2.setVisibility(View.GONE);
            this.spaceView3.setVisibility(View.GONE);
            this.admobContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showFacebookAd() {
        // All four conditions must hold: an ad exists, it is the loaded one, the container exists,
        // and the container is not yet visible. A second call while the ad is showing therefore
        // does not rebind it.
        if (this.facebookNativeAd != null && this.facebookNativeAd == loadedAd && this.fbAdsContainer != null && this.fbAdsContainer.getVisibility() != View.VISIBLE) {
            this.fbAdsContainer.setVisibility(View.VISIBLE);
            if (this.admobContainer != null) {
                this.admobContainer.setVisibility(View.GONE);
            }
            this.spaceView1.setVisibility(View.GONE);
            this.spaceView2.setVisibility(View.GONE);
            this.spaceView3.setVisibility(View.GONE);
            // Unregisters the previous interaction registration before bindAdToExtraView registers
            // the view again.
            this.facebookNativeAd.unregisterView();
            bindAdToExtraView(facebookNativeAd, fbNativeAdView);
            // Set after binding, so this listener replaces the NativeAdTouchListener that
            // bindAdToExtraView installs.
            facebookNativeAd.setOnTouchListener(new FacebookAdTouchListener(this));
        }
    }

    // Shows the ad source at the given priority position, rate-limited per source.
    private void showAdAt(int position) {
        try {
            // An index past the end returns without changes. The catch also covers adSources being
            // null.
            if (position >= adSources.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String source = "facebook";
        try {
            try {
                // If the lookup fails, source keeps "facebook" and that source is tried.
                source = adSources.get(position);
            } catch (Exception e) {
            }
            if ("facebook".equalsIgnoreCase(source)) {
                // The timestamp is taken even if showFacebookAd's own checks stop it from
                // displaying anything. For example, a call 5 minutes after the last one is
                // skipped, while one 11 minutes later goes through and restarts the 10-minute
                // window.
                if (System.currentTimeMillis() - lastFacebookTime > 600000L) {
                    showFacebookAd();
                    lastFacebookTime = System.currentTimeMillis();
                }
            } else if ("admob".equalsIgnoreCase(source)) {
                // A 2-minute window works the same way for the banner. A call 90 seconds after the
                // last one leaves the layout unchanged.
                if (System.currentTimeMillis() - lastAdmobTime > 120000L) {
                    showAdmobBanner();
                    lastAdmobTime = System.currentTimeMillis();
                }
            } else if ("ziyou".equalsIgnoreCase(source)) {
                showNoAdLayout();
            } else if ("none".equalsIgnoreCase(source)) {
                showNoAdLayout();
            } else if (System.currentTimeMillis() - lastFacebookTime > 600000L) {
                showFacebookAd();
                lastFacebookTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each array element must be an object with a key_package string, which may hold several names
     * separated by commas; for example "a.b,c.d" adds a.b and c.d. Names are not trimmed,
     * duplicates are kept, and an element that fails to parse is logged and skipped.
     */
    private List<String> extractPackageNames(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        int i = 0;
        while (i < jsonArray.length()) {
            try {
                String[] packages = jsonArray.getJSONObject(i).getString("key_package").split(",");
                for (String packageName : packages) {
                    list.add(packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        return list;
    }

    // Keeps only the cache entries saved within the last given minutes and stores them back.
    private JSONArray pruneBatteryCache(int minutes, Context context) {
        // Minutes converted to milliseconds in int arithmetic; 5 gives 300000. The product fits in
        // an int up to 35791 minutes.
        int maxAge = minutes * 60 * 1000;
        JSONArray keptEntries = new JSONArray();
        try {
            JSONArray cachedEntries = readBatteryCache(context);
            for (int i = 0; i < cachedEntries.length(); i++) {
                JSONObject jsonObject = cachedEntries.getJSONObject(i);
                long savedTime = jsonObject.getLong("key_time");
                long currentTimeMillis = System.currentTimeMillis();
                // Keeps entries whose age lies in [0, maxAge). An entry with a time later than
                // now, such as after the clock is set back, has a negative age and is dropped.
                if (currentTimeMillis - savedTime < maxAge && currentTimeMillis - savedTime >= 0L) {
                    keptEntries.put(jsonObject);
                }
            }
            // commit writes synchronously and replaces the stored cache with the kept entries. If
            // an entry lacks key_time, getLong throws before this line, nothing is written, and
            // the entries collected so far are returned.
            PrefsUtils.getPreferences(context).edit().putString("save_battery_cache", keptEntries.toString()).commit();
            return keptEntries;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keptEntries;
    }

    private JSONArray readBatteryCache(Context context) {
        JSONArray jsonArray;
        try {
            // A missing key, an empty string or JSON that fails to parse all end in an empty
            // JSONArray, so callers never get null.
            String cache = PrefsUtils.getPreferences(context).getString("save_battery_cache", "");
            if (cache != null && cache.length() > 0) {
                jsonArray = new JSONArray(cache);
            } else {
                jsonArray = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray == null ? new JSONArray() : jsonArray;
    }

    private void findViews() {
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Only the last lock mode stays in effect, so the drawer ends up locked closed.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerList = (ListView) findViewById(R.id.lv_left);
        this.titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        this.timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        this.powerPercentageText = (TextView) findViewById(R.id.tv_power_percentage);
        this.timeRemainText = (TextView) findViewById(R.id.tv_time_remaind);
        this.chargeTipText = (TextView) findViewById(R.id.tv_charge_tip);
        this.timeHourText = (TextView) findViewById(R.id.tv_time_hour);
        this.timeHourNameText = (TextView) findViewById(R.id.tv_time_hour_name);
        this.timeMinuteText = (TextView) findViewById(R.id.tv_time_minute);
        this.chargeCompleteText = (TextView) findViewById(R.id.tv_charge_complete);
        this.optimizeCountText = (TextView) findViewById(R.id.tv_optimize_count);

        temperatureText = (TextView) findViewById(R.id.tv_battery_temperature);
        voltageText = (TextView) findViewById(R.id.tv_battery_voltage);

        powerRemainText = (TextView) findViewById(R.id.tv_power_remaind);
        optimizeLayout = (LinearLayout) findViewById(R.id.ll_optimize);

        // These two ids are the same containers that inflateFacebookView and loadAdmobBanner look
        // up, so the fields point at the same views.
        fbAdsLayout = (LinearLayout) findViewById(R.id.ll_fb_ads);
        admobLayout = (FrameLayout) findViewById(R.id.fl_admob);
        healthChargeLayout = (LinearLayout) findViewById(R.id.ll_health_charge);
        batteryInfoLayout = (LinearLayout) findViewById(R.id.ll_battery_info);
        this.batteryProgressBar = (BatteryProgressBar) findViewById(R.id.progressbig);
        // These three panels and the toggle containers below all route to onClick, which tells
        // them apart by view id.
        healthChargeLayout.setOnClickListener(this);
        batteryInfoLayout.setOnClickListener(this);
        optimizeLayout.setOnClickListener(this);
        this.scrollView = (PullToRefreshScrollView) findViewById(R.id.lv_base_list);
        // PULL_FROM_END allows only the pull-up gesture; ScrollRefreshListener handles the
        // refresh.
        this.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.scrollView.setOnRefreshListener(new ScrollRefreshListener(this));
        this.spaceView1 = findViewById(R.id.view_space_1);
        this.spaceView2 = findViewById(R.id.view_space_2);
        this.spaceView3 = findViewById(R.id.view_space_3);

        // The clickable ids are the toggle containers. Their icon and text children are looked up
        // separately below, and the update methods look them up again.
        findViewById(R.id.toggle_wlan).setOnClickListener(this);
        findViewById(R.id.toggle_mobile_data).setOnClickListener(this);
        findViewById(R.id.toggle_brightness).setOnClickListener(this);
        findViewById(R.id.toggle_ring).setOnClickListener(this);
        findViewById(R.id.toggle_vibrate).setOnClickListener(this);
        findViewById(R.id.toggle_gps).setOnClickListener(this);
        findViewById(R.id.toggle_bluetooth).setOnClickListener(this);
        findViewById(R.id.toggle_airplan).setOnClickListener(this);
        findViewById(R.id.toggle_timeout).setOnClickListener(this);
        findViewById(R.id.toggle_rotation).setOnClickListener(this);
        findViewById(R.id.toggle_data_sync).setOnClickListener(this);

        this.wlanIcon = (ImageView) findViewById(R.id.toggle_wlan_img);
        this.mobileDataIcon = (ImageView) findViewById(R.id.toggle_mobile_data_img);
        this.brightnessIcon = (ImageView) findViewById(R.id.toggle_brightness_img);
        this.ringIcon = (ImageView) findViewById(R.id.toggle_ring_img);
        this.vibrateIcon = (ImageView) findViewById(R.id.toggle_vibrate_img);
        this.gpsIcon = (ImageView) findViewById(R.id.toggle_gps_img);
        this.bluetoothIcon = (ImageView) findViewById(R.id.toggle_bluetooth_img);
        this.airplaneIcon = (ImageView) findViewById(R.id.toggle_airplan_img);
        this.timeoutIcon = (ImageView) findViewById(R.id.toggle_timeout_img);
        this.rotationIcon = (ImageView) findViewById(R.id.toggle_rotation_img);
        this.dataSyncIcon = (ImageView) findViewById(R.id.toggle_data_sync_img);
        this.wlanText = (TextView) findViewById(R.id.toggle_wlan_text);
        this.mobileDataText = (TextView) findViewById(R.id.toggle_mobile_data_text);
        this.brightnessText = (TextView) findViewById(R.id.toggle_brightness_text);
        this.ringText = (TextView) findViewById(R.id.toggle_ring_text);
        this.vibrateText = (TextView) findViewById(R.id.toggle_vibrate_text);
        this.gpsText = (TextView) findViewById(R.id.toggle_gps_text);
        this.bluetoothText = (TextView) findViewById(R.id.toggle_bluetooth_text);
        this.airplaneText = (TextView) findViewById(R.id.toggle_airplan_text);
        this.timeoutText = (TextView) findViewById(R.id.toggle_timeout_text);
        this.rotationText = (TextView) findViewById(R.id.toggle_rotation_text);
        this.dataSyncText = (TextView) findViewById(R.id.toggle_data_sync_text);
    }

    private void initExtras() {
    }

    // Collects running user apps and services that may be stopped, skipping ignored and recently optimized packages.
    final List<AppProcessBean> collectOptimizableApps() {
        // Pruning before reading means a cached package blocks the scan only while its entry is
        // younger than 300000 ms.
        pruneBatteryCache(5, this);
        List<String> cachedPackages = loadCachedPackages();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager packageManager = getPackageManager();
        List<AppProcessBean> apps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        Set<String> addedPackages = new HashSet<>();
        // Filling ignoreList here also tells onResume that a scan has run, until the optimize
        // click clears it.
        if (this.ignoreList == null) {
            this.ignoreList = ProcessConstants.IGNORED_PACKAGES;
        }
        int size = runningAppProcesses.size();
        for (int i = 0; i < size; i++) {
            int pid = runningAppProcesses.get(i).pid;
            // The process name is used as the package name. For a process such as one named with a
            // suffix after a colon, getPackageInfo throws NameNotFoundException and the empty
            // catch skips it, though its package can still be found in the service pass.
            String processName = runningAppProcesses.get(i).processName;
            try {
                if (this.ignoreList != null && this.ignoreList.size() > 0 && this.ignoreList.contains(processName)) {
                    continue;
                }
                if (cachedPackages != null && cachedPackages.contains(processName)) {
                    continue;
                }
                // The signatures are only passed on to AppUtils.isSystemApp.
                PackageInfo packageInfo = packageManager.getPackageInfo(processName, PackageManager.GET_SIGNATURES);
                if (!AppUtils.isSystemApp(packageManager, packageInfo)) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(processName, 0);
                    // A non-system app is still dropped when AppUtils.isExcludedApp accepts it or
                    // when it is on SafeProcessList.
                    if (!(AppUtils.isExcludedApp(this, processName) || SafeProcessList.getPackages().contains(processName))) {
                        AppProcessBean appProcessBean = new AppProcessBean();
                        appProcessBean.packageName = processName;
                        // loadLabel gives the user-visible app name; the package name is the
                        // fallback when no label is set.
                        appProcessBean.appName = applicationInfo.loadLabel(packageManager).toString();
                        appProcessBean.pid = pid;
                        // addedPackages records every package added, so the service pass below
                        // cannot add it a second time.
                        addedPackages.add(appProcessBean.packageName);
                        apps.add(appProcessBean);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Integer.MAX_VALUE asks for every running service. Packages already found as processes
        // are skipped via addedPackages. For a package with several services, only the first one
        // is kept, together with that service's pid.
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            int pid = serviceInfo.pid;
            String packageName = serviceInfo.service.getPackageName();
            // Ignored and recently cached packages are filtered before any PackageManager lookup,
            // so they cost no exception.
            if (this.ignoreList != null && this.ignoreList.size() > 0 && this.ignoreList.contains(packageName)
                    || cachedPackages != null && cachedPackages.contains(packageName)) {
                continue;
            }
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // The same system, excluded and safe-list checks as the process pass, plus the
                // duplicate check against addedPackages.
                if (!(AppUtils.isSystemApp(packageManager, packageInfo) || AppUtils.isExcludedApp(this, packageName) || SafeProcessList.getPackages().contains(packageName) || addedPackages.contains(packageName))) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    AppProcessBean appProcessBean = new AppProcessBean();
                    appProcessBean.appName = applicationInfo.loadLabel(packageManager).toString();
                    appProcessBean.packageName = packageName;
                    appProcessBean.pid = pid;
                    addedPackages.add(packageName);
                    apps.add(appProcessBean);
                }
            } catch (Exception e) {
            }
        }
        // The list is stored as well as returned, so a later optimize click can send it to
        // BatteryOptimizeActivity.
        this.optimizeList = apps;
        return apps;
    }

    public int getOptimizeCount() {
        return 0;
    }

    public void applyOpenStatusColor(TextView textView) {
        // The three apply*StatusColor helpers load a colour state list from resources: open for
        // on, close for off and wait for in between. A null list leaves the text colour as it was.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.open_status_color);
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
    }

    public void applyCloseStatusColor(TextView textView) {
        ColorStateList colorStateList = getResources().getColorStateList(R.color.close_status_color);
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
    }

    public void applyWaitStatusColor(TextView textView) {
        ColorStateList colorStateList = getResources().getColorStateList(R.color.wait_status_color);
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
    }

    public void bindAdToExtraView(NativeAd nativeAd, View extraView) {
        nativeAd.setOnTouchListener(new NativeAdTouchListener(this));
        ImageView iconView = (ImageView) extraView.findViewById(R.id.nativeAdIcon);
        TextView titleView = (TextView) extraView.findViewById(R.id.nativeAdTitle);
        TextView bodyView = (TextView) extraView.findViewById(R.id.nativeAdBody);
        MediaView mediaView = (MediaView) extraView.findViewById(R.id.nativeAdMedia);
        Button callToActionButton = (Button) extraView.findViewById(R.id.nativeAdCallToAction);
        FrameLayout adRootView = (FrameLayout) extraView.findViewById(R.id.layout_fb_image);
        // The call-to-action button is made visible each time, while the body view is hidden when
        // the ad has no body text.
        callToActionButton.setText(nativeAd.getAdCallToAction());
        callToActionButton.setVisibility(View.VISIBLE);
        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());
        if (TextUtils.isEmpty(nativeAd.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The media spans the screen width minus 48 dp, keeps the cover's aspect ratio and is
        // capped at a third of the screen height. For example, on a 1080x1920 px screen where
        // dp2px(48) is 144, mediaWidth is 936, and a 1200x628 cover gives 936/1200*628 = 489 px,
        // below the 640 cap. A 600x600 cover would give 936 and be capped at 640.
        int mediaWidth = displayMetrics.widthPixels - DensityUtils.dp2px(this, 48);
        // The division is done in double. A zero cover width gives infinity, which the int cast
        // turns into Integer.MAX_VALUE, so the cap wins.
        height = Math.min((int) (((double) mediaWidth) / width * height), displayMetrics.heightPixels / 3);
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(mediaWidth, height));
        mediaView.setNativeAd(nativeAd);
        // The AdChoicesView is created for the first ad bound and kept on later binds. Its 24 dp
        // icon sits at the right of layout_fb_image.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd, true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 24), DensityUtils.dp2px(this, 24));
            layoutParams.gravity = Gravity.RIGHT;
            adRootView.addView(adChoicesView, layoutParams);
        }
        // Registration comes last, after every child view is filled. The library handles clicks
        // and impressions on the whole container.
        nativeAd.registerViewForInteraction(extraView);
    }

    public void updateWlanState() {
        // The views are looked up again on every update, so the update methods do not depend on
        // findViews having run.
        this.wlanIcon = (ImageView) findViewById(R.id.toggle_wlan_img);
        this.wlanText = (TextView) findViewById(R.id.toggle_wlan_text);
        // The raw WifiManager state is stored so that toggleWlan can decide its direction from it.
        this.wlanState = DeviceSettings.getWifiState(this);
        // Enabled is shown as on and disabled as off. Any other state gets the in-between icon and
        // the wait colour.
        if (WifiManager.WIFI_STATE_ENABLED == this.wlanState) {
            this.wlanIcon.setImageResource(R.drawable.settings_app_wifi_on);
            applyOpenStatusColor(wlanText);
            return;
        }
        if (WifiManager.WIFI_STATE_DISABLED == this.wlanState) {
            this.wlanIcon.setImageResource(R.drawable.settings_app_wifi_off);
            applyCloseStatusColor(wlanText);
            return;
        }
        this.wlanIcon.setImageResource(R.drawable.settings_app_wifi_mid);
        applyWaitStatusColor(wlanText);
    }

    public void toggleWlan() {
        // The icon stays in the wait state until updateWlanState runs again. The choice uses
        // wlanState from the last update, so any state other than enabled, including in-between
        // ones, requests enabling.
        this.wlanIcon.setImageResource(R.drawable.settings_app_wifi_mid);
        applyWaitStatusColor(wlanText);
        // The two toasts differ in length: short for closing, long for opening.
        if (WifiManager.WIFI_STATE_ENABLED == this.wlanState) {
            Toast.makeText(this, R.string.wlan_is_closing, Toast.LENGTH_SHORT).show();
            DeviceSettings.setWifiEnabled(this, false);
        } else {
            Toast.makeText(this, R.string.wlan_is_opening, Toast.LENGTH_LONG).show();
            DeviceSettings.setWifiEnabled(this, true);
        }
    }

    public void updateMobileDataState() {
        this.mobileDataIcon = (ImageView) findViewById(R.id.toggle_mobile_data_img);
        this.mobileDataText = (TextView) findViewById(R.id.toggle_mobile_data_text);

        // The result is cached in mobileDataOn, which toggleMobileData reads instead of querying
        // again.
        this.mobileDataOn = DeviceSettings.isMobileDataEnabled(this, null);
        if (this.mobileDataOn) {
            this.mobileDataIcon.setImageResource(R.drawable.settings_app_mobile_on);
            applyOpenStatusColor(mobileDataText);
            return;
        }

        this.mobileDataIcon.setImageResource(R.drawable.settings_app_mobile_off);
        applyCloseStatusColor(mobileDataText);
    }

    public void toggleMobileData() {
        // The icon, colour, toast and cached flag change only when setMobileDataEnabled returns
        // true. A false return leaves everything as it was and shows no toast.
        if (this.mobileDataOn) {
            if (DeviceSettings.setMobileDataEnabled(this, false)) {
                this.mobileDataIcon.setImageResource(R.drawable.settings_app_mobile_off);
                applyCloseStatusColor(mobileDataText);
                Toast.makeText(this, R.string.mobile_data_is_closing, Toast.LENGTH_SHORT).show();
                this.mobileDataOn = false;
            }
        } else if (DeviceSettings.setMobileDataEnabled(this, true)) {
            this.mobileDataIcon.setImageResource(R.drawable.settings_app_mobile_on);
            applyOpenStatusColor(mobileDataText);
            Toast.makeText(this, R.string.mobile_data_is_opening, Toast.LENGTH_LONG).show();
            this.mobileDataOn = true;
        }
    }

    public void updateBrightnessState() {
        this.brightnessIcon = (ImageView) findViewById(R.id.toggle_brightness_img);
        this.brightnessText = (TextView) findViewById(R.id.toggle_brightness_text);

        this.brightness = DeviceSettings.getBrightness(this);
        this.autoBrightness = DeviceSettings.isAutoBrightness(this);

        // Auto mode takes precedence over the stored level. Otherwise, a raw level below 70 maps
        // to low (26), below 230 to mid (127), and anything else to high (255). For example, 100
        // becomes 127, so the next cycle goes to high.
        if (this.autoBrightness) {
            this.brightnessIcon.setImageResource(R.drawable.settings_app_screen_auto);
            applyOpenStatusColor(brightnessText);
        } else if (this.brightness < 70) {
            this.brightnessIcon.setImageResource(R.drawable.settings_app_screen_low);
            applyCloseStatusColor(brightnessText);
            this.brightness = 26;
        } else if (this.brightness < 230) {
            this.brightnessIcon.setImageResource(R.drawable.settings_app_screen_mid);
            applyOpenStatusColor(brightnessText);
            this.brightness = 127;
        } else {
            this.brightnessIcon.setImageResource(R.drawable.settings_app_screen_high);
            applyOpenStatusColor(brightnessText);
            this.brightness = 255;
        }
    }

    public void cycleBrightness() {
        // The cycle is auto, then low 26 with auto off, then mid 127, then high 255, then back to
        // auto. It relies on updateBrightnessState having snapped brightness, because any other
        // value with auto off makes a tap do nothing.
        if (this.autoBrightness) {
            this.brightnessIcon.setImageResource(R.drawable.settings_app_screen_low);
            applyCloseStatusColor(brightnessText);
            Toast.makeText(this, R.string.set_screen_low, Toast.LENGTH_SHORT).show();
            this.brightness = 26;
            DeviceSettings.setBrightness(this, this.brightness);
            DeviceSettings.disableAutoBrightness(this);
            this.autoBrightness = false;
        } else if (this.brightness == 26) {
            this.brightnessIcon.setImageResource(R.drawable.settings_app_screen_mid);
            applyOpenStatusColor(brightnessText);
            Toast.makeText(this, R.string.set_screen_mid, Toast.LENGTH_SHORT).show();
            this.brightness = 127;
            DeviceSettings.setBrightness(this, this.brightness);
        } else if (this.brightness == 127) {
            this.brightnessIcon.setImageResource(R.drawable.settings_app_screen_high);
            Toast.makeText(this, R.string.set_screen_high, Toast.LENGTH_SHORT).show();
            this.brightness = 255;
            DeviceSettings.setBrightness(this, this.brightness);
        } else if (this.brightness == 255) {
            this.brightnessIcon.setImageResource(R.drawable.settings_app_screen_auto);
            Toast.makeText(this, R.string.set_screen_auto, Toast.LENGTH_SHORT).show();
            // The manual level 26 is written before auto mode is switched back on.
            this.brightness = 26;
            DeviceSettings.setBrightness(this, this.brightness);
            DeviceSettings.enableAutoBrightness(this);
            this.autoBrightness = true;
        }
    }

    public void updateRingState() {
        this.ringIcon = (ImageView) findViewById(R.id.toggle_ring_img);
        this.ringText = (TextView) findViewById(R.id.toggle_ring_text);
        // The ringer state is cached for toggleRing, which flips based on this flag.
        this.ringOn = DeviceSettings.isRingerOn(this);
        if (this.ringOn) {
            this.ringIcon.setImageResource(R.drawable.settings_app_ring_on);
            applyOpenStatusColor(this.ringText);
            return;
        }
        this.ringIcon.setImageResource(R.drawable.settings_app_ring_off);
        applyCloseStatusColor(this.ringText);
    }

    public void toggleRing() {
        if (this.ringOn) {
            this.ringIcon.setImageResource(R.drawable.settings_app_ring_off);
            applyCloseStatusColor(this.ringText);
            Toast.makeText(this, R.string.ring_is_closing, Toast.LENGTH_SHORT).show();
            // The vibrate argument is read fresh from DeviceSettings at call time rather than
            // taken from the cached vibrateOn.
            DeviceSettings.setRinger(this, false, DeviceSettings.isVibrateOn(this));
            this.ringOn = false;
        } else {
            this.ringIcon.setImageResource(R.drawable.settings_app_ring_on);
            applyOpenStatusColor(this.ringText);
            Toast.makeText(this, R.string.ring_is_opening, Toast.LENGTH_SHORT).show();
            DeviceSettings.setRinger(this, true, DeviceSettings.isVibrateOn(this));
            this.ringOn = true;
        }
    }

    public void updateRotationState() {
        this.rotationIcon = (ImageView) findViewById(R.id.toggle_rotation_img);
        this.rotationText = (TextView) findViewById(R.id.toggle_rotation_text);
        this.rotationOn = DeviceSettings.isAutoRotateOn(this);
        // Only the icon is null-checked here, and the text colour is applied only when the icon
        // exists.
        if (this.rotationIcon != null) {
            if (this.rotationOn) {
                this.rotationIcon.setImageResource(R.drawable.settings_app_rotation_on);
                applyOpenStatusColor(this.rotationText);
                return;
            }
            this.rotationIcon.setImageResource(R.drawable.settings_app_rotation_off);
            applyCloseStatusColor(this.rotationText);
        }
    }

    public void toggleRotation() {
        if (this.rotationOn) {
            this.rotationIcon.setImageResource(R.drawable.settings_app_rotation_off);
            applyCloseStatusColor(this.rotationText);
            Toast.makeText(this, R.string.rotation_is_closing, Toast.LENGTH_SHORT).show();
            // Auto-rotate is written as 0 for off and 1 for on.
            DeviceSettings.setAutoRotate(this, 0);
            this.rotationOn = false;
            return;
        }
        this.rotationIcon.setImageResource(R.drawable.settings_app_rotation_on);
        applyOpenStatusColor(this.rotationText);
        Toast.makeText(this, R.string.rotation_is_opening, Toast.LENGTH_SHORT).show();
        DeviceSettings.setAutoRotate(this, 1);
        this.rotationOn = true;
    }

    public void updateVibrateState() {
        this.vibrateIcon = (ImageView) findViewById(R.id.toggle_vibrate_img);
        this.vibrateText = (TextView) findViewById(R.id.toggle_vibrate_text);
        this.vibrateOn = DeviceSettings.isVibrateOn(this);
        if (this.vibrateOn) {
            this.vibrateIcon.setImageResource(R.drawable.settings_app_vibrate_on);
            applyOpenStatusColor(this.vibrateText);
            return;
        }
        this.vibrateIcon.setImageResource(R.drawable.settings_app_vibrate_off);
        applyCloseStatusColor(this.vibrateText);
    }

    public void toggleVibrate() {
        if (this.vibrateOn) {
            this.vibrateIcon.setImageResource(R.drawable.settings_app_vibrate_off);
            applyCloseStatusColor(this.vibrateText);
            Toast.makeText(this, R.string.vibrate_is_closing, Toast.LENGTH_SHORT).show();
            // The third argument is the negation of the ringer state, read from the system at the
            // time of the call.
            DeviceSettings.setVibrate(this, false, !DeviceSettings.isRingerOn(this));
            this.vibrateOn = false;
            return;
        }
        this.vibrateIcon.setImageResource(R.drawable.settings_app_vibrate_on);
        applyOpenStatusColor(this.vibrateText);
        Toast.makeText(this, R.string.vibrate_is_opening, Toast.LENGTH_SHORT).show();
        DeviceSettings.setVibrate(this, true, !DeviceSettings.isRingerOn(this));
        this.vibrateOn = true;
    }

    public void updateTimeoutState() {
        this.timeoutIcon = (ImageView) findViewById(R.id.toggle_timeout_img);
        this.timeoutText = (TextView) findViewById(R.id.toggle_timeout_text);
        this.screenTimeout = DeviceSettings.getScreenTimeout(this);
        // 15000, 60000 and 600000 ms are 15 seconds, 1 minute and 10 minutes, each with its own
        // icon and the open colour. Any other timeout shows the default icon in the close colour.
        if (15000 == this.screenTimeout) {
            this.timeoutIcon.setImageResource(R.drawable.settings_app_screentimeout_15s);
            applyOpenStatusColor(this.timeoutText);
        } else if (60000 == this.screenTimeout) {
            this.timeoutIcon.setImageResource(R.drawable.settings_app_screentimeout_1min);
            applyOpenStatusColor(this.timeoutText);
        } else if (600000 == this.screenTimeout) {
            this.timeoutIcon.setImageResource(R.drawable.settings_app_screentimeout_10min);
            applyOpenStatusColor(this.timeoutText);
        } else {
            this.timeoutIcon.setImageResource(R.drawable.settings_app_screentimeout_default);
            applyCloseStatusColor(this.timeoutText);
        }
    }

    public void cycleTimeout() {
        // The cycle is 15 s, then 1 min, then 10 min, then back to 15 s. An unrecognised timeout,
        // such as 30000, jumps to 15000 and is the only step that also switches the text to the
        // open colour.
        if (15000 == this.screenTimeout) {
            this.timeoutIcon.setImageResource(R.drawable.settings_app_screentimeout_1min);
            Toast.makeText(this, R.string.timeout_set_to_1m, Toast.LENGTH_SHORT).show();
            this.screenTimeout = 60000;
            DeviceSettings.setScreenTimeout(this, this.screenTimeout);
        } else if (60000 == this.screenTimeout) {
            this.timeoutIcon.setImageResource(R.drawable.settings_app_screentimeout_10min);
            Toast.makeText(this, R.string.timeout_set_to_10m, Toast.LENGTH_SHORT).show();
            this.screenTimeout = 600000;
            DeviceSettings.setScreenTimeout(this, this.screenTimeout);
        } else if (600000 == this.screenTimeout) {
            this.timeoutIcon.setImageResource(R.drawable.settings_app_screentimeout_15s);
            Toast.makeText(this, R.string.timeout_set_to_15s, Toast.LENGTH_SHORT).show();
            this.screenTimeout = 15000;
            DeviceSettings.setScreenTimeout(this, this.screenTimeout);
        } else {
            this.timeoutIcon.setImageResource(R.drawable.settings_app_screentimeout_15s);
            Toast.makeText(this, R.string.timeout_set_to_15s, Toast.LENGTH_SHORT).show();
            this.screenTimeout = 15000;
            applyOpenStatusColor(this.timeoutText);
            DeviceSettings.setScreenTimeout(this, this.screenTimeout);
        }
    }

    public void updateAirplaneState() {
        this.airplaneIcon = (ImageView) findViewById(R.id.toggle_airplan_img);
        this.airplaneText = (TextView) findViewById(R.id.toggle_airplan_text);
        if (DeviceSettings.isAirplaneModeOn(this)) {
            this.airplaneIcon.setImageResource(R.drawable.settings_app_airplan_on);
            applyOpenStatusColor(this.airplaneText);
            return;
        }
        this.airplaneIcon.setImageResource(R.drawable.settings_app_airplan_off);
        applyCloseStatusColor(this.airplaneText);
    }

    public void toggleAirplane() {
        // Only the switch is requested here. The icon is refreshed by updateAirplaneState, which
        // refreshAllToggles runs on the next onResume.
        DeviceSettings.switchAirplaneMode(this);
    }

    public void updateDataSyncState() {
        this.dataSyncIcon = (ImageView) findViewById(R.id.toggle_data_sync_img);
        this.dataSyncText = (TextView) findViewById(R.id.toggle_data_sync_text);
        this.dataSyncOn = DeviceSettings.isSyncEnabled(this);
        if (this.dataSyncOn) {
            this.dataSyncIcon.setImageResource(R.drawable.settings_app_sync_on);
            applyOpenStatusColor(this.dataSyncText);
            return;
        }
        this.dataSyncIcon.setImageResource(R.drawable.settings_app_sync_off);
        applyCloseStatusColor(this.dataSyncText);
    }

    public void toggleDataSync() {
        if (this.dataSyncOn) {
            this.dataSyncIcon.setImageResource(R.drawable.settings_app_sync_off);
            applyCloseStatusColor(this.dataSyncText);
            Toast.makeText(this, R.string.sync_is_closing, Toast.LENGTH_SHORT).show();
            // setSyncEnabled takes no context; the cached flag is flipped right after the call.
            DeviceSettings.setSyncEnabled(false);
            this.dataSyncOn = false;
            return;
        }
        this.dataSyncIcon.setImageResource(R.drawable.settings_app_sync_on);
        applyOpenStatusColor(this.dataSyncText);
        Toast.makeText(this, R.string.sync_is_opening, Toast.LENGTH_SHORT).show();
        DeviceSettings.setSyncEnabled(true);
        this.dataSyncOn = true;
    }

    public void updateBluetoothState() {
        this.bluetoothIcon = (ImageView) findViewById(R.id.toggle_bluetooth_img);
        this.bluetoothText = (TextView) findViewById(R.id.toggle_bluetooth_text);
        if (DeviceSettings.isBluetoothEnabled()) {
            this.bluetoothIcon.setImageResource(R.drawable.settings_app_bluetooth_on);
            applyOpenStatusColor(this.bluetoothText);
            return;
        }
        this.bluetoothIcon.setImageResource(R.drawable.settings_app_bluetooth_off);
        applyCloseStatusColor(this.bluetoothText);
    }

    public void toggleBluetooth() {
        // Both branches run only while bluetoothState is 1. The closing branch updates the icon at
        // once, while the opening branch only shows a toast and leaves the icon as it was.
        if (DeviceSettings.isBluetoothEnabled() && this.bluetoothState == 1) {
            this.bluetoothIcon.setImageResource(R.drawable.settings_app_bluetooth_off);
            applyCloseStatusColor(this.bluetoothText);
            Toast.makeText(this, R.string.bluetooth_is_closing, Toast.LENGTH_SHORT).show();
            DeviceSettings.setBluetoothEnabled(false);
            this.bluetoothState = 0;
            // Each accepted tap starts bluetoothRunnable on a new thread.
            new Thread(this.bluetoothRunnable).start();
        } else if (!DeviceSettings.isBluetoothEnabled() && this.bluetoothState == 1) {
            Toast.makeText(this, R.string.bluetooth_is_opening, Toast.LENGTH_SHORT).show();
            DeviceSettings.setBluetoothEnabled(true);
            this.bluetoothState = 0;
            new Thread(this.bluetoothRunnable).start();
        }
    }

    public void updateGpsState() {
        this.gpsIcon = (ImageView) findViewById(R.id.toggle_gps_img);
        this.gpsText = (TextView) findViewById(R.id.toggle_gps_text);
        if (DeviceSettings.isGpsEnabled(this)) {
            this.gpsIcon.setImageResource(R.drawable.settings_app_gps_on);
            applyOpenStatusColor(this.gpsText);
            return;
        }
        this.gpsIcon.setImageResource(R.drawable.settings_app_gps_off);
        applyCloseStatusColor(this.gpsText);
    }

    public void toggleGps() {
        // Delegates entirely to DeviceSettings.switchGps; the GPS icon is not updated here.
        DeviceSettings.switchGps(this);
    }

    private void refreshAllToggles() {
        // Each update looks up its views again and re-reads system state, which resets the cached
        // flags the toggles depend on.
        updateWlanState();
        updateMobileDataState();
        updateBrightnessState();
        updateRingState();
        updateVibrateState();
        updateGpsState();
        updateBluetoothState();
        updateAirplaneState();
        updateTimeoutState();
        updateRotationState();
        updateDataSyncState();
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = new Date().getTime();
        // An open drawer takes precedence over the exit logic. Otherwise, two presses less than
        // 2000 ms apart exit; for example, presses at 0 and 1500 ms exit, while a second press at
        // 2500 ms shows the hint again and restarts the window.
        if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            this.drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (currentTimeMillis - this.lastBackPressTime < 2000) {
            finish();
            // ExitRunnable is posted to a new Handler 200 ms after finish is called.
            new Handler().postDelayed(new ExitRunnable(this), 200);
        } else {
            // The time is recorded only on a press that shows the hint, so the window always
            // counts from the last hint.
            this.lastBackPressTime = currentTimeMillis;
            if (!isFinishing()) {
                Toast.makeText(this, getResources().getString(R.string.quithint), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before findViews, and initAds must run before
        // admobBannerView.loadAd because initAds creates the banner view.
        setContentView(R.layout.activity_main);
        this.locationInfo = new LocationInfoBean(this);
        findViews();
        initExtras();
        this.adLoadCount = 0;
        initAds();
        loadFacebookNativeAd();
        this.admobBannerView.loadAd(new AdRequest.Builder().build());
        this.handler = new MainHandler(this);
        this.refreshRunnable = new OptimizeScanRunnable(this);
        // The handler and runnables are created last, and onResume, which runs after onCreate,
        // uses refreshRunnable.
        this.bluetoothRunnable = new BluetoothStateRunnable(this);
    }

    @Override
    protected void onDestroy() {
        // Each ad object is destroyed before super.onDestroy; the null checks cover ads that were
        // never created.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        if (this.admobBannerView != null) {
            this.admobBannerView.destroy();
        }
        if (this.facebookNativeAd != null) {
            this.facebookNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Any tap on a drawer item closes the drawer without further action.
        this.drawerLayout.closeDrawer(this.drawerList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("MainActivity");
        AnalyticsAgent.onPause(this);
        StatsAgent.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that was not
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.batteryReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("MainActivity");
        AnalyticsAgent.onResume(this);
        StatsAgent.onResume();
        refreshAllToggles();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        registerReceiver(this.batteryReceiver, intentFilter);
        this.powerLevel = (int) DeviceSettings.getBatteryLevel(this);
        // The scan runs on a background thread only while ignoreList is null, which is on the
        // first resume or after an optimize click. A count of zero or less hides the badge;
        // otherwise the badge shows the number.
        if (this.ignoreList == null) {
            new Thread(this.refreshRunnable).start();
            int count = getOptimizeCount();
            if (count <= 0) {
                this.optimizeCountText.setVisibility(View.GONE);
                return;
            }
            this.optimizeCountText.setVisibility(View.VISIBLE);
            this.optimizeCountText.setText("" + count);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.toggle_airplan:
                toggleAirplane();
                return;
            case R.id.toggle_bluetooth:
                toggleBluetooth();
                return;
            case R.id.toggle_brightness:
                cycleBrightness();
                return;
            case R.id.toggle_data_sync:
                toggleDataSync();
                return;
            case R.id.toggle_gps:
                toggleGps();
                return;
            case R.id.toggle_mobile_data:
                toggleMobileData();
                return;
            case R.id.toggle_ring:
                toggleRing();
                return;
            case R.id.toggle_rotation:
                toggleRotation();
                return;
            case R.id.toggle_timeout:
                cycleTimeout();
                return;
            case R.id.toggle_vibrate:
                toggleVibrate();
                return;
            case R.id.toggle_wlan:
                toggleWlan();
                return;
            case R.id.ll_health_charge:
                startActivity(new Intent(this, HealthChargeActivity.class));
                return;
            case R.id.ll_battery_info:
                startActivity(new Intent(this, PhoneCoolerActivity.class));
                return;
            case R.id.ll_optimize:
                // Clearing ignoreList makes the next onResume start a new scan. optimizeList holds
                // the last list stored by collectOptimizableApps, or null if it has not run.
                this.ignoreList = null;
                intent = new Intent(this, BatteryOptimizeActivity.class);
                intent.putExtra("optimizelist", (Serializable) this.optimizeList);
                startActivity(intent);
                return;
            default:
                return;
        }
    }
}
