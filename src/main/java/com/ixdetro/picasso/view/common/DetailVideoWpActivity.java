/*
 * Shows one video wallpaper item and lets the user preview it, download its full video and apply
 * it as the live wallpaper. The item arrives serialized in a Bundle nested in the launch Intent.
 * Tapping the video frame plays the full MP4 if present, else the preview MP4, else downloads the
 * preview. The set button downloads the full MP4 and, once present, opens the system
 * live-wallpaper picker for LwVideoLiveWallpaper. Both downloads go through FileDownloader into
 * temp files renamed on completion, with flags that block duplicate tasks. The mWillSetLw and
 * activityResume flags let onResume send the user home once the wallpaper service runs.
 */
package com.ixdetro.picasso.view.common;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixdetro.ad.onlineconfig.IxdetroOnlineConfig;
import com.ixdetro.picasso.Const;
import com.ixdetro.picasso.dialog.CustomAlertDialog;
import com.ixdetro.picasso.model.bean.videowallpaper.VwBean;
import com.ixdetro.picasso.model.manager.AdManager;
import com.ixdetro.picasso.util.PermissionUtil;
import com.ixdetro.picasso.util.UmengAnaUtil;
import com.ixdetro.picasso.util.UmengOnlineUtil;
import com.ixdetro.picasso.util.livewallpaper.LwPrefUtil;
import com.ixdetro.picasso.util.videowallpaper.AnaUtil;
import com.ixdetro.picasso.util.videowallpaper.DBUtil;
import com.ixdetro.picasso.util.videowallpaper.VideoWpTransferUtil;
import com.ixdetro.picasso.view.BaseActivity;
import com.ixdetro.picasso.view.VideoWpLocalSetActivity;
import com.ixdetro.picasso.view.livewallpaper.LwVideoLiveWallpaper;
import com.ixdetro.util.AcceptUserProtocol;
import com.ixdetro.util.CtxUtil;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.GlideUtil;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.PrefUtil;
import com.ixdetro.util.RateTLUtils;
import com.ixdetro.util.ShareUtil;
import com.ixdetro.util.ToastUtil;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;
import xma.tukbdian.baidu.R;

public class DetailVideoWpActivity extends BaseActivity implements View.OnClickListener {
    private static final String tag = DetailVideoWpActivity.class.getSimpleName();

    /**
     * Sentinel meaning "no task started yet". The two download ids below start at this value, and
     * the pause helpers compare against it before calling FileDownloader.pause.
     */
    private int DefaultDownloadID = -1000;
    private int mLiveMp4DownloadId = DefaultDownloadID;
    private int mPreviewDownloadId = DefaultDownloadID;
    /**
     * True from the start of the full-MP4 download until its completed or error callback. It
     * blocks a second task and makes the back key ask for confirmation.
     */
    private boolean mStartDownloadLiveMp4 = false;
    /**
     * True while the preview download runs. It is cleared on completion, on error, or when the
     * user taps to pause. onResume re-triggers playback while it is set.
     */
    private boolean mStartDownloadPreviewMp4 = false;
    /**
     * Set only when setVideoWp opens the system picker. onResume's delayed check reads it and
     * clears it.
     */
    private boolean mWillSetLw = false;
    private View mBackView;
    private View mShareView;
    private View mSetView;
    private View mFavoriteView;
    private TextView mTitleView;
    private Button mSetBtn;
    private VwBean mItem;
    private RelativeLayout mVideoRelativeLayout;
    private View mVoiceView;
    private MediaPlayer mPlayer;
    private ProgressBar mProgressBar;
    private DetailAdView mNativeAdView;
    public VideoView videoView;
    private ImageView bgImgV;
    /**
     * True between onResume and onPause. The download callbacks check it so they neither auto-play
     * nor auto-set the wallpaper while the screen is in the background.
     */
    private boolean activityResume = true;
    /**
     * Once the first playback error has shown its toast, this stays true, and later errors are
     * swallowed silently for the life of this activity.
     */
    private boolean isToast = false;
    private ImageView videoCoverImgV;
    private View mVideoProgress;
    private TextView mVideoProgressTv;
    private ImageView videoPauseImg;
    /**
     * Set in onCreate when the rate dialog was shown. onPause turns it into isPauseForRate, so the
     * following onResume calls RateTLUtils.checkSuccess exactly once.
     */
    private boolean isShowRateDialog;
    private boolean isPauseForRate;

    /**
     * Returns quietly on a null context and shows an error toast on a null item. The item is
     * stored in a Bundle under Detail_res_key, and that Bundle is put into the Intent under the
     * same key. onCreate unwraps it in the same two steps.
     */
    public static void launch(Context context, VwBean vwBean) {
        if (context == null) {
            return;
        }
        if (vwBean == null) {
            ToastUtil.showToast(context, "\u51fa\u9519\u4e86\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        Intent intent = new Intent(context, DetailVideoWpActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable(Detail_res_key, vwBean);
        intent.putExtra(Detail_res_key, bd);
        context.startActivity(intent);
    }

    private static final String Detail_res_key = "Detail_res_key";
    /**
     * Preference key derived from Detail_res_key, so it reads "Detail_res_key_is_first_open".
     */
    private static final String Detail_res_key_IS_FIRST_OPEN = Detail_res_key + "_is_first_open";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both Exception and Error are caught, so any failure ends with a toast and finish(). That
        // covers a missing Bundle extra (the chained getSerializable call then throws
        // NullPointerException) and a layout inflation failure.
        try {
            setContentView(R.layout.detail_video_activity);

            mItem = (VwBean) getIntent().getBundleExtra(Detail_res_key).getSerializable(Detail_res_key);
            if (mItem == null) {
                ToastUtil.showToast(this, R.string.op_failed);
                finish();
                return;
            }
            initView();
            AnaUtil.anaClick(this, mItem);
            UmengAnaUtil.anaGeneralEventOp(this, "live_online_detail_show");
            showNotice();
            // Only records that the dialog was shown. onPause and onResume use the flag to confirm
            // the rating afterwards.
            if (RateTLUtils.showRateDialog(this)) {
                isShowRateDialog = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, R.string.op_failed);
            finish();
        }catch(Error e){
            e.printStackTrace();
            ToastUtil.showToast(this, R.string.op_failed);
            finish();
        }
    }

    /**
     * The toast shows only while the preference is still at its default of true. The flag is
     * written false on every call, so the notice appears on the first detail screen ever opened
     * and never again.
     */
    private void showNotice() {
        if (PrefUtil.getBoolean(this, Detail_res_key_IS_FIRST_OPEN, true)) {
            Toast toast = Toast.makeText(this,R.string.notice_video_play_and_download,Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        PrefUtil.putBoolean(this, Detail_res_key_IS_FIRST_OPEN, false);
    }

    /**
     * Must run after mItem is set, because it reads the item's name, MP4 file and cover URL. It
     * wires every clickable view to this activity's onClick.
     */
    public void initView() {
        mTitleView = findViewById(R.id.title_tv);
        mBackView = findViewById(R.id.back_imgv);
        mBackView.setOnClickListener(this);
        bgImgV = findViewById(R.id.background_imgv);
        mVideoRelativeLayout = findViewById(R.id.videoFrameLayout);
        mVideoRelativeLayout.setOnClickListener(this);
        videoCoverImgV = findViewById(R.id.videoImg);
        videoCoverImgV.setVisibility(View.VISIBLE);
        mProgressBar = findViewById(R.id.down_progress);
        mVideoProgress = findViewById(R.id.lw_progress);
        mVideoProgressTv = findViewById(R.id.lw_progress_tv);
        mVideoProgress.setVisibility(View.GONE);
        videoPauseImg = findViewById(R.id.videoPauseImg);
        videoView = findViewById(R.id.detail_videoview);
        videoView.setVisibility(View.GONE);
        mSetBtn = findViewById(R.id.set_wp_btn);
        mSetBtn.setOnClickListener(this);
        mTitleView.setText(mItem.getName());
        mVoiceView = findViewById(R.id.voice_imagev);
        mVoiceView.setOnClickListener(this);
        mVoiceView.setSelected(LwPrefUtil.getPreviewVoice(this));
        mFavoriteView = findViewById(R.id.favorite_imagev);
        mFavoriteView.setOnClickListener(this);
        mSetView = findViewById(R.id.setting_imgv);
        mSetView.setOnClickListener(this);
        mShareView = findViewById(R.id.share_imgv);
        mShareView.setOnClickListener(this);
        // The button label reflects whether the full MP4 is already on disk. setLw makes the same
        // check to decide between setting and downloading.
        if (mItem.getMp4File().exists()) {
            mSetBtn.setText(R.string.set_live_wp);
        } else {
            mSetBtn.setText(R.string.set_live_wp_download);
        }
        //loadImage
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap res, GlideAnimation<? super Bitmap> glideAnimation) {
                videoCoverImgV.setImageBitmap(res);
                Blurry.with(DetailVideoWpActivity.this).from(res).into(bgImgV);
            }
        };
        GlideUtil.loadImageViewTarget(DetailVideoWpActivity.this, mItem.getCoverURL(), simpleTarget);

        // The player is captured at prepare time so the voice toggle in onClick can change its
        // volume later. The initial volume follows the voice view's selected state, which initView
        // restored from preferences.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mPlayer = mediaPlayer;
                if (mVoiceView.isSelected()) {
                    mediaPlayer.setVolume(1, 1);
                } else {
                    mediaPlayer.setVolume(0, 0);
                }
            }
        });
        videoView.setOnErrorListener(new MyOnErrorListener());
        videoView.setOnCompletionListener(new MyOnCompletionListener());

        if (Const.PARAMS.HAS_AD) {
            initNativeAdView();
        }
    }

    /**
     * Stops playback and resets the frame's selected state to false, so the next tap on the frame
     * plays again. The pause icon and cover image come back over the video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseMp4();
        mVideoRelativeLayout.setSelected(false);
        videoPauseImg.setVisibility(View.VISIBLE);
        videoCoverImgV.setVisibility(View.VISIBLE);
        activityResume = false;
        LogUtil.i(tag, "onPause isShowRateDialog = " + isShowRateDialog);
        // A pause right after the rate dialog was shown counts as the user leaving for the rating.
        // The flag is consumed by the next onResume.
        if (isShowRateDialog) {
            isPauseForRate = true;
        }
        isShowRateDialog = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResume = true;
        LogUtil.i(tag, "lw service is run will set lw = " + mWillSetLw);
        LogUtil.i(tag, "lw service is run = " + CtxUtil.isVideoWpServiceRun(this));
        LogUtil.i(tag, "lw service is run started = " + LwPrefUtil.isLwpStarted(this));
        // After 500 ms, if setVideoWp opened the picker and the wallpaper service is now running,
        // the user is sent home, but only while this screen is still resumed. mWillSetLw is
        // cleared either way, so only the first resume after the picker acts on it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = DetailVideoWpActivity.this;
                LogUtil.i(tag, "--------------------------------------------------------------");
                LogUtil.i(tag, "lw service is run will set lw = " + mWillSetLw);
                LogUtil.i(tag, "lw service is run = " + CtxUtil.isVideoWpServiceRun(context));
                LogUtil.i(tag, "lw service is run started = " + LwPrefUtil.isLwpStarted(context));
                if (mWillSetLw && CtxUtil.isVideoWpServiceRun(context)) {
                    if (activityResume) {
                        CtxUtil.launchHome(context);
                    }
                }
                mWillSetLw = false;
            }
        }, 500);
        // onPause left the frame unselected. This synthetic click toggles it back to selected and
        // calls playMp4, which plays the preview if it finished meanwhile. If the file is still
        // missing, downloadPreviewMp4 returns early because its flag is still set.
        if (mStartDownloadPreviewMp4) {
            onClick(mVideoRelativeLayout);
        }
        LogUtil.i(tag, "onResume isPauseForRate = " + isPauseForRate);
        if (isPauseForRate) {
            RateTLUtils.checkSuccess(this);
        }
        isPauseForRate = false;
    }


    @Override
    public void onClick(final View v) {
        // Every click, including back, needs PermissionUtil to report write-storage access.
        // Otherwise nothing happens.
        if (!PermissionUtil.requestWriteExternalStorage(v.getContext())) {
            return;
        }
        // Play, set and share also need the user protocol to be accepted. On accept, onClick
        // re-enters with the same view and passes this gate only if needShowUserProtocol now
        // returns false. Reject leaves the click unhandled.
        if (v.getId() == R.id.videoFrameLayout || v.getId() == R.id.set_wp_btn || v.getId() == R.id.share_imgv) {
            if (AcceptUserProtocol.needShowUserProtocol(v.getContext())) {
                AcceptUserProtocol.showUserProtocol(v.getContext(), new AcceptUserProtocol.OperationListener() {
                    @Override
                    public void accept() {
                        LogUtil.i(tag, "accept ");
                        DetailVideoWpActivity.this.onClick(v);
                    }

                    @Override
                    public void reject() {
                        LogUtil.i(tag, "rejected");
                    }
                });
                return;
            }
        }
        
        LogUtil.i(tag, "view selected = " + v.isSelected());
        switch (v.getId()) {
            case R.id.videoFrameLayout:
                // The frame's selected state is the play/pause toggle. Selected means playing.
                // Deselecting also pauses a running preview download.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    AnaUtil.anaPlay(this, mItem);
                    videoPauseImg.setVisibility(View.GONE);
                    playMp4();
                } else {
                    videoPauseImg.setVisibility(View.VISIBLE);
                    pauseMp4();
                    pausePreviewMp4Download();
                }
                break;
            case R.id.favorite_imagev:
                v.setSelected(!v.isSelected());
                favoriteItem(v.isSelected());
                break;
            case R.id.back_imgv:
                finish();
                break;
            case R.id.set_wp_btn:
                setLw();
                break;
            case R.id.setting_imgv:
                VideoWpLocalSetActivity.launch(this);
                break;
            case R.id.share_imgv:
                // Shares the cover, the title, a fixed description and a link built from the
                // item's uuid.
                ShareUtil.initShareWeb(this, mItem.getCoverURL(), mItem.getName(), createShareDesc(), createShareURL(mItem));
                AnaUtil.anaShare(this, mItem);
                break;
            case R.id.voice_imagev:
                // The new state is saved as the preview voice preference. It applies at once if a
                // player was prepared; otherwise onPrepared applies it when playback starts.
                mVoiceView.setSelected(!mVoiceView.isSelected());
                LwPrefUtil.setPreviewVoice(v.getContext(), mVoiceView.isSelected());
                if (mVoiceView.isSelected()) {
                    if (mPlayer != null) {
                        mPlayer.setVolume(1, 1);
                    }
                } else {
                    if (mPlayer != null) {
                        mPlayer.setVolume(0, 0);
                    }
                }
                break;
        }

    }

    private void favoriteItem(boolean favor) {
        ToastUtil.showToast(this, "favor == " + favor);
    }

    /**
     * Requires a mounted SD card. If the full MP4 exists, a database record is saved when missing
     * and the wallpaper is set. Otherwise a numeric remote value gates a transfer dialog. For
     * example, with "3", attempts counted 0 through 2 download directly, and from count 3 on the
     * dialog shows first and the download starts only in onContinue.
     */
    private void setLw() {
        if (!DeviceUtil.isSDCardMounted()) {
            ToastUtil.showToast(this, R.string.sdcard_no_mount);
            return;
        }
        if (mItem.getMp4File().exists()) {
            if (!DBUtil.hasItem(mItem)) {
                mItem.save();
            }
            setVideoWp();
        } else {
            String openTransferCount = UmengOnlineUtil.getConfigParam(this, "open_transfer_videowp_count");
            LogUtil.i(tag, "get umeng online chonfig == " + UmengOnlineUtil.getConfigParam(this, "detail_op_ad_online_cfg"));
            LogUtil.i(tag, "openVideoWpTransferCount === " + openTransferCount);
            // An empty or non-numeric config value skips the counter entirely and downloads
            // directly. The click counter only grows while a numeric value is configured.
            if (!TextUtils.isEmpty(openTransferCount) && TextUtils.isDigitsOnly(openTransferCount)) {
                int setCount = PrefUtil.getInt(this, "click_set_count", 0);
                PrefUtil.putInt(this, "click_set_count", setCount + 1);
                LogUtil.i(tag, "setCount === " + setCount);
                if (setCount >= Integer.parseInt(openTransferCount)) {
                    VideoWpTransferUtil.showTransferDialog(this, 0, new VideoWpTransferUtil.OnContinueListener() {
                        @Override
                        public void onContinue(int max) {
                            downloadLiveMp4();
                        }
                    });
                } else {
                    downloadLiveMp4();
                }
            } else {
                downloadLiveMp4();
            }
        }
    }

    /**
     * The chosen file path is stored under "live_mp4_key" before either branch. If the wallpaper
     * service already runs, the user gets a toast and is sent home. Otherwise the started flag is
     * reset, mWillSetLw is raised and the system picker opens, and onResume later sends the user
     * home.
     */
    private void setVideoWp() {
        UmengAnaUtil.anaGeneralEventOp(this, "set_live");
        String path = mItem.getMp4File().getAbsolutePath();
        LogUtil.i(tag, "mp4 file path = " + path);
        PrefUtil.putString(this, "live_mp4_key", path);
        if (CtxUtil.isVideoWpServiceRun(this)) {
            LogUtil.i(tag, "lw service is run");
        } else {
            LogUtil.i(tag, "lw service is not run");
            LwPrefUtil.setLwpStarted(this, false);
        }
        if (CtxUtil.isVideoWpServiceRun(this)) {
            UmengAnaUtil.anaGeneralEventOp(this, "set_live_exists");
            ToastUtil.showToast(this, "\u8bbe\u7f6e\u6210\u529f\uff0c\u56de\u684c\u9762\u770b\u6548\u679c");
            CtxUtil.launchHome(this);
            AnaUtil.anaSet(this, mItem);
        } else {
            UmengAnaUtil.anaGeneralEventOp(this, "set_live_notexists");
            mWillSetLw = true;
            setToWallPaper(this);
            AnaUtil.anaSet(this, mItem);
        }
    }

    /**
     * Opens the system live-wallpaper change screen with LwVideoLiveWallpaper preselected. Any
     * failure, such as no activity handling the action, is caught and shown as the generic failure
     * toast.
     */
    public static void setToWallPaper(Context context) {
        LogUtil.i(tag, "setToWallPaper context == " + context);
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, LwVideoLiveWallpaper.class));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.op_failed);
        } catch(Error e){
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.op_failed);
        }
    }

    /**
     * Shows the progress overlay while the preview file is missing and hides it once the file
     * exists.
     */
    private void showProgress() {
        if (mVideoProgress == null) {
            return;
        }
        File file = mItem.getPreviewMp4File();
        if (file == null || !file.exists()) {
            LogUtil.e(this, "mp4 file not exit");
            mVideoProgress.setVisibility(View.VISIBLE);
        } else {
            LogUtil.e(this, "mp4 file exit");
            mVideoProgress.setVisibility(View.GONE);
        }
    }

    private void pauseMp4() {
        if (null != videoView) {
            videoView.pause();
            mVideoProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Source order is the full MP4, then the preview MP4, then a preview download that plays the
     * file when it completes.
     */
    private void playMp4() {
        File mp4 = mItem.getMp4File();
        if (mp4.exists()) {
            play(mp4);
        } else {
            File previewMp4 = mItem.getPreviewMp4File();
            if (previewMp4.exists()) {
                LogUtil.i(this, "playMp4", "playMp4 file exist url");
                play(previewMp4);
            } else {
                LogUtil.i(this, "downloadPreviewMp4", "playMp4 file not exist url=" + mItem.getPreviewMp4());
                downloadPreviewMp4();
            }
        }
    }

    /**
     * Does nothing until a preview task has been created. The flag is cleared before pausing, so a
     * later tap can start the download again.
     */
    private void pausePreviewMp4Download() {
        if (mPreviewDownloadId != DefaultDownloadID) {
            mStartDownloadPreviewMp4 = false;
            FileDownloader.getImpl().pause(mPreviewDownloadId);
        }
    }

    /**
     * The existence check is repeated because callers may reach here after the file appeared. The
     * flag stops a second task. Data goes to a temp file and is renamed at the end, so a partial
     * download never passes the exists() checks that playMp4 relies on.
     */
    private void downloadPreviewMp4() {
        if (mItem.getPreviewMp4File().exists()) {
            showProgress();
            playMp4();
            return;
        }
        if (mStartDownloadPreviewMp4) {
            LogUtil.i(tag, "preview mp4 is downloading");
            return;
        }
        mStartDownloadPreviewMp4 = true;
        showProgress();
        String downloadUrl = mItem.getPreviewMp4();
        final File destFile = mItem.getPreviewMp4File();
        final File tempFile = mItem.getPreviewMp4TempFile();
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.i(tag, "pending  = " + soFarBytes + "/" + totalBytes);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                LogUtil.i(tag, "connected isContinue = " + isContinue + " etag = " + etag + soFarBytes + "/" + totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                mVideoProgress.setVisibility(View.VISIBLE);
                LogUtil.i(tag, "progress  = " + soFarBytes + "/" + totalBytes);
                // Percent is the integer part of the ratio times 100. For example, 512000 of
                // 2048000 bytes gives 25%.
                mVideoProgressTv.setText((int) (soFarBytes / (float) totalBytes * 100) + "%");
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                LogUtil.i(tag, "blockComplete");
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                LogUtil.i(tag, "retry retryingTimes = " + retryingTimes + " soFarBytes = " + soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtil.i(tag, "completed");
                // The flag is cleared before the rename, so a later tap can retry if no temp file
                // is found. Playback starts only while resumed. Otherwise the next tap or resume
                // finds the renamed file.
                mStartDownloadPreviewMp4 = false;
                if (tempFile.exists()) {
                    tempFile.renameTo(destFile);
                    if (activityResume) {
                        play(destFile);
                    }
                    showProgress();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtil.i(tag, "paused  = " + soFarBytes + "/" + totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (e != null) {
                    e.printStackTrace();
                }
                // Clearing the flag lets the next tap start a fresh download. The error is
                // reported only through a toast.
                mStartDownloadPreviewMp4 = false;
                LogUtil.i(tag, "error  = " + (e == null ? "null" : e.getMessage()));
                ToastUtil.showToast(DetailVideoWpActivity.this, R.string.op_failed);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                LogUtil.i(tag, "warn");
            }
        };
        // The id is kept so that pausePreviewMp4Download can pause this exact task.
        mPreviewDownloadId = FileDownloader.getImpl().create(downloadUrl).setPath(tempFile.getAbsolutePath()).setListener(listener).start();
    }

    /**
     * Mirrors pausePreviewMp4Download for the full-MP4 task: the flag is cleared so a new download
     * may start, and the task is paused only if one was created.
     */
    private void pauseLiveMp4Download() {
        if (mLiveMp4DownloadId != DefaultDownloadID) {
            mStartDownloadLiveMp4 = false;
            FileDownloader.getImpl().pause(mLiveMp4DownloadId);
        }
    }

    /**
     * The button switches to the downloading label on every call, even when a download is already
     * running. In that case only a toast is shown and no task is added.
     */
    private void downloadLiveMp4() {
        mSetBtn.setText(R.string.set_live_wp_downloading);
        UmengAnaUtil.anaActionDownload(this);
        UmengAnaUtil.anaGeneralEventOp(this, "set_download");
        if (!mItem.getMp4File().exists()) {
            if (mStartDownloadLiveMp4) {
                ToastUtil.showToast(this, "\u4e0b\u8f7d\u4e2d");
            } else {
                mStartDownloadLiveMp4 = true;
                AnaUtil.anaDownload(this, mItem);
                String downloadUrl = mItem.getLinkMp4();
                final File destFile = mItem.getMp4File();
                final File tempFile = mItem.getMp4TempFile();
                FileDownloadListener listener = new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.i(tag, "pending  = " + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        LogUtil.i(tag, "connected isContinue = " + isContinue + " etag = " + etag + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.i(tag, "progress  = " + soFarBytes + "/" + totalBytes);
                        // Same percent formula as the preview. It drives both the button text and
                        // the progress bar, for example "…25%" at a quarter of the bytes.
                        int progress = (int) (soFarBytes / (float) totalBytes * 100);
                        mSetBtn.setText(getString(R.string.set_live_wp_downloading) + progress + "%");
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        LogUtil.i(tag, "blockComplete");
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        LogUtil.i(tag, "retry retryingTimes = " + retryingTimes + " soFarBytes = " + soFarBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtil.i(tag, "completed");
                        mStartDownloadLiveMp4 = false;
                        mProgressBar.setProgress(100);
                        // Without a temp file there is nothing to rename. The button returns to
                        // its download label and no record is saved.
                        if (tempFile == null || !tempFile.exists()) {
                            mSetBtn.setText(R.string.set_live_wp_download);
                            return;
                        }
                        if (tempFile.exists()) {
                            tempFile.renameTo(destFile);
                        }
                        mSetBtn.setText(R.string.set_live_wp);
                        LogUtil.i(tag, "onCompleted = " + destFile.getAbsolutePath());
                        if (destFile.exists()) {
                            // The database record is written only after the renamed file is
                            // confirmed to exist.
                            boolean result = mItem.save();
                            LogUtil.i(tag, "download mp4 result = " + result);
                        }
                        ToastUtil.showToast(DetailVideoWpActivity.this, R.string.donwloaded_finished);
                        // If the user is still on this screen and no wallpaper service runs, a
                        // synthetic click on the set button goes back through the permission and
                        // protocol gates into setLw. setLw now finds the file and sets the
                        // wallpaper.
                        if (activityResume && !CtxUtil.isVideoWpServiceRun(DetailVideoWpActivity.this)) {
                            onClick(mSetBtn);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.i(tag, "paused  = " + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        mStartDownloadLiveMp4 = false;
                        LogUtil.i(tag, "error  = " + (e == null ? "null" : e.getMessage()));
                        mSetBtn.setText(R.string.set_live_wp_download);
                        ToastUtil.showToast(DetailVideoWpActivity.this, R.string.op_failed);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtil.i(tag, "warn");
                    }
                };
                LogUtil.e(tag, tempFile.getAbsolutePath());
                mLiveMp4DownloadId = FileDownloader.getImpl().create(downloadUrl).setPath(tempFile.getAbsolutePath()).setListener(listener).start();
            }
        }
    }

    /**
     * If the video view is already visible, its current source is simply resumed and the file
     * argument is not used. The first play shows the view, sets the path and starts it, and the
     * cover image is hidden 200 ms later rather than at once. Exceptions are only logged.
     */
    private void play(File file) {
        UmengAnaUtil.anaActionPlay(this);
        LogUtil.i(tag, "play");
        try {
            if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                videoView.start();
                mVideoProgress.setVisibility(View.GONE);
                videoCoverImgV.setVisibility(View.GONE);
            } else {
                if (file.exists() && !videoView.isPlaying()) {
                    LogUtil.i(this, "play mp4");
                    mVideoProgress.setVisibility(View.GONE);
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoCoverImgV.setVisibility(View.GONE);
                        }
                    }, 200);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(file.getAbsolutePath());
                    videoView.requestFocus();
                    videoView.start();
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error dialog of its own and
     * does not call the completion listener. Only the first error stops the player and brings the
     * cover back.
     */
    class MyOnErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            LogUtil.e(this, "MyOnErrorListener", "what=" + what + ", extra=" + extra);
            if (videoView != null && !isToast) {
                isToast = true;
                // \u64ad\u653e\u5931\u8d25
                ToastUtil.showToast(DetailVideoWpActivity.this, R.string.video_not_play);

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                videoCoverImgV.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

    /**
     * Restarts playback and turns looping on, so later passes repeat without another completion
     * callback.
     */
    class MyOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != null) {
                mp.start();
                mp.setLooping(true);
            }
        }
    }

    /**
     * Pauses every FileDownloader task, not only this screen's two downloads.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * While the full MP4 is downloading, back opens a confirmation instead of leaving. Otherwise
     * back keeps its default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mStartDownloadLiveMp4) {
                exitConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The positive button, labelled with the cancel string, only closes the dialog and keeps the
     * download running. The negative button, labelled with the ok string, closes it and finishes
     * the activity.
     */
    private void exitConfirm() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.videowp_download_content);
        builder.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * The share link is the fixed page address with the item's uuid as the id query parameter.
     */
    public static String createShareURL(VwBean item) {
        return "http://share.videowp.example/web/videowallpaper?id=" + item.getUuid();
    }

    /**
     * Requests the detail native ad once phone-state and storage permissions are granted.
     */
    private void initNativeAdView() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The first entry of the remote sort list selects the ad source. When the list is null
            // or empty, the value defaults to "gdt".
            ArrayList<String> sorts = IxdetroOnlineConfig.getSort(IxdetroOnlineConfig.PosType.DetailRaw);
            String sort = "gdt";
            if (sorts != null && !sorts.isEmpty()) {
                sort = sorts.get(0);
            }
            if ("gdt".equalsIgnoreCase(sort)) {
                AdManager.getDetailNativeAd(this);
            } else {
                AdManager.getDetailNativeAd(this);
            }
        }
    }

    public static String createShareDesc() {
        return "\u6765\u81ea\u84dd\u661f\u6700\u7f8e\u58c1\u7eb8App\"\u7231\u58c1\u7eb8\"\u7684\u5206\u4eab";
    }

}
