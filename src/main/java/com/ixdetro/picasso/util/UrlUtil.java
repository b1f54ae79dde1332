/*
 * Builds server addresses by appending a path to BASE_URL, so BASE_URL must end with a slash.
 * Example: key wallpaper gives BASE_URL followed by wallpaper/list.
 */
package com.ixdetro.picasso.util;

public class UrlUtil {
    /** The wallpaper server; a test or the start points it at a server on this machine. */
    public static String BASE_URL = "http://api.wallpaper.example/";

    public static String getListUrl(String key) {
        return BASE_URL + key + "/list";
    }

    public static String getWebSubjectUrl() {
        return BASE_URL + "web/subject";
    }
}
