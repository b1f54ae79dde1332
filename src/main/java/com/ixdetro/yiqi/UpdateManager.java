/*
 * The download runs on FileDownloader's callbacks while a non-cancellable dialog blocks the
 * screen. A completed download dismisses the dialog, stores the path under saveFileName and calls
 * installApk. An error only dismisses and logs, so no path is stored. PERMISSIONS_STORAGE lists
 * what writing under external storage needs, and createDirFile can make the folder beforehand.
 */
package com.ixdetro.yiqi;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.ixdetro.util.LogUtil;
import com.ixdetro.util.PrefUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import xma.tukbdian.baidu.R;

/** Downloads the new apk into MAIN_PATH with a progress dialog, then opens the system installer. */
public class UpdateManager {
    /**
     * Computed once at class load and ending in a slash, so a file name can be appended directly.
     */
    public static final String MAIN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yiqi/";
    public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final String mUrl;

    public UpdateManager(Context context, String url) {
        mUrl = url;
    }

    /**
     * mkdirs also creates missing parents and leaves an existing directory as it is.
     */
    public static void createDirFile(String path) {
        new File(path).mkdirs();
    }

    public void showDownloadDialog(final Context context) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(context.getString(R.string.update_downloading));
        // Not cancellable, so only the completed and error callbacks close it.
        dialog.setCancelable(false);
        dialog.show();
        // The file name is the url's last path segment, e.g. a url ending in /files/v2.apk saves
        // to MAIN_PATH + "v2.apk".
        final String path = MAIN_PATH + Uri.parse(mUrl).getLastPathSegment();
        FileDownloader.getImpl().create(mUrl).setPath(path).setListener(new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Max is set again on every callback, so the bar always scales to the latest
                // reported total.
                dialog.setMax(totalBytes);
                dialog.setProgress(soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                dialog.dismiss();
                PrefUtil.putString(context, "saveFileName", path);
                installApk(context, path);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                dialog.dismiss();
                LogUtil.e("UpdateManager", "download failed: " + e);
            }
        }).start();
    }

    public static void installApk(Context context, String saveFileName) {
        // The authority is packageName + ".fileprovider" and must match a declared FileProvider
        // whose paths cover the file; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(saveFileName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity context; the read grant lets the installer
        // open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
