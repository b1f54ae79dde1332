/*
 * Drives DetailVideoWpActivity through its user flows against a fresh TestServer per test that
 * serves a preview mp4, a full mp4 and a cover image. Helpers open the screen the way callers do,
 * grant storage and protocol consent, press dialog buttons and read labels. The tests cover first
 * open and the preview player, the permission and consent gates, voice, favourite and back,
 * downloading and setting the live wallpaper, failures, mobile-data confirmation, the wallpaper
 * engine, sharing, the local list and the rating prompt. setUp resets online params and storage
 * state so tests do not affect each other.
 */
package com.ixdetro.picasso.view.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetro.TestServer;
import com.ixdetro.picasso.model.bean.videowallpaper.VwBean;
import com.ixdetro.picasso.util.livewallpaper.LwPrefUtil;
import com.ixdetro.picasso.util.videowallpaper.DBUtil;
import com.ixdetro.picasso.view.VideoWpLocalSetActivity;
import com.ixdetro.picasso.view.livewallpaper.LwVideoLiveWallpaper;
import com.ixdetro.util.CtxUtil;
import com.ixdetro.util.PrefUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import xma.tukbdian.baidu.R;

import static com.ixdetro.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailVideoWpActivityTest {
    private Application app;
    private TestServer server;
    /**
     * Built from JSON in setUp; its file getters decide where previews and mp4s are stored and are
     * used to check them.
     */
    private VwBean bean;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that an online parameter such as open_transfer_videowp_count set by one test
        // does not reach the next.
        OnlineConfigAgent.PARAMS.clear();
        // Mounted by default; setsAnMp4OnDisk unmounts it to reach the no-sdcard branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new server per test, so the bean's urls point at this test's port; cover.png is a real
        // image so it decodes.
        server = new TestServer().put("/p.mp4", "preview-bytes").put("/full.mp4", "full-mp4-bytes");
        server.bodies.put("/cover.png", Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/splash.png")));
        bean = new VwBean();
        bean.readJson(new JSONObject().put("uuid", "v1").put("name", "星空").put("cover", server.base + "cover.png")
                .put("preview_mp4", server.base + "p.mp4").put("mp4", server.base + "full.mp4"));
        // the host starts FileDownloader's service, which then connects to the app's FileDownloader
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Goes through launch so the extras match what real callers send, then builds the activity
     * from the intent that launch started and runs it to resumed.
     */
    private ActivityController<DetailVideoWpActivity> open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetailVideoWpActivity.launch(caller, bean);
        return Robolectric.buildActivity(DetailVideoWpActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /**
     * Grants storage and sets haveAgreeProtocol, the two conditions that
     * gatesBeforeOpeningAndPlaying shows playback checks before it starts.
     */
    private void consentAndStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefUtil.putBoolean(app, "haveAgreeProtocol", true);
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Clicks a button on the newest AlertDialog, then drains the main looper so work posted by the
     * click has run before the next assertion.
     */
    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(app.getMainLooper()).idle();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the live-wallpaper chooser targets LwVideoLiveWallpaper and that the mp4 path
     * was stored under live_mp4_key, the key the engine reads its source from.
     */
    private void assertChooserFor(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, LwVideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(bean.getMp4File().getAbsolutePath(), PrefUtil.getString(app, "live_mp4_key", null));
    }

    /**
     * Makes ActivityManager list LwVideoLiveWallpaper as running, which is what
     * CtxUtil.isVideoWpServiceRun checks.
     */
    private void wallpaperServiceRuns() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, LwVideoLiveWallpaper.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void opensThenDownloadsPlaysAndPausesThePreview() throws Exception {
        consentAndStorage();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DetailVideoWpActivity activity = open().get();
        assertEquals("星空", text(activity, R.id.title_tv));
        assertEquals(app.getString(R.string.set_live_wp_download), text(activity, R.id.set_wp_btn));
        // The first open shows a notice toast; the second open below checks it is not shown again.
        assertEquals(app.getString(R.string.notice_video_play_and_download), ShadowToast.getTextOfLatestToast());
        ImageView cover = activity.findViewById(R.id.videoImg);
        ImageView background = activity.findViewById(R.id.background_imgv);
        // A click on the frame starts the preview download, so the wait covers both the file
        // arriving in the player and the background image loading.
        click(activity, R.id.videoFrameLayout);
        String preview = bean.getPreviewMp4File().getAbsolutePath();
        waitFor(() -> preview.equals(shadowOf(activity.videoView).getVideoPath()) && background.getDrawable() != null);
        assertNotNull(cover.getDrawable());
        // The progress text reaches 100% and the temp file no longer exists once the preview file
        // is in place.
        assertEquals("100%", text(activity, R.id.lw_progress_tv));
        assertFalse(bean.getPreviewMp4TempFile().exists());
        assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());
        // A second click on the frame pauses playback and leaves the screen open.
        click(activity, R.id.videoFrameLayout);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.videoView).getCurrentVideoState());
        assertFalse(activity.isFinishing());

        // a second open: no notice, and the preview on disk plays at once
        int toasts = ShadowToast.shownToastCount();
        // Counted before reopening, so an unchanged count shows the file on disk is reused without
        // another fetch.
        int requests = server.hits.get("/p.mp4");
        DetailVideoWpActivity again = open().get();
        click(again, R.id.videoFrameLayout);
        assertEquals(preview, shadowOf(again.videoView).getVideoPath());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(requests, (int) server.hits.get("/p.mp4"));
    }

    @Test
    public void gatesBeforeOpeningAndPlaying() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A null bean is refused at launch with a toast and no activity is started; an activity
        // built with no extras finishes itself and toasts op_failed.
        DetailVideoWpActivity.launch(caller, null);
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals("出错了，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(DetailVideoWpActivity.class).create().get().isFinishing());
        assertEquals(app.getString(R.string.op_failed), ShadowToast.getTextOfLatestToast());

        DetailVideoWpActivity activity = open().get();
        View frame = activity.findViewById(R.id.videoFrameLayout);
        frame.performClick();
        // Without storage permission, the click only requests it and playback does not start, so
        // the frame stays unselected.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(frame.isSelected());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted but no consent, the click only opens a dialog; pressing its
        // positive button selects the frame and starts the preview download.
        frame.performClick();
        assertFalse(frame.isSelected());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(frame.isSelected());
        waitFor(() -> bean.getPreviewMp4File().exists());
    }

    @Test
    public void voiceFavouriteAndBack() {
        consentAndStorage();
        DetailVideoWpActivity activity = open().get();
        MediaPlayer player = new MediaPlayer();
        // Calls the video's prepared listener with a player whose volume can be read: it starts
        // muted, and the voice toggle both saves the preference and raises the volume to full.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        click(activity, R.id.voice_imagev);
        assertTrue(LwPrefUtil.getPreviewVoice(app));
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
        click(activity, R.id.favorite_imagev);
        // The favourite click toasts the literal text "favor == true".
        assertEquals("favor == true", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.back_imgv);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsTheMp4ThenSetsIt() throws Exception {
        consentAndStorage();
        DetailVideoWpActivity activity = open().get();
        // The first click starts the download; a second click while it runs only toasts the
        // in-progress text.
        click(activity, R.id.set_wp_btn);
        click(activity, R.id.set_wp_btn);
        assertEquals("下载中", ShadowToast.getTextOfLatestToast());
        // Back during a download asks for confirmation; the positive button keeps both the
        // activity and the download going.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.videowp_download_content), shadowOf(exit).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());

        // The chooser appearing marks that the download finished and the wallpaper is being set.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertChooserFor(activity);
        assertTrue(bean.getMp4File().exists());
        // A finished download also records the bean in DBUtil.
        assertTrue(DBUtil.hasItem(bean));
        assertEquals(app.getString(R.string.donwloaded_finished), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.set_live_wp), text(activity, R.id.set_wp_btn));
        // After completion the button label switches to set and the bar stays at 100.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.down_progress)).getProgress());
    }

    @Test
    public void failedDownloadsSaySoAndTheButtonOffersTheDownloadAgain() throws Exception {
        consentAndStorage();
        // Every path now answers 404, so both the preview and the full download fail.
        server.bodies.clear();
        DetailVideoWpActivity activity = open().get();
        click(activity, R.id.videoFrameLayout);
        waitFor(() -> app.getString(R.string.op_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next wait sees the toast from the button's download, not the earlier one.
        ShadowToast.reset();
        click(activity, R.id.set_wp_btn);
        waitFor(() -> app.getString(R.string.op_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The label goes back to the download text, so another click starts a new download.
        assertEquals(app.getString(R.string.set_live_wp_download), text(activity, R.id.set_wp_btn));
    }

    @Test
    public void setsAnMp4OnDisk() throws Exception {
        consentAndStorage();
        // A one-byte file at the mp4 path is enough for the screen to treat the wallpaper as
        // downloaded and label the button set.
        File mp4 = bean.getMp4File();
        mp4.getParentFile().mkdirs();
        Files.write(mp4.toPath(), new byte[]{1});
        DetailVideoWpActivity activity = open().get();
        assertEquals(app.getString(R.string.set_live_wp), text(activity, R.id.set_wp_btn));
        // With storage unmounted, setting is blocked with a toast and nothing is recorded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(activity, R.id.set_wp_btn);
        assertEquals(app.getString(R.string.sdcard_no_mount), ShadowToast.getTextOfLatestToast());
        assertFalse(DBUtil.hasItem(bean));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(activity, R.id.set_wp_btn);
        // An mp4 already on disk is recorded and the chooser opens at once, without a download.
        assertTrue(DBUtil.hasItem(bean));
        assertChooserFor(activity);

        // Once the wallpaper service is reported running, a click only toasts and opens the home
        // screen instead of the chooser.
        wallpaperServiceRuns();
        click(activity, R.id.set_wp_btn);
        assertEquals("设置成功，回桌面看效果", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void asksBeforeMobileDataThenDownloadsAndBackLeaves() throws Exception {
        consentAndStorage();
        // With these two values the set click first opens a confirmation dialog; the label stays
        // on download until the positive button starts the download.
        OnlineConfigAgent.PARAMS.put("open_transfer_videowp_count", "1");
        PrefUtil.putInt(app, "click_set_count", 1);
        DetailVideoWpActivity activity = open().get();
        click(activity, R.id.set_wp_btn);
        assertEquals(app.getString(R.string.set_live_wp_download), text(activity, R.id.set_wp_btn));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.set_live_wp_downloading), text(activity, R.id.set_wp_btn));

        // The back dialog's negative button leaves the screen, yet the download still completes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        waitFor(() -> bean.getMp4File().exists());
    }

    @Test
    public void liveWallpaperLoopsTheStoredMp4Silently() {
        // No activity is involved: the stored path alone decides what the engine plays.
        String path = bean.getMp4File().getAbsolutePath();
        PrefUtil.putString(app, "live_mp4_key", path);
        // Registers a 1000 ms media entry for the path so the shadow player can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // Captures the player the engine creates when its surface is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        WallpaperService.Engine engine = Robolectric.setupService(LwVideoLiveWallpaper.class).onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        assertEquals(DataSource.toDataSource(path), shadowOf(created[0]).getDataSource());
        assertTrue(created[0].isPlaying());
        assertTrue(created[0].isLooping());
        assertEquals(0f, shadowOf(created[0]).getLeftVolume(), 0);
        // Starting the engine sets the started preference, while isVideoWpServiceRun depends only
        // on the running-services list.
        assertTrue(LwPrefUtil.isLwpStarted(app));
        assertFalse(CtxUtil.isVideoWpServiceRun(app));
        wallpaperServiceRuns();
        assertTrue(CtxUtil.isVideoWpServiceRun(app));
    }

    @Test
    public void sharesTheItem() {
        consentAndStorage();
        DetailVideoWpActivity activity = open().get();
        click(activity, R.id.share_imgv);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is title, description and url joined by newlines, the way ShareUtil
        // builds it.
        assertEquals("星空\n" + DetailVideoWpActivity.createShareDesc() + "\n" + DetailVideoWpActivity.createShareURL(bean), text);
    }

    @Test
    public void localListSetsASavedWallpaper() {
        consentAndStorage();
        DetailVideoWpActivity activity = open().get();
        click(activity, R.id.setting_imgv);
        Intent local = shadowOf(activity).getNextStartedActivity();
        // The local list starts empty; after bean.save() a fresh list shows one row, and clicking
        // it opens the same chooser as setting from the detail screen.
        assertEquals(0, Robolectric.buildActivity(VideoWpLocalSetActivity.class, local).setup().get().getListView().getCount());
        bean.save();
        VideoWpLocalSetActivity list = Robolectric.buildActivity(VideoWpLocalSetActivity.class, local).setup().get();
        ListView listView = list.getListView();
        assertEquals(1, listView.getCount());
        shadowOf(listView).performItemClick(0);
        assertChooserFor(list);
    }

    @Test
    public void rateDialogOnceThenThanksOnReturn() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<DetailVideoWpActivity> controller = open();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rate_title), shadowOf(rate).getTitle().toString());
        // The positive button sets the market flag and opens the market page for the app's own
        // package.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=xma.tukbdian.baidu", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // Pausing and resuming runs the return check, which toasts thanks because the market was
        // visited.
        controller.pause().resume();
        assertEquals(app.getString(R.string.rate_thanks), ShadowToast.getTextOfLatestToast());
        // After the reset, a second open shows no dialog because the shown flag persists in
        // preferences.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
