/*
 * Stands between a rewarded adapter and a LorlevikMediationRewardedVideoAdAdapterStarter, and
 * forwards initialize, load, show and version requests to the starter it owns. load keeps the
 * configuration's context and show passes it on, so show has to follow a load; before any load it
 * passes null. On success the starter's own ad is swapped for the adapter given at construction,
 * so Google keeps talking to that adapter.
 */
package jp.lorlevik.mediation.gma.internal;

import android.content.Context;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

import jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapterStarter;

/**
 * Does the work of LorlevikMediationRewardedVideoAdAdapter through a
 * LorlevikMediationRewardedVideoAdAdapterStarter; Google is given the calling adapter as the loaded ad.
 */
public class LorlevikMediationRewardedVideoBridge {
    private final MediationRewardedAd adapter;
    private final LorlevikMediationRewardedVideoAdAdapterStarter starter = new LorlevikMediationRewardedVideoAdAdapterStarter();
    /**
     * Set by load and read by show; it stays null until the first load.
     */
    private Context context;

    public LorlevikMediationRewardedVideoBridge(MediationRewardedAd adapter) {
        this.adapter = adapter;
    }

    public void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> configurations) {
        starter.initialize(context, callback, configurations);
    }

    /**
     * Loads with the "parameter" server parameter, "spotId,groupId,levelPlayId", on an Activity.
     */
    public void load(MediationRewardedAdConfiguration configuration,
                     final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        context = configuration.getContext();
        starter.loadRewardedAd(configuration, new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
            // The ad argument is ignored: Google receives the wrapping adapter, and the show-time
            // callback Google returns goes back to the starter.
            public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) { return loadCallback.onSuccess(adapter); }
            // Failures pass through with the starter's message unchanged.
            public void onFailure(String error) { loadCallback.onFailure(error); }
        });
    }

    /** Shows what load loaded. */
    public void show() {
        starter.showAd(context);
    }

    /** The SDK's version. */
    public VersionInfo sdkVersion() {
        return starter.getSDKVersionInfo();
    }
}
