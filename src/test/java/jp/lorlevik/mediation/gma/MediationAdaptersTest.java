/*
 * Checks that three rewarded adapters behave the same toward the Google Mobile Ads SDK: versions,
 * initialize, load, show and load failures. Gma stands in for the SDK and logs each callback as a
 * string. It serves as both the load callback and the show-time callback, so one events list holds
 * the whole sequence. Each load gets a fresh Gma.
 */
package jp.lorlevik.mediation.gma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationAdaptersTest {

    /** Plays the Google Mobile Ads SDK's part: records each callback that an adapter makes. */
    static class Gma implements InitializationCompleteCallback,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>, MediationRewardedAdCallback {
        final List<String> events = new ArrayList<>();
        MediationRewardedAd loaded;

        public void onInitializationSucceeded() { events.add("initialized"); }
        /**
         * Keeps the ad passed to onSuccess so a test can call showAd on it, and returns itself so
         * show events go to the same list.
         */
        public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) { loaded = ad; events.add("loaded"); return this; }
        public void onFailure(String error) { events.add("failed: " + error); }
        public void reportAdImpression() { events.add("impression"); }
        public void reportAdClicked() { events.add("clicked"); }
        public void onAdOpened() { events.add("opened"); }
        public void onVideoStart() { events.add("videoStart"); }
        public void onVideoComplete() { events.add("videoComplete"); }
        public void onUserEarnedReward(RewardItem item) { events.add("reward " + item); }
        public void onAdFailedToShow(String error) { events.add("failedToShow: " + error); }
        public void onAdClosed() { events.add("closed"); }
    }

    private static Gma load(Adapter adapter, String parameter, Context context) {
        Gma gma = new Gma();
        Bundle server = new Bundle();
        server.putString("parameter", parameter);
        // Only the "parameter" server value is set; mediation extras are an empty Bundle.
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(context, server, new Bundle()), gma);
        return gma;
    }

    private static void assertInitializesLoadsAndShows(Adapter adapter) {
        // The SDK may ask a fresh adapter for its versions before initialize or load.
        assertEquals("9.0.1", adapter.getVersionInfo().toString());
        assertEquals("9.0.1", adapter.getSDKVersionInfo().toString());
        Gma gma = new Gma();
        adapter.initialize(RuntimeEnvironment.getApplication(), gma, Collections.emptyList());
        assertEquals(Arrays.asList("initialized"), gma.events);
        // A set-up Robolectric activity, because a load needs an Activity context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        gma = load(adapter, "1000,2000,3000", activity);
        assertEquals(Arrays.asList("loaded"), gma.events);
        gma.loaded.showAd(activity);
        // The whole order is asserted: opened before impression and video start, reward after
        // video complete, and closed last.
        assertEquals(Arrays.asList("loaded", "opened", "impression", "videoStart", "videoComplete",
                "reward DEFAULT_REWARD", "closed"), gma.events);
        // Checked again after a show, so the versions must not change with adapter state.
        assertEquals("9.0.1", adapter.getVersionInfo().toString());
        assertEquals("9.0.1", adapter.getSDKVersionInfo().toString());
    }

    @Test
    public void adapterPlaysThroughBridge() {
        assertInitializesLoadsAndShows(new LorlevikMediationRewardedVideoAdAdapter());
    }

    @Test
    public void optimizerAdapterPlays() {
        assertInitializesLoadsAndShows(new LorlevikMediationRewardedVideoAdAdapterOptimizer());
    }

    @Test
    public void starterAdapterPlaysThroughRvEventConverter() {
        assertInitializesLoadsAndShows(new LorlevikMediationRewardedVideoAdAdapterStarter());
    }

    @Test
    public void loadFailsWithoutParameterOnWrongCountOnNonActivityAndEmptySpot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each adapter instance is reused for all four loads, so each case also runs after earlier
        // failures on the same adapter.
        for (Adapter adapter : Arrays.asList(new LorlevikMediationRewardedVideoAdAdapter(),
                new LorlevikMediationRewardedVideoAdAdapterOptimizer(), new LorlevikMediationRewardedVideoAdAdapterStarter())) {
            assertEquals(Arrays.asList("failed: No server parameter"), load(adapter, null, activity).events);
            // A trailing comma leaves the third part empty, which counts as invalid rather than as
            // an empty id.
            assertEquals(Arrays.asList("failed: Invalid server parameter"), load(adapter, "1000,2000,", activity).events);
            // The application context is not an Activity; the message is compared ignoring case,
            // so any capitalisation passes.
            String notActivity = load(adapter, "1000,2000,3000", RuntimeEnvironment.getApplication()).events.get(0);
            assertTrue(notActivity, notActivity.equalsIgnoreCase("failed: Passed context is not Activity."));
            Gma emptySpot = load(adapter, ",2000,3000", activity);
            // An empty spot id still fails the load, with an empty error text, and no ad reaches
            // Gma.
            assertEquals(Arrays.asList("failed: "), emptySpot.events);
            assertNull(emptySpot.loaded);
        }
    }
}
