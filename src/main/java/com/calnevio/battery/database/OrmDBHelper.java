/*
 * A singleton that init builds from the application context and getHelper hands out. The open
 * helper calls onCreate only when the database file is first made, and that creates ad_strategy
 * from AdStrategyBean's annotations. SQL failures in setup and DAO creation become
 * IllegalStateException.
 */
package com.calnevio.battery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnevio.battery.bean.AdStrategyBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's one SQLite database, holding the ad strategy table.
 */
public class OrmDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "battery.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Null until init runs, so getHelper returns null before that.
     */
    private static OrmDBHelper helper;

    private OrmDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** Called once by the application as it starts. */
    public static synchronized void init(Context context) {
        // Holding the application context, not an activity, keeps no screen alive through the
        // static field. A second call replaces the helper.
        helper = new OrmDBHelper(context.getApplicationContext());
    }

    public static synchronized OrmDBHelper getHelper() {
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when battery.db doesn't exist yet. Later starts open the existing file.
            TableUtils.createTable(connectionSource, AdStrategyBean.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }

    public AdStrategyBeanDao getAdStrategyBeanDao() {
        try {
            // getDao returns an AdStrategyBeanDao because AdStrategyBean names that class as its
            // daoClass.
            return getDao(AdStrategyBean.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
