/*
 * Creates the app-open ad manager once when the process starts and holds it for the life of the
 * app.
 */
package net.bralenex.namaeOmikuji;

import android.app.Application;

/**
 * アプリケーション
 */
public class NamaeOmikujiApplication extends Application {
    /** アプリ起動広告 */
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
