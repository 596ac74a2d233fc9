/*
 * Appends text and exception stack traces to app.log in the application's files folder.
 */
package com.ixraren.jixue.util;

import android.util.Log;

import com.ixraren.jixue.activity.AppState;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends to a log file in the app's files folder.
 */
public class Logger {
    private static final String LOG_FILE = "app.log";

    public static void logException(Exception e) {
        writeLog(Log.getStackTraceString(e));
    }

    /**
     * Synchronized so that writes from different threads in this process don't interleave; it
     * needs AppState.appContext.
     */
    public static synchronized void writeLog(String text) {
        File file = new File(AppState.appContext.getFilesDir(), LOG_FILE);
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            // No newline is added between entries.
            out.print(text);
        } catch (IOException e) {
            // A failed write goes to logcat only and is not thrown.
            Log.e("Logger", "cannot write " + file, e);
        }
    }
}
