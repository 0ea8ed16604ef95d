/*
 * Loads and shows rewarded video for the Google Mobile Ads mediation layer. loadRewardedAd reads
 * the "parameter" server string, splits it into a spot id, a group id and a level-play id,
 * requires an Activity context, and then builds and loads a BidLiftRewardedVideoOptimizer. A
 * listener maps optimizer events onto the Google Mobile Ads callbacks. The rewarded-ad callback
 * exists only after onLoaded, so play events that arrive before it are dropped. showAd relies on
 * an earlier loadRewardedAd, because the optimizer is created only there.
 */
package jp.lorlevik.mediation.gma;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.OnImmersiveModeUpdatedListener;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoOptimizer;
import jp.lorlevik.fluctsdk.BidLiftRewardedVideoOptimizer;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationInitializer;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationUtils;

/**
 *
 * Adapter for Admob Mediation that play LorlevikRewardedVideo
 *
 * This class is adapter for Google Mobile Ads SDK mediation.
 *
 */
public class LorlevikMediationRewardedVideoAdAdapterOptimizer
        extends Adapter
        implements MediationRewardedAd, OnImmersiveModeUpdatedListener {

    private static final String TAG = LorlevikMediationRewardedVideoAdAdapterOptimizer.class.getSimpleName();

    /**
     * Created at the end of each loadRewardedAd that passes every check, replacing any earlier
     * instance.
     */
    private BidLiftRewardedVideoOptimizer optimizer;

    /**
     * Returned by the load callback's onSuccess; it stays null until onLoaded fires, which is why
     * each forwarding method checks it.
     */
    private MediationRewardedAdCallback rewardedAdCallback;

    @Override
    public VersionInfo getSDKVersionInfo() {
        // Reports one fixed version, the same one getVersionInfo returns.
        return new VersionInfo(9, 0, 1);
    }

    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(9, 0, 1);
    }

    @Override
    public void initialize(final Context context,
                           final InitializationCompleteCallback initializationCompleteCallback,
                           final List<MediationConfiguration> configurations) {
        // Reports success at once without doing any setup; SDK setup happens in loadRewardedAd
        // instead.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadRewardedAd(
            final MediationRewardedAdConfiguration mediationRewardedVideoAdConfiguration,
            final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                    mediationAdLoadCallback) {
        // Runs on every load, before the parameter checks, so even loads that later fail trigger
        // it.
        LorlevikMediationInitializer.initGmaMediation();

        Bundle serverParameters = mediationRewardedVideoAdConfiguration.getServerParameters();
        String param = serverParameters.getString("parameter");
        if (param == null) {
            Log.w(TAG, "No server parameter");
            mediationAdLoadCallback.onFailure("No server parameter");
            return;
        }

        // "a,b,c" gives spot a, group b and level-play id c; "a,b" and "a,b,c,d" fail, and so does
        // "a,b," because split drops trailing empty strings, while "a,,c" passes with an empty
        // group id.
        String[] items = param.split(",");
        if (items.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            mediationAdLoadCallback.onFailure("Invalid server parameter");
            return;
        }

        String spotId = items[0];
        String groupId = items[1];
        String levelPlayId = items[2];

        // Built before the Activity check; if that check fails, the listener is never used.
        BidLiftFullscreenVideoOptimizer.Listener listener = new BidLiftFullscreenVideoOptimizer.Listener() {
            @Override
            public void onLoaded() {
                // The adapter itself is passed as the MediationRewardedAd, and the callback
                // returned is kept for every later event.
                rewardedAdCallback = mediationAdLoadCallback.onSuccess(LorlevikMediationRewardedVideoAdAdapterOptimizer.this);
            }

            @Override
            public void onStarted() {
                if (rewardedAdCallback != null) {
                    // The impression is reported when playback starts, before the video-start
                    // event.
                    rewardedAdCallback.reportAdImpression();
                    rewardedAdCallback.onVideoStart();
                }
            }

            @Override
            public void onShouldReward() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onVideoComplete();
                    // Completion is reported before the reward, and the reward is always
                    // DEFAULT_REWARD.
                    rewardedAdCallback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
                }
            }

            @Override
            public void onFailedToLoad(String spotId, LorlevikErrorCode errorCode) {
                // The spot id is sent as the failure message; the error code is not forwarded.
                mediationAdLoadCallback.onFailure(spotId);
            }

            @Override
            public void onFailedToPlay(String spotId, LorlevikErrorCode errorCode) {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdFailedToShow(spotId);
                }
            }

            @Override
            public void onClicked() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.reportAdClicked();
                }
            }

            @Override
            public void onOpened() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdOpened();
                }
            }

            @Override
            public void onClosed() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdClosed();
                }
            }
        };

        // Checked after the parameter parsing, so parameter errors are reported first.
        if (!(mediationRewardedVideoAdConfiguration.getContext() instanceof Activity)) {
            Log.w(TAG, "Passed context is not activity.");
            mediationAdLoadCallback.onFailure("Passed context is not activity.");
            return;
        }

        Activity activity = (Activity)mediationRewardedVideoAdConfiguration.getContext();
        LorlevikRewardedVideoSettings settings = LorlevikMediationUtils.extraRewardedVideoSettings(mediationRewardedVideoAdConfiguration);
        LorlevikAdRequestTargeting targeting = LorlevikMediationUtils.extraAdRequestTargeting(mediationRewardedVideoAdConfiguration);

        // The optimizer gets the application context, while the Activity is used only for load.
        optimizer = new BidLiftRewardedVideoOptimizer(spotId, groupId, levelPlayId, listener, settings, activity.getApplicationContext());
        optimizer.load(activity, targeting);
    }

    @Override
    public void onImmersiveModeUpdated(boolean b) {
        // no-op
    }

    @Override
    public void showAd(final Context context) {
        // Shows the ad from the most recent load, passing the caller's context through.
        optimizer.show(context);
    }
}
