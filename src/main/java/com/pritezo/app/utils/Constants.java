package com.pritezo.app.utils;

public class Constants {
    /**
     * The last location fix of this device.
     */
    public static double lat;
    public static double lng;
}
