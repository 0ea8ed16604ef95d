/* Stand-in for the Google Mobile Ads SDK mediation API (the adapters' host, an ad service not served as a jar). */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void reportAdImpression();

    void reportAdClicked();

    void onAdOpened();

    void onVideoStart();

    void onVideoComplete();

    void onUserEarnedReward(RewardItem rewardItem);

    void onAdFailedToShow(String error);

    void onAdClosed();
}
