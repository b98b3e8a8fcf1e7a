/*
 * Extends OrmLite's BaseDaoImpl and adds two read queries, both filtered by page number. Query
 * errors are thrown from one method and swallowed in the other.
 */
package com.calnevio.battery.database;

import com.calnevio.battery.bean.AdStrategyBean;
import com.calnevio.battery.utils.LogUtils;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Queries of the ad strategy table.
 */
public class AdStrategyBeanDao extends BaseDaoImpl<AdStrategyBean, Integer> {
    public AdStrategyBeanDao(ConnectionSource connectionSource, Class<AdStrategyBean> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /** The page's rows, highest priority first. */
    public ArrayList<AdStrategyBean> getAdListByPriority(int page) throws SQLException {
        // orderBy with false sorts descending, and SelectArg binds the page as a parameter. For
        // example, priorities 1, 5, 3 come back as 5, 3, 1. A page with no rows gives an empty
        // list.
        return new ArrayList<>(queryBuilder().orderBy("priority", false).where().eq("page", new SelectArg(page)).query());
    }

    /** The ad id of the page's row for that source and type, or "" when there is none. */
    public String getAdId(int page, int adSource, int adType) {
        try {
            // No order is set, so when several rows match, the first row the query returns wins.
            AdStrategyBean bean = queryBuilder().where().eq("page", new SelectArg(page))
                    .and().eq("adSource", new SelectArg(adSource))
                    .and().eq("adType", new SelectArg(adType)).queryForFirst();
            return bean == null || bean.adId == null ? "" : bean.adId;
        } catch (SQLException e) {
            // A failed query is logged and treated as no row.
            LogUtils.log("AdStrategyBeanDao", "getAdId failed", e);
            return "";
        }
    }
}
