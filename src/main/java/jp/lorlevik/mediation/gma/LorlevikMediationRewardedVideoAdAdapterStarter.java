/*
 * Same load flow as the optimizer adapter, but with a BidLiftRewardedVideoStarter. loadRewardedAd
 * checks the three comma-separated server ids and the Activity context, then builds the starter
 * with settings, targeting and log-event singletons from the application context, and loads it
 * with only the Activity. Every listener event is passed to an RvEventConverter, which turns it
 * into calls on the Google Mobile Ads callbacks. The rewarded-ad callback it hands back on load is
 * stored and passed on with each later event.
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

import java.util.List;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoStarter;
import jp.lorlevik.fluctsdk.BidLiftRewardedVideoStarter;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationInitializer;
import jp.lorlevik.mediation.gma.internal.LorlevikMediationUtils;
import jp.lorlevik.mediation.gma.internal.RvEventConverter;

/**
 *
 * Adapter for Admob Mediation that play LorlevikRewardedVideo
 *
 * This class is adapter for Google Mobile Ads SDK mediation.
 *
 */
public class LorlevikMediationRewardedVideoAdAdapterStarter
        extends Adapter
        implements MediationRewardedAd, OnImmersiveModeUpdatedListener {

    private static final String TAG = LorlevikMediationRewardedVideoAdAdapterStarter.class.getSimpleName();

    /**
     * Translates Lorlevik listener events into calls on the Google Mobile Ads callbacks for this
     * adapter.
     */
    private final RvEventConverter eventConverter = new RvEventConverter(this);

    /**
     * Created by each loadRewardedAd that passes every check; showAd uses the latest one.
     */
    private BidLiftRewardedVideoStarter starter;

    /**
     * Holds whatever eventConverter.onLoad returned and is passed unchanged, even when still null,
     * to every later converter call.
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
        // Reports success without setup; SDK setup is deferred to loadRewardedAd.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadRewardedAd(
            final MediationRewardedAdConfiguration mediationRewardedVideoAdConfiguration,
            final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                    mediationAdLoadCallback) {
        // Runs before any validation, so failing loads still trigger it.
        LorlevikMediationInitializer.initGmaMediation();

        Bundle serverParameters = mediationRewardedVideoAdConfiguration.getServerParameters();
        String param = serverParameters.getString("parameter");
        if (param == null) {
            Log.w(TAG, "No server parameter");
            mediationAdLoadCallback.onFailure("No server parameter");
            return;
        }

        // Needs exactly three items; "a,b," splits into two because trailing empty strings are
        // dropped, so it fails.
        String[] items = param.split(",");
        if (items.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            mediationAdLoadCallback.onFailure("Invalid server parameter");
            return;
        }

        String spotId = items[0];
        String groupId = items[1];
        String levelPlayId = items[2];

        BidLiftFullscreenVideoStarter.Listener listener = new BidLiftFullscreenVideoStarter.Listener() {

            @Override
            public void onLoad() { rewardedAdCallback = eventConverter.onLoad(mediationAdLoadCallback); }

            @Override
            public void onStarted() {
                eventConverter.onStarted(rewardedAdCallback);
            }

            @Override
            public void onShouldReward() {
                eventConverter.onShouldRewarded(rewardedAdCallback);
            }

            @Override
            public void onFailedToLoad(String spotId, LorlevikErrorCode errorCode) {
                // The converter gets the spot id and the load callback; the error code is not
                // forwarded.
                eventConverter.onFailedToLoad(mediationAdLoadCallback, spotId);
            }

            @Override
            public void onFailedToPlay(String spotId, LorlevikErrorCode errorCode) {
                eventConverter.onFailedToPlay(rewardedAdCallback, spotId);
            }

            @Override
            public void onClicked() {
                eventConverter.onClicked(rewardedAdCallback);
            }

            @Override
            public void onOpened() {
                eventConverter.onOpened(rewardedAdCallback);
            }

            @Override
            public void onClosed() {
                eventConverter.onClosed(rewardedAdCallback);
            }
        };

        // Checked only after the parameters are parsed, so a parameter error is reported first.
        if (!(mediationRewardedVideoAdConfiguration.getContext() instanceof Activity)) {
            Log.w(TAG, "Passed context is not activity.");
            mediationAdLoadCallback.onFailure("Passed context is not Activity.");
            return;
        }

        Activity activity = (Activity)mediationRewardedVideoAdConfiguration.getContext();
        LorlevikRewardedVideoSettings settings = LorlevikMediationUtils.extraRewardedVideoSettings(mediationRewardedVideoAdConfiguration);
        LorlevikAdRequestTargeting targeting = LorlevikMediationUtils.extraAdRequestTargeting(mediationRewardedVideoAdConfiguration);

        // Unlike the optimizer, targeting is given at construction, and the log-event provider and
        // recorder are fetched from the application context.
        starter = new BidLiftRewardedVideoStarter(spotId, groupId, levelPlayId, listener, settings, targeting, LogEventDataProvider.getInstance(activity.getApplicationContext()), LogEventRecorder.getInstance(activity.getApplicationContext()));
        starter.load(activity);
    }

    @Override
    public void onImmersiveModeUpdated(boolean b) {
        // no-op
    }

    @Override
    public void showAd(final Context context) {
        // Shows through the starter from the last load, passing the caller's context through.
        starter.show(context);
    }
}
