// Stand-in for the splash switch service (not served): told to start the app's own splash.
package com.kaiguanjs;

public interface SplashLietener {
    void startMySplash(int yiqiHas, String url);
}
