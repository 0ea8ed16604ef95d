/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here): the user agent that ad requests send. */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentProvider {
    private static String userAgent = System.getProperty("http.agent");

    /** Takes the system web view's user agent. */
    public static void load(Context context) {
        if (context != null) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }
}
