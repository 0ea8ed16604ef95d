/* Stand-in for the Google Mobile Ads SDK mediation API (the adapters' host, an ad service not served as a jar). */
package com.google.android.gms.ads.mediation;

public interface OnImmersiveModeUpdatedListener {
    void onImmersiveModeUpdated(boolean isImmersiveModeEnabled);
}
