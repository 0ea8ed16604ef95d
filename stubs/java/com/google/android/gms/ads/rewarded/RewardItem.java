/* Stand-in for the Google Mobile Ads SDK (an ad service not served as a jar): a reward. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public String toString() {
            return "DEFAULT_REWARD";
        }
    };
}
