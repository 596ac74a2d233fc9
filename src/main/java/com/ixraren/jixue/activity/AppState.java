/*
 * Static fields shared across the whole process, with no locking.
 */
package com.ixraren.jixue.activity;

import android.content.Context;

/**
 * Process-wide state: the application's context, the debug switch and the signed-in user.
 */
public class AppState {
    /**
     * Null until TupoCourseApp.onCreate sets it.
     */
    public static Context appContext;
    public static boolean debug;
    /** Sign-in is not part of this code: whoever signs in sets user.id. */
    public static final User user = new User();

    public static class User {
        public int id;
    }
}
