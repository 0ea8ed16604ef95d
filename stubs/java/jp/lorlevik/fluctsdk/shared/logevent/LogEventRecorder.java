/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class LogEventRecorder {
    private static final Map<Context, LogEventRecorder> INSTANCES = new WeakHashMap<>();

    /** One instance per context. */
    public static synchronized LogEventRecorder getInstance(Context context) {
        LogEventRecorder instance = INSTANCES.get(context);
        if (instance == null) {
            instance = new LogEventRecorder();
            INSTANCES.put(context, instance);
        }
        return instance;
    }
}
