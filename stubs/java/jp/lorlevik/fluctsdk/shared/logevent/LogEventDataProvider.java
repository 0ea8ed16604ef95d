/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class LogEventDataProvider {
    private static final Map<Context, LogEventDataProvider> INSTANCES = new WeakHashMap<>();

    /** One instance per context. */
    public static synchronized LogEventDataProvider getInstance(Context context) {
        LogEventDataProvider instance = INSTANCES.get(context);
        if (instance == null) {
            instance = new LogEventDataProvider();
            INSTANCES.put(context, instance);
        }
        return instance;
    }
}
