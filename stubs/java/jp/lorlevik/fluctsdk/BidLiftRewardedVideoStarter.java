/*
 * Stand-in for the Lorlevik ad SDK (an ad service that can't be had here): a rewarded video.
 * load reports loaded, or fails for an empty spot id; show plays at once and reports opened,
 * started, should-reward and closed; show before a load reports failed-to-play.
 */
package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.content.Context;

import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

public class BidLiftRewardedVideoStarter {
    private final String spotId;
    private final BidLiftFullscreenVideoStarter.Listener listener;
    private boolean loaded;

    public BidLiftRewardedVideoStarter(String spotId, String groupId, String levelPlayId,
                                       BidLiftFullscreenVideoStarter.Listener listener,
                                       LorlevikRewardedVideoSettings settings, LorlevikAdRequestTargeting targeting,
                                       LogEventDataProvider dataProvider, LogEventRecorder recorder) {
        this.spotId = spotId;
        this.listener = listener;
    }

    public void load(Activity activity) {
        if (spotId.isEmpty()) {
            listener.onFailedToLoad(spotId, LorlevikErrorCode.ILLEGAL_ARGUMENT);
            return;
        }
        loaded = true;
        listener.onLoad();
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
