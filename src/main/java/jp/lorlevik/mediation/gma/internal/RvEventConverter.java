package jp.lorlevik.mediation.gma.internal;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Turns the rewarded video listener's events into the Google Mobile Ads callbacks for one
 * adapter. Events given a null show-time callback, that is before a successful load, are dropped.
 */
public class RvEventConverter {
    private final MediationRewardedAd ad;

    public RvEventConverter(MediationRewardedAd ad) {
        this.ad = ad;
    }

    /** @return the show-time callback that Google gives for the loaded ad */
    public MediationRewardedAdCallback onLoad(MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        return loadCallback.onSuccess(ad);
    }

    public void onStarted(MediationRewardedAdCallback callback) {
        if (callback != null) {
            // The impression is reported before video start, on the same started event.
            callback.reportAdImpression();
            callback.onVideoStart();
        }
    }

    public void onShouldRewarded(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onVideoComplete();
            callback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
        }
    }

    public void onFailedToLoad(MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback, String spotId) {
        loadCallback.onFailure(spotId);
    }

    public void onFailedToPlay(MediationRewardedAdCallback callback, String spotId) {
        if (callback != null) {
            callback.onAdFailedToShow(spotId);
        }
    }

    public void onClicked(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.reportAdClicked();
        }
    }

    public void onOpened(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onAdOpened();
        }
    }

    public void onClosed(MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
