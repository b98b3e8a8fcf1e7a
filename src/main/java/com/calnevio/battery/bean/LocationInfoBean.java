/*
 * Reads both values once, in the constructor. A later change of the device's locale doesn't update
 * an existing instance.
 */
package com.calnevio.battery.bean;

import android.content.Context;

import java.util.Locale;

/**
 * The country and language that the device is set up for, from its system locale.
 */
public class LocationInfoBean {
    public final String country;
    public final String language;

    public LocationInfoBean(Context context) {
        // Country may be empty for a language-only locale such as "en".
        Locale locale = context.getResources().getConfiguration().locale;
        this.country = locale.getCountry();
        this.language = locale.getLanguage();
    }
}
