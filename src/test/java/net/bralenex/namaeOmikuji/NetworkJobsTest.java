/*
 * Checks work that runs off the main thread and talks to MakerServer: the privacy and terms
 * dialogs on AboutActivity, the access and click counters, the BUTTONLINKACCESSTEMP table that
 * keeps clicks that could not be sent, and NetworkUtil's getData handoff. MakerServer.failing is a
 * static switch that makes the server answer with errors. Results arrive later, so checks go
 * through idleUntil, and short sleeps give extra work time to show up before an assert that counts
 * exactly.
 */
package net.bralenex.namaeOmikuji;

import static net.bralenex.namaeOmikuji.Screens.draw;
import static net.bralenex.namaeOmikuji.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import appmaker.MakerServer;
import net.obdefen.util.network.NetworkUtil;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    @Before
    public void startServer() throws Exception {
        MakerServer.start();
    }

    @After
    public void serverUp() {
        // Reset after every test, even a failed one, because the static switch outlives the test.
        MakerServer.failing = false;
    }

    /**
     * A progress dialog may be the latest while text loads, so the wait needs an AlertDialog with
     * a non-empty title whose class name has no Progress in it.
     */
    private static AlertDialog tapAndWaitForDialog(int button) throws InterruptedException {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(button).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().length() > 0
                && !ShadowAlertDialog.getLatestAlertDialog().getClass().getName().contains("Progress"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void privacyTextShownInDialog() throws Exception {
        AlertDialog dialog = tapAndWaitForDialog(R.id.privacyButton);
        assertEquals("個人情報保護に関する方針", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("個人情報保護に関する方針\n\n当アプリは"));
    }

    @Test
    public void termsShownWithAppName() throws Exception {
        AlertDialog dialog = tapAndWaitForDialog(R.id.termsButton);
        assertEquals("利用規約", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("この規約は、名前おみくじ(以下「本アプリ」)"));
    }

    @Test
    public void retryNoticeWhenServerAnswersError() throws Exception {
        // With the server failing, the notice dialog appears instead of the text.
        MakerServer.failing = true;
        AlertDialog dialog = tapAndWaitForDialog(R.id.privacyButton);
        assertEquals("お知らせ", shadowOf(dialog).getTitle().toString());
        assertEquals("読み込みできませんでした。再度お試しください。", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void accessCountReachesServerForFirstFortuneOnly() throws Exception {
        // Counts are compared with the value read before the draw, so earlier calls for the same
        // name and sex don't matter.
        int before = MakerServer.accessCount("次郎", "0");
        LotteryActivity lottery = draw("次郎", "0");
        idleUntil(() -> MakerServer.accessCount("次郎", "0") == before + 1);
        lottery.findViewById(R.id.lotteryNextButton).performClick();
        Screens.waitForFortune(lottery, "中吉");
        // The 300 ms pause gives a second request, if the next fortune sent one, time to reach the
        // server before the count is checked.
        Thread.sleep(300);
        assertEquals(before + 1, MakerServer.accessCount("次郎", "0"));
    }

    @Test
    public void buttonLinkClickCountedOnlineAndKeptLocallyWhenServerFails() throws Exception {
        LotteryActivity lottery = draw("一郎", "0");
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1, and nothing is zero-padded, so the third month
        // and seventh day end the string as -3-7.
        String date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
        lottery.buttonLinkClick("online");
        idleUntil(() -> MakerServer.clickCount("namaeOmikuji", "online", date) == 1);
        // The click reached the server, so no row is kept locally for it.
        assertEquals(0, keptClicks(lottery, "online"));

        MakerServer.failing = true;
        lottery.buttonLinkClick("failing");
        // With the server failing, the click ends up as one kept row instead.
        idleUntil(() -> keptClicks(lottery, "failing") == 1);
    }

    @Test
    public void offlineClickKeptAsOneRow() throws Exception {
        LotteryActivity lottery = draw("一郎", "0");
        ConnectivityManager cm = (ConnectivityManager) lottery.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the click can only be kept
        // locally.
        shadowOf(cm).setActiveNetworkInfo(null);
        lottery.buttonLinkClick("offline");
        idleUntil(() -> keptClicks(lottery, "offline") > 0);
        // Sleeping and idling again after the first row appears lets a second insert show up,
        // which the count of 1 would then catch.
        Thread.sleep(300);
        idleUntil(() -> true);
        assertEquals(1, keptClicks(lottery, "offline"));
    }

    /**
     * COUNT(*) always yields one row, so moveToNext succeeds and column 0 holds the number of kept
     * rows for that button.
     */
    static int keptClicks(Context context, String buttonName) {
        try (Cursor c = SqliteData.getInstance(context, context.getAssets()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM BUTTONLINKACCESSTEMP WHERE BUTTONNAME=?", new String[]{buttonName})) {
            c.moveToNext();
            return c.getInt(0);
        }
    }

    @Test
    public void networkUtilGetDataGivesBody() throws Exception {
        NetworkUtil networkUtil = new NetworkUtil();
        // getData waits for the request's notify, so it is already waiting when the request starts.
        FutureTask<String> data = new FutureTask<>(networkUtil::getData);
        Thread waiter = new Thread(data);
        waiter.start();
        // Polls every 5 ms until the waiter thread blocks, so the request starts only after
        // getData waits.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        networkUtil.doGetHttp("https://www.app-maker.example/android/namaeOmikuji/terms.txt?", new ArrayList<>());
        // The body is the raw terms text, with &appName still in it, and must arrive within 60
        // seconds.
        assertTrue(data.get(60, TimeUnit.SECONDS).startsWith("利用規約\n\nこの規約は、&appName"));

        // A caller that comes after the request has finished gets the body too.
        shadowOf(Looper.getMainLooper()).idle();
        NetworkUtil late = new NetworkUtil();
        late.doGetHttp("https://www.app-maker.example/android/namaeOmikuji/terms.txt?", new ArrayList<>());
        // Polls up to 2000 times 5 ms, 10 seconds, until the request has put work on the main
        // looper, taken as the sign it finished; getData is only called afterwards.
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        FutureTask<String> lateData = new FutureTask<>(late::getData);
        new Thread(lateData).start();
        assertTrue(lateData.get(10, TimeUnit.SECONDS).startsWith("利用規約"));
    }
}
