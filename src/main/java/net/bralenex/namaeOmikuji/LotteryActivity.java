/*
 * Shows a daily name-compatibility fortune from the user's name and sex, which arrive as intent
 * extras. A worker thread adds the name's character codes to terms from the current day, year and
 * sex and the current draw index to get baseNum. It maps baseNum to a row number and reads one
 * name from a local SQLite table. The thread stores its results in shared fields and posts to the
 * handler, which fills the text views, button labels and an SNS web view on the main thread. The
 * next-draw button steps the draw index through 0..4 and reruns the same thread body, while other
 * buttons, menu items and action-bar actions log analytics and open other screens, apps or store
 * pages.
 */
package net.bralenex.namaeOmikuji;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.markupartist.android.widget.ActionBar;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdefen.util.network.NetworkUtil;
import net.obdefen.util.string.StringUtil;

/**
 * Implementing Runnable lets new Thread(this) run the draw computation off the main thread. run()
 * and the handler pass data only through instance fields (lottery, sex, baseNum, sexStringLottery,
 * result), so run() writes all of them before it posts its message.
 */
public class LotteryActivity extends Activity implements Runnable {


    /**
     * The user's name from the "namae" extra. It stays empty when onCreate does not read the
     * extras, and run() sums its character codes.
     */
    String namae = "";
    /**
     * The user's sex as a string index into the two-entry sex list. run() turns any value other
     * than "1" into "0", so later parseInt calls on it yield 0 or 1.
     */
    String sex = "";

    /**
     * The handler is built in a field initializer while the activity is constructed on the main
     * thread, so the no-argument Handler binds to the main looper and handleMessage may touch
     * views. It ignores the message contents and reads everything from the fields that run()
     * filled just before sendEmptyMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView1);
            // Each new draw reuses the same screen, so scrolling to the top brings the new
            // result's header into view.
            scrollView.scrollTo(0, 0);

            // 吉凶
            final List<String> kikkyoList = Arrays.asList("大吉", "中吉", "吉", "末吉", "凶(注意)");
            final List<String> unList = Arrays.asList("恋愛運", "仕事運", "勝負運", "成功運", "金運", "幸せ運", "売買運", "旅行運", "健康運", "遊び運");
            final List<String> sexList = Arrays.asList("男性", "女性");
            // run() has already clamped lottery to "0".."4", so this index stays inside the
            // five-entry list.
            String kikkyo = kikkyoList.get(Integer.parseInt(lottery));
            // baseNum is non-negative, so baseNum % 10 picks one of the ten entries. For example,
            // baseNum 1234 gives index 4.
            String un = unList.get(baseNum % 10);
            String message;
            // Remainder 0 is the case that run() also handles specially by choosing the opposite
            // sex. Draw "4", the last label, gets the cautious wording instead of the positive one
            // in both branches.
            if ((baseNum % 10) == 0) {
                message = lottery.equals("4") ? "本日、少し距離を置きたいのは…" : "恋の予感のお相手は…";
            } else {
                message = lottery.equals("4") ? "一緒にいて運が少しダウンするのは…" : "一緒にいて運がアップするのは…";
            }
            // result comes from namaeSearchLottery, and it holds this key only when a table row
            // matched the computed rank.
            namaeLottery = result.get("NAMAEKANJI").toString();

            String todayMessage;
            if (lottery.equals("4")) {
                todayMessage = "本日一日、近くの" + namaeLottery + "さん(" + sexStringLottery + ")とうまくお付き合いしてみてはいかがでしょうか。";
            } else {
                todayMessage = "本日相性の良い、近くの" + namaeLottery + "さん(" + sexStringLottery + ")を探してみてはいかがでしょうか。"
                        + "知人や有名人の" + namaeLottery + "さん(" + sexStringLottery + ")の写真を持っているだけでも運気が上がります。";
            }

            // 次の吉凶をセット ※凶の次は大吉にする
            int todayNum = Integer.parseInt(lottery);
            // This is the same wrap that lotteryListener applies, so the button label names
            // exactly the label the next tap will show. After draw 4 the label returns to index 0.
            todayNum++;
            if (todayNum == 5) {
                todayNum = 0;
            }
            String nextToday = kikkyoList.get(todayNum);

            // 性別
            String sexStr = sexList.get(Integer.parseInt(sex));
            // 月と日
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from zero, so 1 is added to get the month number shown in the
            // header.
            String month = Integer.toString(cal.get(Calendar.MONTH) + 1);
            String day = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
            String headerMsg = "本日" + month + "月" + day + "日\n" + namae + "さん(" + sexStr + ")と相性の良い名前は…";
            ((TextView) findViewById(R.id.headerText)).setText(headerMsg);


            ((TextView) findViewById(R.id.kikkyoText)).setText(kikkyo);
            ((TextView) findViewById(R.id.unText)).setText(un + "(" + message + ")");
            ((TextView) findViewById(R.id.namaeLotteryText)).setText(namaeLottery + "さん(" + sexStringLottery + ")");
            ((TextView) findViewById(R.id.messageText)).setText(todayMessage);

            // 次の吉凶ボタンラベル
            ((Button) findViewById(R.id.lotteryNextButton)).setText(nextToday + "を見る");

            // マイ名前由来net
            ((Button) findViewById(R.id.myNamaeYuraiButton)).setText(namae + "さんの詳細");

            // 名前由来net
            ((Button) findViewById(R.id.namaeYuraiButton)).setText(namaeLottery + "さんの詳細");

            //SNS
            WebView snsWebView = (WebView) findViewById(R.id.snsWebView);
            // The value stays empty if encoding throws, which leaves the name parameter blank
            // instead of stopping the screen update. UTF-8 is a charset every Java platform must
            // support.
            String encodedNamae = "";
            try {
                encodedNamae = URLEncoder.encode(namae, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            snsWebView.getSettings().setJavaScriptEnabled(true);
            snsWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            snsWebView.getSettings().setLoadWithOverviewMode(true);
            // The name is percent-encoded because it goes into a query string. sex is appended as
            // it is, since run() has already reduced it to "0" or "1".
            snsWebView.loadUrl("https://" + getText(R.string.serverUrl) + "/mapp/lotterySns.htm?namae="
                    + encodedNamae + "&sex=" + sex
            );
            // Links tapped inside this page go to CustomBrowserClient, which opens them outside
            // this screen.
            snsWebView.setWebViewClient(new CustomBrowserClient());


            // ダイアログを閉じる
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The access counter is updated only for draw "0". That happens on the first draw, and
            // again each time repeated taps wrap from draw 4 back to 0.
            if (lottery.equals("0")) {
                // アクセス数更新
                final String url = "https://" + getText(R.string.serverUrl) + "/mapp/lotteryAccessUpdate.htm?";
                try {
                    ArrayList<NameValuePair> httpParams = new ArrayList<NameValuePair>();
                    httpParams.add(new BasicNameValuePair("namae", namae));
                    httpParams.add(new BasicNameValuePair("sex", sex));

                    NetworkUtil networkUtil = new NetworkUtil();
                    // Issued from the handler; doGetHttp sends the request on its own thread.
                    networkUtil.doGetHttp(url, httpParams);
                } catch (Exception e) {
                }
            }

            // 評価ダイアログ表示処理
            SharedPreferences pref = getSharedPreferences(getText(R.string.prefs_name).toString(), MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            long now = System.currentTimeMillis();
            // The stored timestamp controls the review prompt. The default 0 means no time has
            // been stored yet.
            long evalDialogTime = pref.getLong("evalDialogTime", 0);
            if (evalDialogTime == 0) {
                // 初回は表示しない 2週間後表示
                editor.putLong("evalDialogTime", now);
                editor.commit();
            } else if ((evalDialogTime + (1000 * 60 * 60 * 24 * 14)) < now) {
                // 2週間経過後
                ReviewManager manager = ReviewManagerFactory.create(LotteryActivity.this);
                // The review request runs asynchronously. Its listener launches the review flow
                // only when the request succeeded.
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(LotteryActivity.this, reviewInfo);
                        flow.addOnCompleteListener(task2 -> {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        });
                    }
                });
                // The timestamp is reset as soon as the request is issued, not when the flow
                // completes. The next attempt is therefore another 14 days away whatever this
                // request returns.
                editor.putLong("evalDialogTime", now);
                editor.commit();
            }
        }
    };

    /**
     * Intercepts every navigation from the SNS web view. It logs a select-content analytics event
     * and hands the URL to an ACTION_VIEW intent for another app to open.
     */
    private class CustomBrowserClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Firebase analytics ボタン
            FirebaseAnalytics mFireAnalytics = FirebaseAnalytics.getInstance(LotteryActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SNSクリック");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");
            mFireAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
            );
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app opens this link: the tap is left alone.
            }
            // Returning true tells the WebView that the navigation is handled, so the embedded
            // page stays on its current URL.
            return true;
        }
    }

    /**
     * run() computes this from the name, the date, the sex and the draw index, and the handler
     * reads it. The absolute value in run() keeps it non-negative.
     */
    int baseNum;
    /**
     * One of the two sex labels, chosen by run(). It selects the rank band and is shown next to
     * the drawn name.
     */
    String sexStringLottery;
    /**
     * Next-draw button: advances the draw index and reruns run() on a new thread, and the handler
     * then redraws the screen.
     */
    View.OnClickListener lotteryListener = new View.OnClickListener() {
        public void onClick(View view) {

            // Analytics
            FirebaseAnalytics mFireAnalytics = FirebaseAnalytics.getInstance(LotteryActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "◯吉を見るボタン");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");
            mFireAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            // lottery is "0".."4" at this point, because run() clamps it and this listener only
            // writes values from 0 to 4.
            int check = Integer.parseInt(lottery);
            check++;
            if (check == 5) {
                check = 0;
            }

            // The index is written before the thread starts, so run() sees the new value.
            lottery = Integer.toString(check);
            // No progress dialog is shown for these draws, and the screen changes when the handler
            // message arrives.
            new Thread(LotteryActivity.this).start();
        }
    };


    /**
     * Opens the user's own name in a separate name app, passing the name and sex extras.
     * getApplicationInfo throws NameNotFoundException when that package is not installed, and the
     * catch then offers the store page instead.
     */
    View.OnClickListener myNamaeYuraiListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Firebase analytics ボタン
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(LotteryActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "名前由来netへボタン(自分の名前)");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            PackageManager pm = LotteryActivity.this.getPackageManager();
            try {
                // This call only checks that the app is installed; its return value is not used.
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.SearchResultActivity");
                intent.putExtra("namae", namae);
                intent.putExtra("sex", sex);
                // NEW_TASK with MULTIPLE_TASK starts the other app's activity in a task of its own
                // instead of on top of this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                confirmMarketNamaeAndroid();
            }


        }
    };

    /**
     * Uses the same installation check as myNamaeYuraiListener but sends only the drawn name, with
     * no sex extra.
     */
    View.OnClickListener namaeYuraiListener = new View.OnClickListener() {
        public void onClick(View view) {

            // Firebase analytics ボタン
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(LotteryActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "名前由来netへボタン");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            PackageManager pm = LotteryActivity.this.getPackageManager();
            try {
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.SearchResultActivity");
                intent.putExtra("namae", namaeLottery);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                confirmMarketNamaeAndroid();
            }


        }
    };


    // 同姓同名ボタンの動作
    View.OnClickListener fullNameSearchListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Firebase analytics ボタン
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(LotteryActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "同姓同名ボタン");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            // Opens a fixed full-name-search page through ACTION_VIEW in whichever app handles the
            // link.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                            "https://surname-site.example/main.htm#fullNameSearch"
                    )
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        }
    };


    /**
     * 姓おみくじ
     */
    View.OnClickListener myojiOmikujiListener = new View.OnClickListener() {
        // Logs the tap, then launches the surname fortune app by explicit class if it is
        // installed, or shows the store prompt.
        public void onClick(View view) {
            // Firebase analytics ボタン
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(LotteryActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "名字おみくじボタン");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Button");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            PackageManager pm = LotteryActivity.this.getPackageManager();
            try {
                pm.getApplicationInfo("net.obdefen.myojiOmikuji", 0);
                Intent intent = new Intent();
                intent.setClassName("net.obdefen.myojiOmikuji", "net.obdefen.myojiOmikuji.MyojiOmikujiActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                confirmMarketMyojiOmikuji();
            }
        }
    };

    /**
     * マイ姓相性
     */
    View.OnClickListener myojiChemistryListener = new View.OnClickListener() {
        // No analytics event is logged for this button. Otherwise it follows the same
        // check-then-launch pattern as the buttons above.
        public void onClick(View view) {
            PackageManager pm = LotteryActivity.this.getPackageManager();
            try {
                pm.getApplicationInfo("net.obdefen.myojiChemistry", 0);
                Intent intent = new Intent();
                intent.setClassName("net.obdefen.myojiChemistry", "net.obdefen.myojiChemistry.TopActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                confirmMarketMyojiChemistry();
            }
        }
    };

    /**
     * 姓相性良好な座席
     */
    View.OnClickListener myojiSeatButtonListener = new View.OnClickListener() {
        // Launches the seat app's top activity if it is installed, otherwise shows its store
        // prompt.
        public void onClick(View v) {
            PackageManager pm = LotteryActivity.this.getPackageManager();
            try {
                pm.getApplicationInfo("net.obdefen.myojiSeat", 0);
                Intent intent = new Intent();
                intent.setClassName("net.obdefen.myojiSeat", "net.obdefen.myojiSeat.TopActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                confirmMarketMyojiSeat();
            }
        }
    };

    /**
     * 神社仏閣アプリ
     */
    View.OnClickListener jinjaBukkakuButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            PackageManager pm = LotteryActivity.this.getPackageManager();
            try {
                pm.getApplicationInfo("net.jinja_bukkaku.jinja", 0);
                // This launch uses the package's own launcher intent instead of a named activity
                // class.
                Intent intent = pm.getLaunchIntentForPackage("net.jinja_bukkaku.jinja");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                confirmMarketJinja();
            }
        }
    };


    /**
     * Set only for the first draw in onCreate, and dismissed by the handler.
     */
    private ProgressDialog progressDialog;
    /**
     * The draw index as a string "0".."4". It starts at "0", so the first draw shows the first
     * label.
     */
    String lottery = "0";
    /**
     * The name read from the table. handleMessage sets it, and namaeYuraiListener passes it to the
     * name app.
     */
    String namaeLottery;
    String statusText;
    /**
     * Raw map from namaeSearchLottery with the keys SEX, NAMAEKANJI and RANK. It is empty when no
     * row matched.
     */
    Map result;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Viewの設定
        setContentView(R.layout.lottery);

        // A fresh start, or an empty saved bundle, reads the extras and starts the first draw.
        // When the activity is restored from saved state, no draw is started here.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            // Both extras must be present, or the input screen is shown instead.
            if (getIntent().getStringExtra("namae") != null && getIntent().getStringExtra("sex") != null) {
                namae = getIntent().getExtras().getString("namae");
                sex = getIntent().getExtras().getString("sex");

                // ProgressDialog
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("");
                progressDialog.setMessage("おみくじを引いています");
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The dialog is shown before the thread starts, so it covers the wait until
                // handleMessage dismisses it.
                progressDialog.show();

                // run() computes the draw and queries the database on this thread, then posts to
                // the handler.
                new Thread(this).start();
            } else {
                // 入力画面へ (the rest of onCreate still runs, so onResume and onDestroy find adView)
                startActivity(new Intent(this, NamaeOmikujiActivity.class));
                finish();
            }
        } else {
            statusText = "";
        }

        // ボタンリスナー登録
        ((Button) findViewById(R.id.lotteryNextButton)).setOnClickListener(lotteryListener);
        ((Button) findViewById(R.id.myNamaeYuraiButton)).setOnClickListener(myNamaeYuraiListener);
        ((Button) findViewById(R.id.namaeYuraiButton)).setOnClickListener(namaeYuraiListener);
        ((Button) findViewById(R.id.fullNameSearchButton)).setOnClickListener(fullNameSearchListener);

        //姓おみくじ
        ((Button) findViewById(R.id.myojiOmikujiButton)).setOnClickListener(myojiOmikujiListener);
        //マイ姓相性
        ((Button) findViewById(R.id.myojiChemistryButton)).setOnClickListener(myojiChemistryListener);
        //姓相性良好な座席を検索!
        ((Button) findViewById(R.id.myojiSeatButton)).setOnClickListener(myojiSeatButtonListener);
        ((Button) findViewById(R.id.myojiChemistryButton)).setText(namae + "さんの恋愛運は？");
        ((Button) findViewById(R.id.myojiSeatButton)).setText(namae + "さんの相性のいい座席を検索!");

        ((Button) findViewById(R.id.jinjaBukkakuButton)).setOnClickListener(jinjaBukkakuButtonListener);


        // レビューボタン
        ImageButton reviewButton = (ImageButton) findViewById(R.id.reviewButton);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens this app's own store page through the market scheme.
                final Uri uri = Uri.parse("market://details?id=net.bralenex.namaeOmikuji");
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // action bar
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        // Each action class added here starts one activity when tapped and supplies its icon.
        actionBar.setHomeAction(new HomeAction());
        actionBar.addAction(new AccessRankingAction());
        actionBar.addAction(new TodaysCelebrityAction());
        actionBar.addAction(new HowToUseAction());
        actionBar.addAction(new AboutAction());
        actionBar.addAction(new PreferenceAction());

        // 広告
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // 従来型のadViewを削除して、ソースから作成する AdSize対応のため
        ViewGroup mainView = (ViewGroup) adView.getParent();
        mainView.removeView(adView);
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // addView without an index puts the new ad view at the end of the parent's children. The
        // adView field now points to it, so the lifecycle methods act on this view.
        mainView.addView(adView);

        // 広告リクエスト読み込み
        adView.loadAd(adRequest);


        // 「関連アプリ」WebView表示
        final WebView appsWebView = (WebView) findViewById(R.id.appsWebView);
        // Loads a page from the app's assets.
        appsWebView.loadUrl("file:///android_asset/apps.html");
        appsWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is reported as handled, so nothing is loaded or started.
                if (url == null) {
                    return true;
                }
                // 外部ブラウザで開く
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
                return true;
            }
        });

        // スクロールバー非表示
        appsWebView.setVerticalScrollBarEnabled(false);

        // 縦方向のタッチ位置を固定してWebViewをスクロールさせない
        appsWebView.setOnTouchListener(new View.OnTouchListener() {
            // Changes touch events so that the web view can scroll only sideways.
            public boolean onTouch(View view, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Move, up and cancel events get the y of the initial touch. The WebView
                        // then sees no vertical movement and does not scroll vertically.
                        ev.setLocation(ev.getX(), m_downY);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Remembers where the gesture began, for the later events of the same
                        // gesture.
                        m_downY = ev.getY();
                        break;
                    default:
                        break;
                }
                // Returning false passes the changed event on to the WebView, so taps on links
                // still work.
                return false;
            }
        });

    }

    /**
     * The y of the latest ACTION_DOWN in the apps web view. It carries the value from one touch
     * event to the next within a gesture.
     */
    float m_downY;

    @Override
    public void run() {

        // おみくじ番号計算
        // 吉凶
        if (lottery == null || !StringUtil.isNumber(lottery) || Integer.parseInt(lottery) < 0 || Integer.parseInt(lottery) > 4) {
            lottery = "0";
        }

        int sexCalc = 0;
        // sexCalc adds 5 to the day term for "1". For the same name on the same day, the two sexes
        // therefore get numbers that differ by 15.
        if (sex != null && sex.equals("1")) {
            sexCalc = 5;
        } else {
            sex = "0";
        }

        final List<String> kikkyoList = Arrays.asList("大吉", "中吉", "吉", "末吉", "凶(注意)");
        final List<String> unList = Arrays.asList("恋愛運", "仕事運", "勝負運", "成功運", "金運", "幸せ運", "売買運", "旅行運", "健康運", "遊び運");
        final List<String> sexList = Arrays.asList("男性", "女性");

        // 名前の文字コードの総和
        char[] namaeChar = namae.toCharArray();
        // The sum of the name's UTF-16 code units. An empty name gives 0.
        int total = 0;
        for (int i = 0; i < namaeChar.length; i++) {
            total += namaeChar[i];
        }

        int rank = 0;
        Calendar cal = Calendar.getInstance();

        // 基本番号
        // Kept non-negative, as the rank bands and the % 10 and % 2 indexes need: Java's % keeps the
        // sign of the dividend, and a short name's total can be smaller than the year term.
        baseNum = Math.abs(total + ((cal.get(Calendar.DAY_OF_YEAR) + sexCalc) * 3 - cal.get(Calendar.YEAR)) + Integer.parseInt(lottery));


        // 性別
        if (baseNum % 10 == 0) {
            // 恋愛運の日 ユーザーと逆の性別にする
            sexStringLottery = sexList.get((Integer.parseInt(sex) + 1) % 2);
        } else {
            // lottery*2 is always even, so the parity comes from baseNum alone. An even baseNum
            // gives the first label and an odd one the second.
            sexStringLottery = sexList.get((baseNum + Integer.parseInt(lottery) * 2) % 2);
        }

        // baseNum is non-negative, so each remainder keeps rank inside its band.
        if (baseNum % 5 == 0) {
            if (sexStringLottery.equals(sexList.get(0))) {
                // 男性
                rank = (baseNum % 2901) + 1;
            } else {
                // 女性
                rank = (baseNum % 2027) + 50001;
            }
        } else if (baseNum % 5 == 1) {
            if (sexStringLottery.equals(sexList.get(0))) {
                // 男性
                rank = (baseNum % 2901) + 2901;
            } else {
                // 女性
                rank = (baseNum % 2027) + 52028;
            }
        } else if (baseNum % 5 == 2) {
            if (sexStringLottery.equals(sexList.get(0))) {
                // 男性
                rank = (baseNum % 2902) + 5802;
            } else {
                // 女性
                rank = (baseNum % 2027) + 54055;
            }
        } else if (baseNum % 5 == 3) {
            if (sexStringLottery.equals(sexList.get(0))) {
                // 男性
                rank = (baseNum % 2902) + 8704;
            } else {
                // 女性
                rank = (baseNum % 2028) + 56082;
            }
        } else if (baseNum % 5 == 4) {
            if (sexStringLottery.equals(sexList.get(0))) {
                // 男性
                rank = (baseNum % 2902) + 11606;
            } else {
                // 女性
                rank = (baseNum % 2028) + 58110;
            }
        }

        // rank is passed as a string because it becomes a bound argument of the query.
        result = namaeSearchLottery(Integer.toString(rank));


        // The message is posted only after result, baseNum and sexStringLottery have been written,
        // and the handler reads them on the main thread.
        handler.sendEmptyMessage(0);
    }

    /**
     * 名前由来net 名前おみくじ結果取得
     *
     * @param rank おみくじ番号
     * @return 検索結果
     */
    private Map namaeSearchLottery(String rank) {
        // Looks up the one row whose _id equals rank, and returns an empty map when no row
        // matches.
        final Map dMap = new HashMap();

        NamaeData namaeData = NamaeData.getInstance(this, getResources().getAssets());

        SQLiteDatabase db = namaeData.getReadableDatabase();

        // rank is bound as a query argument instead of being concatenated into the SQL.
        String sql = "SELECT _id, NAMAEKANJI, SEX FROM NAMAEOMIKUJI WHERE _id=?";
        String[] params = new String[]{rank};
        Cursor cursor = db.rawQuery(sql, params);

        // On a new cursor, moveToNext moves to the first row, and only that row is read.
        if (cursor.moveToNext()) {
            dMap.put("SEX", cursor.getString(2));
            dMap.put("NAMAEKANJI", cursor.getString(1));
            dMap.put("RANK", cursor.getInt(0));
        }
        // The cursor and the database helper are both closed before the map is returned.
        cursor.close();
        namaeData.close();
        return dMap;
    }


    /**
     * Asks whether to open the surname app's store page. "Yes" starts a market intent, and "No"
     * has a null listener, so it only closes the dialog.
     */
    private void confirmMarketMyojiAndroid() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        // set title
        alertDialogBuilder.setTitle(R.string.myoji_android_not_installed);

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.myoji_android_confirm_goto_market)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // マーケットへ
                        final Uri uri = Uri.parse("market://details?id=net.obdefen.myojiAndroid");

                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.no, null);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Store prompt for the surname fortune app, used when the installation check in
     * myojiOmikujiListener fails.
     */
    private void confirmMarketMyojiOmikuji() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // ダイアログの設定
        alertDialogBuilder.setTitle(R.string.myoji_omikuji_not_installed);

        alertDialogBuilder.setMessage(R.string.myoji_omikuji_confirm_goto_market)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // マーケットへ
                        Uri uri = Uri.parse("market://details?id=net.obdefen.myojiOmikuji");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                })
                .setNegativeButton(R.string.no, null);

        // ダイアログの作成
        AlertDialog alertDialog = alertDialogBuilder.create();

        // ダイアログの表示
        alertDialog.show();
    }

    /**
     * Store prompt for the surname chemistry app, used by myojiChemistryListener.
     */
    private void confirmMarketMyojiChemistry() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // ダイアログの設定
        alertDialogBuilder.setTitle(R.string.myoji_chemistry_not_installed);

        alertDialogBuilder.setMessage(R.string.myoji_chemistry_confirm_goto_market)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // マーケットへ
                        Uri uri = Uri.parse("market://details?id=net.obdefen.myojiChemistry");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                })
                .setNegativeButton(R.string.no, null);

        // ダイアログの作成
        AlertDialog alertDialog = alertDialogBuilder.create();

        // ダイアログの表示
        alertDialog.show();
    }

    /**
     * Store prompt for the seat app, used by myojiSeatButtonListener.
     */
    private void confirmMarketMyojiSeat() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // ダイアログの設定
        alertDialogBuilder.setTitle(R.string.myoji_seat_not_installed);

        alertDialogBuilder.setMessage(R.string.myoji_seat_confirm_goto_market)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // マーケットへ
                        Uri uri = Uri.parse("market://details?id=net.obdefen.myojiSeat");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.no, null);

        // ダイアログの作成
        AlertDialog alertDialog = alertDialogBuilder.create();

        // ダイアログの表示
        alertDialog.show();
    }


    /**
     * Store prompt for the name app, shared by both name-detail buttons.
     */
    private void confirmMarketNamaeAndroid() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // ダイアログの設定
        alertDialogBuilder.setTitle(R.string.namae_android_not_installed);

        alertDialogBuilder.setMessage(R.string.namae_android_confirm_goto_market)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // マーケットへ
                        Uri uri = Uri.parse("market://details?id=net.bralenex.namaeAndroid");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                })
                .setNegativeButton(R.string.no, null);

        // ダイアログの作成
        AlertDialog alertDialog = alertDialogBuilder.create();

        // ダイアログの表示
        alertDialog.show();
    }


    /** メニュー作成 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu resource, then removes the preference item and keeps the rest.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.removeItem(R.id.menu_preference);
        return true;
    }

    /*
     * メニュー選択処理
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        FirebaseAnalytics mFireAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Each handled item writes its own ID into the same bundle, logs it and starts its screen.
        switch (item.getItemId()) {
            case R.id.menu_howtouse:
                // 使い方を表示
                // Firebase analytics
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "使い方");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Menu");
                mFireAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                startActivity(new Intent(this, HowToUseActivity.class));
                break;
            case R.id.menu_info:
                // アプリ情報を表示
                // Firebase analytics
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "アプリ情報");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Menu");
                mFireAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.menu_todaysfortune:
                // Firebase analytics
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "幸運な名字");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Clicked");
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Menu");
                mFireAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                startActivity(new Intent(this, TodaysFortuneActivity.class));
                break;
        }
        // Returns true for every item, including IDs the switch does not handle.
        return true;
    }

    /**
     * ボタンリンクアクセスアップデート
     */
    public boolean buttonLinkClick(final String buttonName) {
        // Sends a button-click count to the server in the background and saves the click locally
        // when the send does not return "success". cal is captured when the task is created, so
        // the request and the local insert use the same date.
        new AsyncTask<Void, Void, Void>() {
            String result = "";
            Calendar cal = Calendar.getInstance();

            /**
             * カウントアップ メイン処理(非同期で動く)
             */
            @Override
            protected Void doInBackground(Void... params) {
                // ネットワーク接続判定
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();

                // The server is called only when there is an active, connected network.
                if (ni != null && ni.isConnected()) {
                    // 接続されていればオンライン版処理
                    result = buttonLinkAccessUpdate(buttonName, cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
                }
                // 未接続の場合は result が空のまま onPostExecute で一時DBにインサートする
                return null;
            }

            /**
             * 実行前処理
             */
            protected void onPreExecute() {
            }

            /**
             * 終了処理
             */
            protected void onPostExecute(Void res) {
                // An empty result (offline) and a null result (request failure) both store the
                // click here, once.
                if (result == null || !result.equals("success")) {
                    // 通信エラー時
                    // ボタンリンクアクセス一時DBにインサート
                    SqliteData sqliteData = SqliteData.getInstance(LotteryActivity.this, getResources().getAssets());
                    // Stores year, month and day as separate numbers, with the month shifted from
                    // zero-based to one-based.
                    sqliteData.insertButtonLinkAccessTemp(buttonName, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The method returns false right after scheduling the task, without waiting for it.
        return false;
    }

    /**
     * ボタンリンクアクセス数アップデート
     */
    public String buttonLinkAccessUpdate(String buttonName, String date) {
        // Sends a blocking GET and returns the response body, or null on any failure. Android does
        // not allow network calls on the main thread, so callers run it in the background, as
        // buttonLinkClick does.
        String url = "https://" + getText(R.string.serverUrl) + "/mapp/buttonLinkAccessUpdate.htm?";
        try {
            // create the list.
            List<NameValuePair> paramList = new ArrayList<NameValuePair>();
            paramList.add(new BasicNameValuePair(
                    "appName",
                    "namaeOmikuji"
            ));
            // ボタン名
            paramList.add(new BasicNameValuePair(
                    "buttonName",
                    buttonName
            ));
            // アクセス日
            paramList.add(new BasicNameValuePair(
                    "accessDate",
                    date
            ));

            // Form-encodes the three parameters as UTF-8 and appends them after the URL's trailing
            // "?".
            String params = URLEncodedUtils.format(paramList, "UTF-8");
            HttpGet request = new HttpGet(url + params);
            request.setHeader("ClientName", "myojiAndroid");
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse res = httpclient.execute(request);
            int status = res.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                // The body is returned as received, and buttonLinkClick compares it with
                // "success".
                return EntityUtils.toString(res.getEntity(), "UTF-8");
            } else {
                // A non-200 status is thrown into the catch below, which ignores it, so the method
                // returns null just as for a network error.
                throw new Exception("");
            }
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * Store prompt for the shrine app, used by jinjaBukkakuButtonListener.
     */
    private void confirmMarketJinja() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // ダイアログの設定
        alertDialogBuilder.setTitle(R.string.jinja_not_installed);

        alertDialogBuilder.setMessage(R.string.jinja_confirm_goto_market)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // マーケットへ
                        Uri uri = Uri.parse("market://details?id=net.jinja_bukkaku.jinja");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.no, null);

        // ダイアログの作成
        AlertDialog alertDialog = alertDialogBuilder.create();

        // ダイアログの表示
        alertDialog.show();
    }


    protected void onPause() {
        // adView is assigned in onCreate, so it is set by the time this lifecycle callback runs.
        adView.pause();
        super.onPause();
    }

    protected void onDestroy() {
        // Releases the ad view created in onCreate before the activity is destroyed.
        adView.destroy();
        super.onDestroy();
    }

    private AdView adView;

    public void onResume() {
        super.onResume();
        // Resumes ads after super.onResume, the reverse of the order used in onPause.
        adView.resume();
    }

    // AdSizeを取得
    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The ad width in dp is the pixel width divided by the density. For example, 1080 px at
        // density 3.0 gives 360.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, (int) (adWidthPixels / density));
    }

    /**
     * 評価実施（OKボタン処理）
     */
    public class EvalListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button opens the store page, and other buttons do nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Google Playへ飛ばす
                final Uri uri = Uri.parse("market://details?id=net.bralenex.namaeOmikuji");
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Home action: starts the input screen again with the launcher icon. This activity is not
     * finished.
     */
    private class HomeAction implements ActionBar.Action {

        @Override
        public void performAction(View view) {
            // 最初の画面へ戻る
            Intent intent = new Intent(LotteryActivity.this, NamaeOmikujiActivity.class);
            startActivity(intent);
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_launcher;
        }
    }

    /**
     * Opens the access ranking screen.
     */
    private class AccessRankingAction implements ActionBar.Action {

        @Override
        public void performAction(View view) {
            // アクセスランキングへ遷移
            Intent intent = new Intent(LotteryActivity.this, LotteryAccessRankingActivity.class);
            startActivity(intent);
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_access;
        }
    }

    /**
     * Opens the same screen as the menu's fortune item.
     */
    private class TodaysCelebrityAction implements ActionBar.Action {

        @Override
        public void performAction(View view) {
            // 幸運な名字へ遷移
            Intent intent = new Intent(LotteryActivity.this, TodaysFortuneActivity.class);
            startActivity(intent);
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_fortune;
        }
    }

    /**
     * Opens the how-to-use screen, the same one as the menu item.
     */
    private class HowToUseAction implements ActionBar.Action {

        @Override
        public void performAction(View view) {
            // 使い方を表示
            Intent intent = new Intent(LotteryActivity.this, HowToUseActivity.class);
            startActivity(intent);
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_help;
        }
    }

    /**
     * Opens the app information screen, the same one as the menu item.
     */
    private class AboutAction implements ActionBar.Action {

        @Override
        public void performAction(View view) {
            // アプリ情報を表示
            Intent intent = new Intent(LotteryActivity.this, AboutActivity.class);
            startActivity(intent);
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_info_details;
        }
    }


    /**
     * Action (設定画面へ)
     */
    private class PreferenceAction implements ActionBar.Action {

        @Override
        public void performAction(View view) {
            // Opens the settings screen from the action bar, since onCreateOptionsMenu removes the
            // preference item from the menu.
            Intent intent = new Intent(LotteryActivity.this, PreferenceActivity.class);
            startActivity(intent);
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_settings;
        }
    }

}
