/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.os.AsyncTask;

/** An AsyncTask run for an SDK feature. */
public abstract class LorlevikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public enum Feature {
        AD_SERVER_REQUEST
    }

    public LorlevikAsyncTask(Feature feature) {
    }
}
