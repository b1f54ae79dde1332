/*
 * Builds a plain-text ACTION_SEND intent and opens it through the system chooser, which uses the
 * title as its heading.
 */
package com.ixdetro.util;

import android.app.Activity;
import android.content.Intent;

public class ShareUtil {
    /** The system share chooser; the image url is not sent, only the text. */
    public static void initShareWeb(Activity activity, String imageUrl, String title, String desc, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is title, desc and url joined by newlines, e.g. "A\nB\nC"; string concatenation
        // turns a null desc into the word null.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
