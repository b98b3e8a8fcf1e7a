/*
 * Holds the numbers used in the adSource and adType columns, and maps a source number to the name
 * the rotation code compares against.
 */
package com.calnevio.battery.utils;

/**
 * Numbers of the ad strategy table's sources and types.
 */
public class AdSourceUtils {
    /**
     * Source numbers, as stored in the adSource column.
     */
    public static final int SOURCE_ZIYOU = 1;
    public static final int SOURCE_ADMOB = 2;
    public static final int SOURCE_FACEBOOK = 3;
    /**
     * Type numbers, as stored in the adType column. They overlap the source numbers, since 2 is
     * both admob and native, so the two columns must not be mixed.
     */
    public static final int TYPE_NATIVE = 2;
    public static final int TYPE_BANNER = 3;

    /** The name that the main screen's ad rotation compares against; "none" for any other number. */
    public static String toSourceName(int adSource) {
        switch (adSource) {
            case SOURCE_FACEBOOK:
                return "facebook";
            case SOURCE_ADMOB:
                return "admob";
            case SOURCE_ZIYOU:
                return "ziyou";
            default:
                return "none";
        }
    }
}
