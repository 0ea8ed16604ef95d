/*
 * Stand-in for the Lorlevik ad SDK (an ad service that can't be had here): a rewarded video.
 * load reports loaded, or fails for an empty spot id; show plays at once and reports opened,
 * started, should-reward and closed; show before a load reports failed-to-play.
 */
package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.content.Context;

public class BidLiftRewardedVideoOptimizer {
    private final String spotId;
    private final BidLiftFullscreenVideoOptimizer.Listener listener;
    private boolean loaded;

    public BidLiftRewardedVideoOptimizer(String spotId, String groupId, String levelPlayId,
                                         BidLiftFullscreenVideoOptimizer.Listener listener,
                                         LorlevikRewardedVideoSettings settings, Context context) {
        this.spotId = spotId;
        this.listener = listener;
    }

    public void load(Activity activity, LorlevikAdRequestTargeting targeting) {
        if (spotId.isEmpty()) {
            listener.onFailedToLoad(spotId, LorlevikErrorCode.ILLEGAL_ARGUMENT);
            return;
        }
        loaded = true;
        listener.onLoaded();
    }

    public void show(Context context) {
        if (!loaded) {
            listener.onFailedToPlay(spotId, LorlevikErrorCode.NOT_READY);
            return;
        }
        loaded = false;
        listener.onOpened();
        listener.onStarted();
        listener.onShouldReward();
        listener.onClosed();
    }
}
