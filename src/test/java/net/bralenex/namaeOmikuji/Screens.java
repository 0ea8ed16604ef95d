package net.bralenex.namaeOmikuji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** What the tests do as a user would: draw a fortune, wait for the screen, answer dialogs. */
class Screens {
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the name, picks the sex and taps draw on the input screen; waits for the fortune. */
    static LotteryActivity draw(String namae, String sex) throws InterruptedException {
        NamaeOmikujiActivity main = Robolectric.buildActivity(NamaeOmikujiActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.namaeEdit)).setText(namae);
        main.findViewById("1".equals(sex) ? R.id.femaleRadio : R.id.maleRadio).performClick();
        main.findViewById(R.id.lotteryButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        waitForFortune(lottery, "大吉");
        return lottery;
    }

    static void waitForFortune(LotteryActivity lottery, String kikkyo) throws InterruptedException {
        idleUntil(() -> text(lottery, R.id.kikkyoText).equals(kikkyo));
    }

    /** The SEX of a name in the bundled database, or null when the name isn't there. */
    static String sexInDatabase(Activity activity, String namae) {
        try (Cursor c = NamaeData.getInstance(activity, activity.getAssets()).getReadableDatabase()
                .rawQuery("SELECT SEX FROM NAMAEOMIKUJI WHERE NAMAEKANJI=?", new String[]{namae})) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /** Taps yes on the market dialog now showing; returns the URI that it opened. */
    static String answerMarketDialog(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }
}
