/*
 * Receives the scan's list through the Intent extra "optimizelist", shows the app names in a plain
 * list, and on the button stops each package's background processes. It then appends one JSON
 * entry with the time and the comma-joined package names to a stored array, and closes the screen.
 */
package com.calnevio.battery.activity;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calnevio.battery.bean.AppProcessBean;
import com.calnevio.battery.utils.LogUtils;
import com.calnevio.battery.utils.PrefsUtils;
import com.doctor.power.saver.lite.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that the main screen's scan found and stops them on request. The stopped apps are
 * recorded in the "save_battery_cache" preference, so that a scan within five minutes leaves them
 * out.
 */
public class BatteryOptimizeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate from the Intent. onClick can only run when the list is non-empty, because
     * the click listener is set only then.
     */
    private List<AppProcessBean> apps;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_battery_optimize);
        // The cast is unchecked, so a list of another element type fails later, in the loop, not
        // here.
        apps = (List<AppProcessBean>) getIntent().getSerializableExtra("optimizelist");
        // A missing or empty list shows the empty text and hides the button, and no click listener
        // is set.
        if (apps == null || apps.isEmpty()) {
            findViewById(R.id.tv_optimize_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_optimize).setVisibility(View.GONE);
            return;
        }
        List<String> names = new ArrayList<>();
        for (AppProcessBean app : apps) {
            names.add(app.appName);
        }
        ((ListView) findViewById(R.id.lv_optimize)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Registered only after the list proved non-empty, which lets onClick walk apps without a
        // null check.
        findViewById(R.id.btn_optimize).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<String> packages = new ArrayList<>();
        for (AppProcessBean app : apps) {
            // Asks the system to end the package's background processes. An app in the foreground
            // isn't stopped this way.
            activityManager.killBackgroundProcesses(app.packageName);
            packages.add(app.packageName);
        }
        SharedPreferences preferences = PrefsUtils.getPreferences(this);
        try {
            // The stored array is read first and this run's entry appended, so earlier runs stay.
            // An absent key starts from an empty array.
            JSONArray cache = new JSONArray(preferences.getString("save_battery_cache", "[]"));
            // Example entry: {"key_time": <now in ms>, "key_package": "com.a,com.b"}.
            cache.put(new JSONObject().put("key_time", System.currentTimeMillis()).put("key_package", TextUtils.join(",", packages)));
            // commit writes synchronously, so the entry is stored before the screen closes.
            preferences.edit().putString("save_battery_cache", cache.toString()).commit();
        } catch (JSONException e) {
            // An unreadable stored value loses this run's entry, but the processes are already
            // stopped and the screen still closes.
            LogUtils.log("BatteryOptimize", "battery cache unreadable", e);
        }
        finish();
    }
}
