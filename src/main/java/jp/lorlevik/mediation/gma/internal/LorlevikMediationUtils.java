package jp.lorlevik.mediation.gma.internal;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;

/**
 * Reads what the app passes in the mediation extras of an ad request.
 */
public class LorlevikMediationUtils {
    /** Mediation extras key of the LorlevikRewardedVideoSettings. */
    public static final String EXTRA_SETTINGS = "jp.lorlevik.mediation.gma.settings";
    /** Mediation extras key of the LorlevikAdRequestTargeting. */
    public static final String EXTRA_TARGETING = "jp.lorlevik.mediation.gma.targeting";

    /** @return the settings in the extras, or default settings */
    public static LorlevikRewardedVideoSettings extraRewardedVideoSettings(MediationRewardedAdConfiguration configuration) {
        Bundle extras = configuration.getMediationExtras();
        Object settings = extras == null ? null : extras.getSerializable(EXTRA_SETTINGS);
        return settings instanceof LorlevikRewardedVideoSettings
                ? (LorlevikRewardedVideoSettings) settings : new LorlevikRewardedVideoSettings();
    }

    /** @return the targeting in the extras, or an empty targeting */
    public static LorlevikAdRequestTargeting extraAdRequestTargeting(MediationRewardedAdConfiguration configuration) {
        Bundle extras = configuration.getMediationExtras();
        Object targeting = extras == null ? null : extras.getSerializable(EXTRA_TARGETING);
        return targeting instanceof LorlevikAdRequestTargeting
                ? (LorlevikAdRequestTargeting) targeting : new LorlevikAdRequestTargeting();
    }
}
