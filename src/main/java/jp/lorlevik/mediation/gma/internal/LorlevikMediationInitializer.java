package jp.lorlevik.mediation.gma.internal;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;

/**
 * Prepares the SDK for use under Google Mobile Ads mediation, once per process.
 */
public class LorlevikMediationInitializer {
    private static final AtomicBoolean initialized = new AtomicBoolean();

    public static void initGmaMediation() {
        if (initialized.compareAndSet(false, true)) {
            LorlevikInternalLog.d("LorlevikMediationInitializer", "GMA mediation initialized");
        }
    }
}
