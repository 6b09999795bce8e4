/*
 * Small string helpers for capitalizing the first letter and for splitting a price into whole and
 * fractional text.
 */
package com.zenvafen.helper.utils;

public class StringUtils {
    /**
     * Null and empty input are returned unchanged.
     */
    public static String capitalize(String string) {
        if (string != null && string.length() != 0) {
            return string.substring(0, 1).toUpperCase() + string.substring(1);
        } else {
            return string;
        }
    }

    /**
     * Example: 3.5f rounds to 3.5 and prints as "3.5". It splits into "3" and ".5", and the loop
     * pads the second part to ".50", keeping its dot.
     */
    public static String[] splitPrice(float price) {
        String string = String.valueOf(round(price, 2));
        int mid = string.indexOf(".");
        String first = string.substring(0, mid);

        String second = string.substring(mid);
        while (second.length() < 3) {
            second+="0";
        }
        return new String[]{first, second};
    }

    /**
     * Scales by 10 per decimal place, adds 1 when the fraction is at least 0.5, then truncates.
     * For example, 1.006f becomes 100.6, then 101, then 1.01.
     */
    private static float round(float d, int decimalPlace) {
        int p = 10;
        for (int i = 1; i < decimalPlace; i++) {
            p *= 10;
        }
        float tmp = p * d;
        return (int) (tmp - (int)tmp >= 0.5f ? tmp + 1 : tmp) / (float) p;
    }
}
