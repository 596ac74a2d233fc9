/*
 * Holds the server base address in a mutable static field.
 */
package com.ixraren.jixue.constants;

public class BaseUrls {
    public static String serverUrl = "http://course.app.example";

    public static void setServerUrl(String url) {
        serverUrl = url;
    }
}
