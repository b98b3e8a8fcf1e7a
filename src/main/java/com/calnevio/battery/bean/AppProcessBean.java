/*
 * Holds three public fields that the scan fills and the optimize screen reads.
 */
package com.calnevio.battery.bean;

import java.io.Serializable;

/**
 * A running app that the optimize scan found; it travels to the optimize screen in an Intent.
 */
public class AppProcessBean implements Serializable {
    /**
     * Fixed, so the serialized form keeps the same class id when fields change.
     */
    private static final long serialVersionUID = 1L;

    public String packageName;
    public String appName;
    public int pid;
}
