package com.privenex.util;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtil {
    /**
     * The device locale's country, lower case ("kr", "us").
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }
}
