/*
 * Launches the app under Robolectric from its launcher intent and prints the visible text of each
 * screen instead of asserting. start registers canned server bodies, prints and accepts the
 * splash's consent dialog, lets 800 ms of looper time pass, builds the activity the splash
 * started, and waits for the wallpaper list before printing that screen. main runs the class
 * through JUnitCore so it can be started as a program.
 */
package com.ixdetro.yiqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetro.TestServer;
import com.ixdetro.picasso.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start (not a test): the app launched in Robolectric as a launcher tap, its screens printed. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        // Each failure prints as a full stack trace, and the exit status is 1 if there was any
        // failure.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void print(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so INVISIBLE and GONE branches are
        // skipped entirely.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextView subclasses, so dialog button labels print too, as class name,
        // colon, text; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String screen(View root) {
        StringBuilder out = new StringBuilder();
        print(root, out);
        return out.toString();
    }

    @Test
    public void start() throws Exception {
        TestServer.wallpaperServer()
                .put("/wallpaper/list", "[{\"name\":\"星空\",\"thumb\":\"\"},{\"name\":\"海边\",\"thumb\":\"\"}]")
                .put("/web/subject", "<html><body>专题</body></html>");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(MainStartActivity.class, launch).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== " + splash.getClass().getSimpleName() + ", dialog:\n" + screen(dialog.getWindow().getDecorView()));
        System.out.println("-- tap 同意");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs everything posted to the main looper within the next 800 ms of virtual time, by
        // which point the splash is expected to have started its next screen.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Polls up to 50 times with real 100 ms sleeps (about 5 s) so work done off the main
        // thread can finish, and idle() runs what it posted back; if the name never appears, the
        // screen is printed as it stands.
        for (int i = 0; i < 50 && !screen(home.getWindow().getDecorView()).contains("海边"); i++) {
            Thread.sleep(100);
            shadowOf(home.getMainLooper()).idle();
        }
        System.out.println("== " + home.getClass().getSimpleName() + " (splash finished: " + splash.isFinishing() + "):\n"
                + screen(home.getWindow().getDecorView()));
    }
}
