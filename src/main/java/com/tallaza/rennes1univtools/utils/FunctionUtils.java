/*
 * Two static helpers: one converts density-independent pixels to pixels through the display
 * metrics, the other turns epoch milliseconds into a Date.
 */
package com.tallaza.rennes1univtools.utils;

import android.content.Context;
import android.util.TypedValue;

import java.util.Calendar;
import java.util.Date;

public class FunctionUtils {
    public static float dpTopx(Context context, float dp) {
        // At a density of 2.0, for example, 16 dp becomes 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Date converteLongTimeToDate(long time) {
        // The Calendar's zone does not affect the returned Date, which holds only the instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        return calendar.getTime();
    }
}
