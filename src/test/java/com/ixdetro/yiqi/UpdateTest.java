/*
 * Points the splash's check request at a local TestServer and checks where each answer sends the
 * app. off "1", "9", an empty response or an unserved path go home; "0" opens the address in
 * WebViewActivity, and "2" also opens WebViewActivity. "3" downloads the address into
 * UpdateManager.MAIN_PATH, saves that path under saveFileName and starts the package installer; a
 * later "0" naming the same apk gives the same installer intent without a second download.
 */
package com.ixdetro.yiqi;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdetro.TestServer;
import com.ixdetro.picasso.view.HomeActivity;
import com.ixdetro.util.PrefUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.ixdetro.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    /**
     * Numbers the checks so each answer is served from its own path, check0, check1 and so on.
     */
    private int checks;

    private Intent answer(String body) throws Exception {
        String path = "check" + checks++;
        // A null body leaves the path unserved, which is the case of a check with no usable
        // answer.
        if (body != null) {
            server.put("/" + path, body);
        }
        MainStartActivity splash = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        // The private urls field is replaced by reflection so the check goes to the test server,
        // and initRequestData is then called again by hand.
        Field urls = MainStartActivity.class.getDeclaredField("urls");
        urls.setAccessible(true);
        urls.set(splash, server.base + path);
        splash.initRequestData();
        // Waits until the splash has started some activity, then consumes that intent so the next
        // call sees only its own.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String off(String off, String wangzhi) {
        // For example, off("1", url) gives one list entry, with off "1" and wangzhi url, inside
        // the first response element.
        return "{\"httpCode\":200,\"response\":[{\"list\":[{\"off\":\"" + off + "\",\"wangzhi\":\"" + wangzhi + "\"}]}]}";
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void answersRouteTheSplashAndTheApkDownloadEndsInTheInstaller() throws Exception {
        server = new TestServer();
        server.bodies.put("/new.apk", new byte[]{1, 2, 3});
        String page = server.base + "page";
        String apk = server.base + "new.apk";
        assertEquals(HomeActivity.class.getName(), opened(answer(off("1", page))));
        Intent web = answer(off("0", page));
        assertEquals(page, web.getStringExtra("wap_url"));
        ViewGroup content = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(android.R.id.content);
        assertEquals(page, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        assertEquals(WebViewActivity.class.getName(), opened(answer(off("2", page))));
        assertEquals(HomeActivity.class.getName(), opened(answer(off("9", page))));
        assertEquals(HomeActivity.class.getName(), opened(answer("{\"httpCode\":200,\"response\":[{}]}")));
        assertEquals(HomeActivity.class.getName(), opened(answer(null)));

        // Robolectric does not run services from startService, so the downloader's in-process
        // service is created and started by hand for the download to happen.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        Intent installer = answer(off("3", apk));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The progress dialog was shown for the download and closed before the installer opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String saved = PrefUtil.getString(app, "saveFileName", "");
        assertEquals(UpdateManager.MAIN_PATH + "new.apk", saved);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(saved)));
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The apk reaches the installer as a content URI from the app's file provider, under
        // update/, not as a file path.
        assertEquals("content://xma.tukbdian.baidu.fileprovider/update/new.apk", installer.getDataString());

        int downloads = server.hits.get("/new.apk");
        assertEquals(installer.getDataString(), answer(off("0", apk)).getDataString());
        // The apk's hit count is unchanged, so the saved file was reused.
        assertEquals(downloads, (int) server.hits.get("/new.apk"));
        server.stop();
    }
}
