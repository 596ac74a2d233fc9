/*
 * Stand-in: no analytics service is wired into this app, so events are only written to the log.
 */
package com.ixraren.course.stats;

import android.content.Context;
import android.util.Log;

public class StatsHelper {
    public static final String TAG = "StatsHelper";

    /**
     * Writes only the event name, at info level under TAG; the context isn't read.
     */
    public static void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }
}
