/*
 * Reads the screen width in pixels and converts dp to pixels, both from the display metrics of the
 * context's resources.
 */
package com.renbera.helpers;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
