/*
 * For each adapter, one Printer serves as the initialization callback and the load callback:
 * initialize runs first, version info is printed, then loadRewardedAd runs with the parameter
 * system property in the server Bundle, and an ad handed to onSuccess is shown at once. Because
 * onSuccess returns the same Printer as the ad's callback, every event of the shown ad is printed
 * under the adapter's class name. Afterwards one AdRequestTask runs against MakerServer, and the
 * main looper is pumped until either of its callbacks sets done.
 */
package jp.lorlevik.mediation.gma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import appmaker.MakerServer;
import jp.lorlevik.fluctsdk.internal.request.AdRequestTask;
import jp.lorlevik.fluctsdk.internal.request.HttpRequest;
import jp.lorlevik.fluctsdk.internal.request.HttpResponse;

/**
 * Example: plays the Google Mobile Ads SDK's part for the three adapters (initialize, load with
 * -Dparameter=spotId,groupId,levelPlayId on an Activity, show) and prints each callback; then
 * sends one AdRequestTask to -Durl=… and prints what reached its Callback.
 * Run: mvn test -Dtest=MediationExample -Dparameter=1000,2000,3000 -Durl=https://www.app-maker.example/privacy.txt
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Adapter adapter : Arrays.asList(new LorlevikMediationRewardedVideoAdAdapter(),
                new LorlevikMediationRewardedVideoAdAdapterOptimizer(), new LorlevikMediationRewardedVideoAdAdapterStarter())) {
            // A new Printer per adapter, so an ad loaded by one adapter is never shown for the
            // next.
            Printer gma = new Printer(adapter.getClass().getSimpleName());
            adapter.initialize(activity, gma, Collections.emptyList());
            System.out.println(gma.name + ": version " + adapter.getVersionInfo() + ", SDK " + adapter.getSDKVersionInfo());
            Bundle server = new Bundle();
            // Without -Dparameter the property is null and so is the Bundle entry; the second
            // Bundle is left empty.
            server.putString("parameter", System.getProperty("parameter"));
            adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, server, new Bundle()), gma);
            // loaded is set only in onSuccess, so after onFailure nothing is shown.
            if (gma.loaded != null) {
                gma.loaded.showAd(activity);
            }
        }

        MakerServer.start();
        // Without -Durl the default URL is requested.
        String url = System.getProperty("url", "https://www.app-maker.example/privacy.txt");
        AdRequestTask task = new AdRequestTask(activity, new HttpRequest.Builder(url).build(), false);
        // A one-element array lets the anonymous callback set the flag; both onSuccess and onError
        // set it.
        final boolean[] done = {false};
        task.setCallback(new AdRequestTask.Callback() {
            public void onSuccess(HttpResponse response, AdRequestTask.AdvertisingInfoHolder adInfo) {
                System.out.println("AdRequestTask onSuccess: " + response.getStatusCode() + " ifa="
                        + adInfo.getAdvertisingInfo().getAdvertisingId() + "\n" + response.getBody());
                done[0] = true;
            }

            public void onError(HttpResponse response, Exception e, AdRequestTask.AdvertisingInfoHolder adInfo) {
                // Without a response the exception is printed; otherwise the status code and body
                // are.
                System.out.println("AdRequestTask onError: " + (response == null ? e : response.getStatusCode() + " " + response.getBody()));
                done[0] = true;
            }
        });
        task.execute();
        // Pumps up to 400 times 25 ms, 10 seconds; on timeout the run just ends, with nothing
        // printed for the task.
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints each callback that an adapter makes. */
    private static class Printer implements InitializationCompleteCallback,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>, MediationRewardedAdCallback {
        final String name;
        MediationRewardedAd loaded;

        Printer(String name) { this.name = name; }

        private void print(String event) { System.out.println(name + ": " + event); }

        public void onInitializationSucceeded() { print("onInitializationSucceeded"); }
        /**
         * Returning this makes the same Printer the shown ad's callback.
         */
        public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) { loaded = ad; print("onSuccess"); return this; }
        public void onFailure(String error) { print("onFailure " + error); }
        public void reportAdImpression() { print("reportAdImpression"); }
        public void reportAdClicked() { print("reportAdClicked"); }
        public void onAdOpened() { print("onAdOpened"); }
        public void onVideoStart() { print("onVideoStart"); }
        public void onVideoComplete() { print("onVideoComplete"); }
        public void onUserEarnedReward(RewardItem item) { print("onUserEarnedReward " + item); }
        public void onAdFailedToShow(String error) { print("onAdFailedToShow " + error); }
        public void onAdClosed() { print("onAdClosed"); }
    }
}
