/*
 * Checks the splash's consent flow. On first launch a dialog offers two links, each opening an
 * agreement page in WebActivity. Accepting stores haveAgreeProtocol, hands over to HomeActivity
 * after a delay, and makes a later launch skip the dialog; declining finishes with nothing started
 * and nothing stored. The helpers start activities the way a launcher tap would and find views by
 * child position, so they depend on each screen's view order.
 */
package com.ixdetro.yiqi;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdetro.TestServer;
import com.ixdetro.picasso.view.HomeActivity;
import com.ixdetro.picasso.view.common.web.WebActivity;
import com.ixdetro.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainStartActivityTest {
    /**
     * Robolectric gives each test a fresh application with empty preferences, so consent stored in
     * one test never reaches the other.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainStartActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainStartActivity.class, launch).setup().get();
    }

    private static ViewGroup content(android.app.Activity activity) {
        // The first child of the content frame is the root of the layout the activity set.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void opensAgreementPage(MainStartActivity splash, ClickableSpan link, String page, String title) {
        link.onClick(null);
        // getNextStartedActivity consumes the intent, so the second link's check sees only what
        // its own click started.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewGroup bar = (ViewGroup) content(web).getChildAt(0);
        // The page is expected as a two-child bar (close control, then title) above a WebView that
        // loads the page from the app's assets.
        assertEquals(2, bar.getChildCount());
        assertEquals(title, ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("file:///android_asset/" + page, shadowOf((WebView) content(web).getChildAt(1)).getLastLoadedUrl());
        bar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    private HomeActivity homeAfter800ms(MainStartActivity splash) {
        // idle() runs only tasks already due, and nothing may have started yet, so the hand-over
        // must be delayed by more than zero and at most 800 ms.
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void firstRunConsentThenHomeAndSecondRunSkipsIt() throws Exception {
        TestServer.wallpaperServer().put("/wallpaper/list", "[{\"name\":\"星空\",\"thumb\":\"\"}]");
        MainStartActivity splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("用户协议和隐私政策", shadowOf(dialog).getTitle().toString());
        CharSequence text = ((TextView) shadowOf(dialog).getView()).getText();
        // The message text carries clickable spans: the first must open the user agreement and the
        // second the privacy policy.
        ClickableSpan[] links = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        opensAgreementPage(splash, links[0], "yonghuxy.html", "用户协议");
        opensAgreementPage(splash, links[1], "yinsizc.html", "隐私政策");
        // Opening either page must leave the dialog up, so consent still has to be given.
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HomeActivity home = homeAfter800ms(splash);
        assertTrue(PrefUtil.getBoolean(app, "haveAgreeProtocol", false));
        // Home is expected as a tab row above a page container; the first tab starts selected with
        // the second page GONE, and tapping the second tab swaps which page shows.
        ViewGroup tabs = (ViewGroup) content(home).getChildAt(0);
        ViewGroup pages = (ViewGroup) content(home).getChildAt(1);
        assertEquals("壁纸", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("专题", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(View.GONE, pages.getChildAt(1).getVisibility());
        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());

        // Clears the recorded dialog so the null check below sees only the second launch, which
        // keeps the consent this test stored.
        ShadowDialog.reset();
        MainStartActivity second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        homeAfter800ms(second);
    }

    @Test
    public void declineFinishesTheApp() {
        MainStartActivity splash = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse(PrefUtil.getBoolean(app, "haveAgreeProtocol", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
