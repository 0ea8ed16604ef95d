/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk;

import android.util.Log;

public class LorlevikInternalLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /** Writes a long message in pieces, as the log cuts long lines. */
    public static void dLarge(String tag, String message) {
        for (int i = 0; i < message.length(); i += 4000) {
            Log.d(tag, message.substring(i, Math.min(message.length(), i + 4000)));
        }
    }
}
