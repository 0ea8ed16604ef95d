/*
 * Stand-in for the device's advertising id service (Google Play services): an id kept per
 * install in the app's preferences, with limit-ad-tracking off.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;

public class AdvertisingInfoFetcher {
    public AdvertisingInfo fetch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jp.lorlevik.fluctsdk", Context.MODE_PRIVATE);
        String id = prefs.getString("advertisingId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("advertisingId", id).apply();
        }
        return new AdvertisingInfo(id, false);
    }
}
