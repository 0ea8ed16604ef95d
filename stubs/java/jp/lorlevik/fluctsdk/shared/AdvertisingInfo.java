/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk.shared;

public class AdvertisingInfo {
    private final String advertisingId;
    private final boolean lmt;

    public AdvertisingInfo(String advertisingId, boolean lmt) {
        this.advertisingId = advertisingId;
        this.lmt = lmt;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public boolean isLmt() {
        return lmt;
    }
}
