/*
 * Runs once when the process starts. It publishes the application context through
 * CtxUtil.sAppContext and sets up FileDownloader before any component uses either.
 */
package com.ixdetro.picasso;

import android.app.Application;

import com.ixdetro.util.CtxUtil;
import com.liulishuo.filedownloader.FileDownloader;

public class PicassoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CtxUtil.sAppContext = this;
        FileDownloader.setup(this);
    }
}
