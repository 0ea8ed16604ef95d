package jp.lorlevik.mediation.gma.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoStarter;
import jp.lorlevik.fluctsdk.BidLiftRewardedVideoStarter;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

/**
 * Does the work of LorlevikMediationRewardedVideoAdAdapter: loads and shows a rewarded video for
 * the adapter, and turns its events into the Google callbacks through RvEventConverter.
 */
public class LorlevikMediationRewardedVideoBridge {
    private static final String TAG = LorlevikMediationRewardedVideoBridge.class.getSimpleName();

    private final RvEventConverter ec;
    private BidLiftRewardedVideoStarter starter;
    private Activity activity;
    private MediationRewardedAdCallback rewardedAdCallback;

    public LorlevikMediationRewardedVideoBridge(MediationRewardedAd adapter) {
        this.ec = new RvEventConverter(adapter);
    }

    public void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> configurations) {
        callback.onInitializationSucceeded();
    }

    /**
     * Loads with the "parameter" server parameter, "spotId,groupId,levelPlayId", on an Activity.
     */
    public void load(MediationRewardedAdConfiguration configuration,
                     final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        LorlevikMediationInitializer.initGmaMediation();

        Bundle serverParameters = configuration.getServerParameters();
        String param = serverParameters.getString("parameter");
        if (param == null) {
            Log.w(TAG, "No server parameter");
            loadCallback.onFailure("No server parameter");
            return;
        }
        String[] items = param.split(",");
        if (items.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            loadCallback.onFailure("Invalid server parameter");
            return;
        }
        if (!(configuration.getContext() instanceof Activity)) {
            Log.w(TAG, "Passed context is not Activity.");
            loadCallback.onFailure("Passed context is not Activity.");
            return;
        }

        BidLiftFullscreenVideoStarter.Listener listener = new BidLiftFullscreenVideoStarter.Listener() {
            public void onLoad() { rewardedAdCallback = ec.onLoad(loadCallback); }
            public void onStarted() { ec.onStarted(rewardedAdCallback); }
            public void onShouldReward() { ec.onShouldRewarded(rewardedAdCallback); }
            public void onFailedToLoad(String spotId, LorlevikErrorCode errorCode) { ec.onFailedToLoad(loadCallback, spotId); }
            public void onFailedToPlay(String spotId, LorlevikErrorCode errorCode) { ec.onFailedToPlay(rewardedAdCallback, spotId); }
            public void onClicked() { ec.onClicked(rewardedAdCallback); }
            public void onOpened() { ec.onOpened(rewardedAdCallback); }
            public void onClosed() { ec.onClosed(rewardedAdCallback); }
        };

        activity = (Activity) configuration.getContext();
        Context appContext = activity.getApplicationContext();
        starter = new BidLiftRewardedVideoStarter(items[0], items[1], items[2], listener,
                LorlevikMediationUtils.extraRewardedVideoSettings(configuration),
                LorlevikMediationUtils.extraAdRequestTargeting(configuration),
                LogEventDataProvider.getInstance(appContext), LogEventRecorder.getInstance(appContext));
        starter.load(activity);
    }

    /** Shows what load loaded. */
    public void show() {
        starter.show(activity);
    }

    /** The SDK's version. */
    public VersionInfo sdkVersion() {
        return new VersionInfo(9, 0, 1);
    }
}
