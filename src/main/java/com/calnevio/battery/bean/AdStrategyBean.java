/*
 * An OrmLite entity whose annotations define the ad_strategy table's columns. It names
 * AdStrategyBeanDao as its DAO class, so OrmLite builds that class for it.
 */
package com.calnevio.battery.bean;

import com.calnevio.battery.database.AdStrategyBeanDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of the ad strategy table: which ad source, of which type and id, a page shows at which
 * priority. Sources and types are numbered as in AdSourceUtils.
 */
@DatabaseTable(tableName = "ad_strategy", daoClass = AdStrategyBeanDao.class)
public class AdStrategyBean {
    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int page;
    @DatabaseField
    public int adSource;
    @DatabaseField
    public int adType;
    /**
     * The id that the source's SDK loads. AdStrategyBeanDao.getAdId turns null into "".
     */
    @DatabaseField
    public String adId;
    /**
     * Higher numbers come first in getAdListByPriority.
     */
    @DatabaseField
    public int priority;
}
