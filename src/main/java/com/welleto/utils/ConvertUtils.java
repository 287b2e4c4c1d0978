/*
 * Converts a dp count to pixels with the system screen density, with no rounding.
 */
package com.welleto.utils;

import android.content.res.Resources;

public class ConvertUtils {

    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
