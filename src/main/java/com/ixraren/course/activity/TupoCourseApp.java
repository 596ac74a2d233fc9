/*
 * Application that publishes itself as AppState.appContext and reads the stored grade.
 */
package com.ixraren.course.activity;

import android.app.Application;

import com.baseapp.data.store.KeyValueStore;
import com.ixraren.jixue.activity.AppState;

public class TupoCourseApp extends Application {
    /** The setting that holds the user's grade. */
    public static final String GRADE_KEY = "grade";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since KeyValueStore and CollectionManager read it.
        AppState.appContext = this;
    }

    public static int getGrade() {
        // Gives 0 when no grade has been stored.
        return KeyValueStore.getInstance().getInt(GRADE_KEY, 0);
    }
}
