/*
 * Keeps at most one loaded app-open ad and shows it when the process comes to the foreground, over
 * whichever activity last started or resumed. The callbacks share three fields. appOpenAd is null
 * until a load succeeds and again after the ad is dismissed. currentActivity follows the activity
 * lifecycle. isShowingAd is true from showing until dismissal. The constructor registers both
 * observers and starts the first load, so loading begins as soon as the manager exists.
 */
package net.bralenex.namaeOmikuji;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * アプリ起動広告
 * When the app comes to the foreground, a loaded app-open ad is shown over the current activity,
 * and the next one is loaded after it closes.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;
    private boolean isShowingAd;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();
    }

    /** 広告の読み込み */
    public void fetchAd() {
        // A loaded ad is kept rather than replaced, so repeated calls from showAdIfAvailable do
        // not reload it.
        if (appOpenAd != null) {
            return;
        }
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Only success is handled; after a failed load appOpenAd stays null, and
                        // the next foreground start tries again.
                        appOpenAd = ad;
                    }
                });
    }

    /** 読み込み済みなら広告を表示 */
    public void showAdIfAvailable() {
        // If any condition is missing, a load is tried instead; it does nothing if an ad is
        // already waiting.
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad is cleared before fetchAd, because fetchAd returns early while appOpenAd
                // is set and would load no new ad.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        appOpenAd.show(currentActivity);
    }

    /** フォアグラウンドになった時 */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is the current one, so a later activity that
        // already took over stays.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
