/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.os.AsyncTask;

/** An AsyncTask that keeps the SDK feature it runs for. */
public abstract class LorlevikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public enum Feature {
        AD_SERVER_REQUEST
    }

    private final Feature feature;

    public LorlevikAsyncTask(Feature feature) {
        this.feature = feature;
    }

    public Feature getFeature() {
        return feature;
    }
}
