/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;

public class LogEventDataProvider {
    public static LogEventDataProvider getInstance(Context context) {
        return new LogEventDataProvider();
    }
}
