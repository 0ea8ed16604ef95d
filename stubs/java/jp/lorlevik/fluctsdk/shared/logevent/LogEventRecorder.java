/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;

public class LogEventRecorder {
    public static LogEventRecorder getInstance(Context context) {
        return new LogEventRecorder();
    }
}
