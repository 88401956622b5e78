/*
 * Reads the display metrics of the context's resources to give the screen size in pixels and to
 * convert dp to pixels.
 */
package com.valmetec.scan.util;

import android.content.Context;

/**
 * Screen sizes and dp to pixel conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 9 dp at density 1.5 is 13.5 + 0.5, which gives 14.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
