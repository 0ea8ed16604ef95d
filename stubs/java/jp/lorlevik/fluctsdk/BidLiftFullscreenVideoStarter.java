/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk;

public class BidLiftFullscreenVideoStarter {
    public interface Listener {
        void onLoad();

        void onStarted();

        void onShouldReward();

        void onFailedToLoad(String spotId, LorlevikErrorCode errorCode);

        void onFailedToPlay(String spotId, LorlevikErrorCode errorCode);

        void onClicked();

        void onOpened();

        void onClosed();
    }
}
