/*
 * Drives the app's screens under Robolectric against the local MakerServer, checking what each
 * screen shows and where each tap leads. Most tests start from Screens.draw, which fills in the
 * input screen, taps draw and waits until LotteryActivity shows 大吉, so the fortune cycle always
 * starts at 大吉. Taps are checked with shadowOf(activity).getNextStartedActivity(), which takes
 * started intents off a queue in order, so each tap is read back once before the next.
 * SharedPreferences, ShadowLog and the latest dialog carry over within a test, so some tests clear
 * the log, dismiss an old dialog or compare against a value read earlier.
 */
package net.bralenex.namaeOmikuji;

import static net.bralenex.namaeOmikuji.Screens.answerMarketDialog;
import static net.bralenex.namaeOmikuji.Screens.draw;
import static net.bralenex.namaeOmikuji.Screens.sexInDatabase;
import static net.bralenex.namaeOmikuji.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.markupartist.android.widget.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import appmaker.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Runs before each test so the screens' requests are answered by MakerServer.
     */
    @Before
    public void startServer() throws Exception {
        MakerServer.start();
    }

    @Test
    public void startCreatesApplicationAndAppOpenManagerThenLauncher() {
        // Robolectric creates the manifest's Application before the test body runs, so
        // appOpenManager has to be set during the application's own startup.
        NamaeOmikujiApplication app = (NamaeOmikujiApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.appOpenManager);
        // The launch intent comes from the manifest's launcher entry, so this checks that the
        // input screen is the one a device opens first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NamaeOmikujiActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void drawShowsFortuneWithPartnerFromDatabase() throws Exception {
        // "1" picks the female radio in Screens.draw, which is why the header reads 花子さん(女性); draw
        // only returns once kikkyoText shows 大吉.
        LotteryActivity lottery = draw("花子", "1");
        assertTrue(text(lottery, R.id.headerText).startsWith("本日"));
        assertTrue(text(lottery, R.id.headerText).contains("花子さん(女性)と相性の良い名前は…"));
        assertEquals("大吉", text(lottery, R.id.kikkyoText));
        // The regex asks for at least one character, then 運, then a parenthesis holding text that
        // ends in … before the closing parenthesis.
        assertTrue(text(lottery, R.id.unText).matches(".+運\\(.+…\\)"));
        String partner = text(lottery, R.id.namaeLotteryText);
        // The partner text is cut just before さん(, so a partner shown as 一郎さん(男性) gives the name
        // 一郎 for the database lookup.
        String name = partner.substring(0, partner.indexOf("さん("));
        // Only "1" in the bundled database counts as 女性; any other value, including null for a
        // name not there, expects 男性, so this checks that the shown sex matches the database.
        String sex = "1".equals(sexInDatabase(lottery, name)) ? "女性" : "男性";
        assertEquals(name + "さん(" + sex + ")", partner);
        assertTrue(text(lottery, R.id.messageText).contains(partner));
        assertEquals("中吉を見る", text(lottery, R.id.lotteryNextButton));
        assertEquals("花子さんの詳細", text(lottery, R.id.myNamaeYuraiButton));
        assertEquals(name + "さんの詳細", text(lottery, R.id.namaeYuraiButton));
        assertEquals("花子さんの恋愛運は？", text(lottery, R.id.myojiChemistryButton));
    }

    @Test
    public void nextFortuneStepsAroundAndDrawsAgain() throws Exception {
        LotteryActivity lottery = draw("一郎", "0");
        // Each tap shows the next fortune in this order, and after 凶(注意) it wraps to 大吉, so five
        // taps return to the start; waitForFortune allows up to 400 polls of 25 ms, 10 seconds,
        // per step.
        for (String kikkyo : Arrays.asList("中吉", "吉", "末吉", "凶(注意)", "大吉")) {
            lottery.findViewById(R.id.lotteryNextButton).performClick();
            Screens.waitForFortune(lottery, kikkyo);
        }
        // After the wrap the label is again the one shown after the first draw.
        assertEquals("中吉を見る", text(lottery, R.id.lotteryNextButton));
    }

    @Test
    public void partnerAppsStartWhenInstalledElseMarketDialog() throws Exception {
        LotteryActivity lottery = draw("一郎", "0");
        // This PackageInfo, given an ApplicationInfo with the same name, is the one partner app in
        // the shadow package manager, so its button starts it while the other buttons fall back to
        // the market dialog.
        PackageInfo namaeAndroid = new PackageInfo();
        namaeAndroid.packageName = "net.bralenex.namaeAndroid";
        namaeAndroid.applicationInfo = new ApplicationInfo();
        namaeAndroid.applicationInfo.packageName = namaeAndroid.packageName;
        shadowOf(lottery.getPackageManager()).installPackage(namaeAndroid);
        lottery.findViewById(R.id.myNamaeYuraiButton).performClick();
        // The started intent goes straight to the partner app's search screen and carries the
        // user's name and sex as extras.
        Intent started = shadowOf(lottery).getNextStartedActivity();
        assertEquals("net.bralenex.namaeAndroid.SearchResultActivity", started.getComponent().getClassName());
        assertEquals("一郎", started.getStringExtra("namae"));
        assertEquals("0", started.getStringExtra("sex"));

        // buttons[i] pairs with ids[i], so both arrays must keep the same order and length;
        // answerMarketDialog taps yes and returns the market URI that was opened.
        int[] buttons = {R.id.myojiOmikujiButton, R.id.myojiChemistryButton, R.id.myojiSeatButton, R.id.jinjaBukkakuButton};
        String[] ids = {"net.obdefen.myojiOmikuji", "net.obdefen.myojiChemistry", "net.obdefen.myojiSeat", "net.jinja_bukkaku.jinja"};
        for (int i = 0; i < buttons.length; i++) {
            lottery.findViewById(buttons[i]).performClick();
            assertEquals("market://details?id=" + ids[i], answerMarketDialog(lottery));
        }
    }

    @Test
    public void fullNameSearchOpensBrowser() throws Exception {
        LotteryActivity lottery = draw("一郎", "0");
        lottery.findViewById(R.id.fullNameSearchButton).performClick();
        Intent started = shadowOf(lottery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://surname-site.example/main.htm#fullNameSearch", started.getDataString());
    }

    @Test
    public void reviewButtonOpensMarketAndFlowWaitsTwoWeeks() throws Exception {
        LotteryActivity lottery = draw("一郎", "0");
        // The button opens the app's own market page; the draw or the click has also stored
        // evalDialogTime, so a non-zero value is expected.
        lottery.findViewById(R.id.reviewButton).performClick();
        assertEquals("market://details?id=net.bralenex.namaeOmikuji", shadowOf(lottery).getNextStartedActivity().getDataString());

        SharedPreferences pref = lottery.getSharedPreferences(lottery.getString(R.string.prefs_name), Activity.MODE_PRIVATE);
        long first = pref.getLong("evalDialogTime", 0);
        assertTrue(first > 0);
        // A second draw right away falls within two weeks of the stored time, so evalDialogTime
        // keeps its first value.
        draw("一郎", "0");
        assertEquals("within two weeks nothing changes", first, pref.getLong("evalDialogTime", 0));
        // 15 days is 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms, one day past two weeks, so the
        // next draw must run the flow; commit writes synchronously, so that draw sees the older
        // time.
        long fifteenDaysAgo = System.currentTimeMillis() - 15L * 24 * 60 * 60 * 1000;
        pref.edit().putLong("evalDialogTime", fifteenDaysAgo).commit();
        // Clearing the log makes the count below cover only the next draw, which must log
        // launchReviewFlow exactly once and store a newer time.
        ShadowLog.clear();
        draw("一郎", "0");
        assertTrue(pref.getLong("evalDialogTime", 0) > fifteenDaysAgo);
        assertEquals(1, ShadowLog.getLogsForTag("ReviewManager").stream().filter(l -> l.msg.equals("launchReviewFlow")).count());
    }

    @Test
    public void todaysFortuneShowsThreeNamesEachAndItsButtonsWork() throws Exception {
        ActivityController<TodaysFortuneActivity> controller = Robolectric.buildActivity(TodaysFortuneActivity.class).setup();
        TodaysFortuneActivity today = controller.get();
        // The names fill in after setup, so the test waits until women3Text has text; each men
        // text must then be a "0" name and each women text a "1" name in the bundled database.
        Screens.idleUntil(() -> text(today, R.id.women3Text).length() > 0);
        int[] men = {R.id.men1Text, R.id.men2Text, R.id.men3Text};
        int[] women = {R.id.women1Text, R.id.women2Text, R.id.women3Text};
        for (int i = 0; i < 3; i++) {
            assertEquals("0", sexInDatabase(today, text(today, men[i])));
            assertEquals("1", sexInDatabase(today, text(today, women[i])));
        }
        // The partner app is not installed in this test, so a name and the detail button both lead
        // to its market dialog; answerMarketDialog takes each started intent, leaving the goToMain
        // intent as the next one.
        today.findViewById(R.id.men1Text).performClick();
        assertEquals("market://details?id=net.bralenex.namaeAndroid", answerMarketDialog(today));
        today.findViewById(R.id.namaeYuraiButton).performClick();
        assertEquals("market://details?id=net.bralenex.namaeAndroid", answerMarketDialog(today));
        today.findViewById(R.id.goToMainButton).performClick();
        assertEquals(NamaeOmikujiActivity.class.getName(), shadowOf(today).getNextStartedActivity().getComponent().getClassName());

        // Turned: the recreated screen, with saved state, shows the names again.
        String men1 = text(today, R.id.men1Text);
        // recreate destroys and rebuilds the activity with its saved instance state; the first
        // name must come back equal to the one shown before.
        TodaysFortuneActivity turned = controller.recreate().get();
        Screens.idleUntil(() -> text(turned, R.id.men1Text).equals(men1));
    }

    @Test
    public void howToUseLoadsPageAndInquiryAsksFirst() {
        HowToUseActivity howTo = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        assertEquals("https://www.app-maker.example/howToUseAndroid/namaeOmikuji/howToUse.html",
                shadowOf((WebView) howTo.findViewById(R.id.howToUseWebView)).getLastLoadedUrl());
        howTo.findViewById(R.id.inquiryButton).performClick();
        // Tapping inquiry starts nothing yet; it shows an AlertDialog first.
        assertEquals(null, shadowOf(howTo).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An AlertDialog button click reaches its listener through a message on the main looper,
        // so the looper is idled before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.app-maker.example/contact_app.html", shadowOf(howTo).getNextStartedActivity().getDataString());
    }

    @Test
    public void actionBarOnEveryScreenOpensTheSixScreens() {
        // PreferenceActivity is the app's own class in this package, not the platform one; the
        // list order is the order of the bar's six children.
        List<Class<? extends Activity>> targets = Arrays.asList(NamaeOmikujiActivity.class, LotteryAccessRankingActivity.class,
                TodaysFortuneActivity.class, HowToUseActivity.class, AboutActivity.class, PreferenceActivity.class);
        // LotteryActivity needs both extras or it forwards to the input screen and finishes, as
        // LotteryFaultsTest shows; each screen gets its own copy of the intent.
        Intent drawIntent = new Intent().putExtra("namae", "一郎").putExtra("sex", "0");
        for (Class<? extends Activity> screen : Arrays.asList(NamaeOmikujiActivity.class, LotteryActivity.class,
                TodaysFortuneActivity.class, AboutActivity.class, HowToUseActivity.class,
                LotteryAccessRankingActivity.class, PreferenceActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, new Intent(drawIntent)).setup().get();
            ViewGroup bar = (ActionBar) activity.findViewById(R.id.actionbar);
            // The screen's simple name is the failure message, so a wrong child count names its
            // screen.
            assertEquals(screen.getSimpleName(), 6, bar.getChildCount());
            for (int i = 0; i < 6; i++) {
                // Child i must start targets.get(i) on every screen, even when that target is the
                // screen already showing.
                bar.getChildAt(i).performClick();
                assertEquals(targets.get(i).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void accessRankingShowsServerPage() {
        LotteryAccessRankingActivity ranking = Robolectric.buildActivity(LotteryAccessRankingActivity.class).setup().get();
        assertEquals("https://www.app-maker.example/mapp/lotteryAccessRanking.htm",
                shadowOf((WebView) ranking.findViewById(R.id.rankingWebView)).getLastLoadedUrl());
    }

    @Test
    public void settingsKeepOwnNameAndSexForInputScreen() {
        // Settings are written the way the settings screen keeps them: namae through its
        // EditTextPreference, sex straight into its SharedPreferences with commit; a new input
        // screen must then show both.
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        ((EditTextPreference) settings.findPreference("namae")).setText("桜子");
        settings.getPreferenceManager().getSharedPreferences().edit().putString("sex", "1").commit();
        NamaeOmikujiActivity main = Robolectric.buildActivity(NamaeOmikujiActivity.class).setup().get();
        assertEquals("桜子", text(main, R.id.namaeEdit));
        assertEquals(R.id.femaleRadio, ((RadioGroup) main.findViewById(R.id.sexGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void webViewsLoadSnsPageAndOpenTappedLinksOutside() throws Exception {
        // The name holds a space and &, and appears in the SNS page query form-encoded in UTF-8:
        // space as + and & as %26, so it cannot split the query.
        LotteryActivity lottery = draw("花 子&", "1");
        WebView sns = (WebView) lottery.findViewById(R.id.snsWebView);
        assertEquals("https://www.app-maker.example/mapp/lotterySns.htm?namae=%E8%8A%B1+%E5%AD%90%26&sex=1",
                shadowOf(sns).getLastLoadedUrl());
        // With the log cleared, get(0) of the analytics tag is the event from this one tapped
        // link.
        ShadowLog.clear();
        shadowOf(sns).getWebViewClient().shouldOverrideUrlLoading(sns, "https://sns.example/post");
        assertEquals("https://sns.example/post", shadowOf(lottery).getNextStartedActivity().getDataString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("item_id=SNSクリック"));

        WebView apps = (WebView) lottery.findViewById(R.id.appsWebView);
        // The apps page is a bundled asset, and its market links leave the WebView the same way as
        // SNS links.
        assertEquals("file:///android_asset/apps.html", shadowOf(apps).getLastLoadedUrl());
        shadowOf(apps).getWebViewClient().shouldOverrideUrlLoading(apps, "market://details?id=net.obdefen.myojiSeat");
        assertEquals("market://details?id=net.obdefen.myojiSeat", shadowOf(lottery).getNextStartedActivity().getDataString());

        // An SNS link that no installed app opens is left alone, on both SNS pages.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so true without an exception means the client catches that case and
        // reports the URL as handled.
        assertTrue(shadowOf(sns).getWebViewClient().shouldOverrideUrlLoading(sns, "nosuchapp://post"));
        TodaysFortuneActivity today = Robolectric.buildActivity(TodaysFortuneActivity.class).setup().get();
        Screens.idleUntil(() -> text(today, R.id.women3Text).length() > 0);
        WebView todaysSns = (WebView) today.findViewById(R.id.snsWebView);
        assertTrue(shadowOf(todaysSns).getWebViewClient().shouldOverrideUrlLoading(todaysSns, "nosuchapp://post"));
    }

    @Test
    public void bannerFollowsItsScreen() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        // The content frame's first child is the layout root, and the banner is its last child.
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        AdView banner = (AdView) root.getChildAt(root.getChildCount() - 1);
        assertTrue(((TextView) banner).getText().toString().startsWith("広告"));
        // Each lifecycle step of the activity must reach the banner: pause pauses it, resume
        // restarts it, destroy destroys it.
        controller.pause();
        assertTrue(banner.isPaused());
        controller.resume();
        assertTrue(!banner.isPaused());
        controller.pause().stop().destroy();
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void appOpenAdShowsWhenAppComesToForeground() throws Exception {
        ActivityController<NamaeOmikujiActivity> controller = Robolectric.buildActivity(NamaeOmikujiActivity.class).setup();
        // Idling once lets pending startup work run, so any dialog it shows exists now.
        Screens.idleUntil(() -> true);
        Dialog before = ShadowDialog.getLatestDialog();
        // A dialog already shown at startup is dismissed and kept, so the later check can require
        // a different one.
        if (before != null) {
            before.dismiss();
        }
        // Stopping and idling sends the app to the background; start and resume then bring it back
        // to the foreground, which must show a new app open ad dialog.
        controller.pause().stop();
        Screens.idleUntil(() -> true);
        controller.start().resume();

        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(before, ad);
        assertTrue(ad.isShowing());
        assertTrue(shadowOf((AlertDialog) ad).getMessage().toString().startsWith("App open ad"));
    }
}
