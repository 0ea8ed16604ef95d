/*
 * Implements the rewarded-ad mediation adapter by forwarding each call to a
 * LorlevikMediationRewardedVideoBridge. Because initialize swaps in a new bridge, later
 * loadRewardedAd and showAd calls act on the bridge from the latest initialize, or on the field's
 * first bridge if initialize never ran. Both version queries return the bridge's SDK version.
 */
package jp.lorlevik.mediation.gma;

import android.content.Context;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

import jp.lorlevik.mediation.gma.internal.LorlevikMediationRewardedVideoBridge;

/**
 * FluctのGMAメディエーションを提供する Adapter
 * このAdapterは、Fluctのリワード広告の動画広告の取得と表示を提供します。
 * <p>
 * このAdapterを使う場合は、{@link #initialize(Context, InitializationCompleteCallback, List)} を呼び出し、
 * {@link #loadRewardedAd(MediationRewardedAdConfiguration, MediationAdLoadCallback)} で広告の取得を行い、
 * {@link #showAd(Context)} で広告を表示してください。
 */
public class LorlevikMediationRewardedVideoAdAdapter extends Adapter implements MediationRewardedAd {

    /**
     * Created with the adapter, so the versions can be asked for before initialize or load;
     * initialize replaces it with a fresh one.
     */
    private LorlevikMediationRewardedVideoBridge mBridge = new LorlevikMediationRewardedVideoBridge(this);

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> mediationConfigurations) {
        // A fresh bridge is created before initializing, so anything held by the previous bridge
        // is no longer reachable from this adapter.
        mBridge = new LorlevikMediationRewardedVideoBridge(this);
        mBridge.initialize(context, initializationCompleteCallback, mediationConfigurations);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration gmaMediationRewardedVideoAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Loading goes to the current bridge, which reports the outcome through the given load
        // callback.
        mBridge.load(gmaMediationRewardedVideoAdConfiguration, mediationAdLoadCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAd(Context context) {
        // The context argument is not passed on; the bridge shows using only what it already
        // holds.
        mBridge.show();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        return mBridge.sdkVersion();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VersionInfo getVersionInfo() {
        // The adapter version is reported as the same value as the SDK version.
        return mBridge.sdkVersion();
    }
}
