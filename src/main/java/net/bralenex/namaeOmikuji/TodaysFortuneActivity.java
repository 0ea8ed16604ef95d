/*
 * Shows the three names chosen for today for each of two groups, read from a local SQLite table,
 * and links each one to another app. onCreate builds the screen, may show a progress dialog, and
 * starts a worker thread that runs run(). run() works out six row ids from today's year and day of
 * year and loads them through todaysFortuneLucky(). It then posts to the handler, which fills the
 * text views on the UI thread, attaches the click listeners, loads the SNS web view and dismisses
 * the dialog. onCreate also sets up the action bar, an asset web view that does not scroll, and an
 * adaptive banner ad whose lifecycle follows onPause, onResume and onDestroy.
 */
package net.bralenex.namaeOmikuji;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 今日最も幸運な名前.
* @class TodaysFortuneActivity
* */
public class TodaysFortuneActivity extends Activity
        implements Runnable {
    /** progressDialog */
    private ProgressDialog progressDialog;

    /** 幸運な名前リスト（男性・女性） */
    List<Map<String, Object>> luckyListMen;
    /**
     * Both lists are written by run() on the worker thread and read afterwards on the UI thread by
     * the handler and the six name listeners. Each holds up to three maps, in ascending _id order,
     * and each map has the keys NAMAEKANJI and RANK.
     */
    List<Map<String, Object>> luckyListWomen;

    int baseNum;

    /** ハンドラ */
    private Handler handler = new Handler() {
        // Runs on the thread that created the handler. This field is set up while the activity is
        // being constructed, so that is the main thread, which makes the view calls here legal.
        // The message is sent only after both lists are assigned. The listener fields are declared
        // further down, but they are set during construction, so they are non-null by the time
        // this runs.
        @Override
        public void handleMessage(Message msg) {
            // 現在日時を取得
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from zero, so January gives 0 and is shown as "1".
            String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
            String day = Integer.toString(calendar.get(Calendar.DATE));

            // タイトル部分
            TextView tvMessage = (TextView)findViewById(R.id.messageText);
            tvMessage.setText(month + "月" + day + "日最も幸運な名前は…");

            // 男性
            TextView textMen1 = (TextView)findViewById(R.id.men1Text);
            // Reads indices 0 to 2 of each list, so all three ids computed in run() must exist in
            // the table for both groups.
            textMen1.setText(luckyListMen.get(0).get("NAMAEKANJI").toString());
            textMen1.setOnClickListener(men1Listener);
            TextView textMen2 = (TextView)findViewById(R.id.men2Text);
            textMen2.setText(luckyListMen.get(1).get("NAMAEKANJI").toString());
            textMen2.setOnClickListener(men2Listener);
            TextView textMen3 = (TextView)findViewById(R.id.men3Text);
            textMen3.setText(luckyListMen.get(2).get("NAMAEKANJI").toString());
            textMen3.setOnClickListener(men3Listener);

            // 女性
            TextView textWomen1 = (TextView)findViewById(R.id.women1Text);
            textWomen1.setText(luckyListWomen.get(0).get("NAMAEKANJI").toString());
            textWomen1.setOnClickListener(women1Listener);
            TextView textWomen2 = (TextView)findViewById(R.id.women2Text);
            textWomen2.setText(luckyListWomen.get(1).get("NAMAEKANJI").toString());
            textWomen2.setOnClickListener(women2Listener);
            TextView textWomen3 = (TextView)findViewById(R.id.women3Text);
            textWomen3.setText(luckyListWomen.get(2).get("NAMAEKANJI").toString());
            textWomen3.setOnClickListener(women3Listener);

            // SNSの描画
            WebView snsView = (WebView)findViewById(R.id.snsWebView);
            // JavaScript and automatic window opening are turned on for the remote SNS page.
            // Overview mode fits that page to the view's width.
            snsView.getSettings().setJavaScriptEnabled(true);
            snsView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            snsView.getSettings().setLoadWithOverviewMode(true);
            snsView.loadUrl("https://" + getText(R.string.serverUrl) + "/mapp/todaysFortuneSns.htm");
            // The client set here sends every link on the SNS page to an external activity rather
            // than loading it inside the view.
            snsView.setWebViewClient(new CustomBrowserClient());

            // progressDialog is created only when there is no saved state; a recreated screen loads
            // the names without it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /** タッチ開始時のY座標 */
    float m_downY;

    /** adview */
    private AdView adView;

    /**
     * start this application.
     * @method onCreate
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or the platform throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);         // タイトルを非表示
        setContentView(R.layout.todaysfortune);

        //　保存された状態がないときは（はじめてUIが表示されるときは）プログレスダイアログを表示
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            // プログレスダイアログの生成・表示
            progressDialog = new ProgressDialog(this);
            // Indeterminate is false, but a spinner style still shows a spinning animation with no
            // progress numbers.
            progressDialog.setTitle("");
            progressDialog.setMessage("幸運な名前を調べています");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        // スレッドを開始 (the names are not in the saved state, so a recreated screen loads them too)
        Thread t = new Thread(this);
        t.start();

        // ボタン
        Button goToMainButton = (Button)findViewById(R.id.goToMainButton);
        goToMainButton.setOnClickListener(goToMainListener);

        Button namaeYuraiButton = (Button)findViewById(R.id.namaeYuraiButton);
        namaeYuraiButton.setOnClickListener(namaeYuraiListener);

        // アクションバー
        ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
        // These actions are added in this order, and each one opens an activity when tapped.
        actionBar.setHomeAction(new HomeAction());
        actionBar.addAction(new AccessRankingAction());
        actionBar.addAction(new TodaysCelebrityAction());
        actionBar.addAction(new HowToUseAction());
        actionBar.addAction(new AboutAction());
        actionBar.addAction(new PreferenceAction());

        // アプリ一覧
        WebView appsWebView = (WebView)findViewById(R.id.appsWebView);
        // Loads a bundled HTML page. The client below sends that page's links out as ACTION_VIEW
        // intents, so they never load inside the view.
        appsWebView.loadUrl("file:///android_asset/apps.html");
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is reported as handled, so nothing is loaded and no intent is sent.
                if (url == null) return true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK together with MULTIPLE_TASK opens the target in a task separate from
                // this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
                return true;
            }
        };
        appsWebView.setWebViewClient(wvc);

        // webviewのスクロールバーを非表示
        appsWebView.setVerticalScrollBarEnabled(false);
        // スクロールさせないための設定
        appsWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each later event of a gesture gets the Y value recorded at ACTION_DOWN, so the
                // web view never sees vertical movement and does not scroll. X is left as is, so
                // taps and sideways moves still work.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_downY = event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        event.setLocation(event.getX(), m_downY);
                        break;
                }
                // Returning false lets the web view still receive and handle the changed events,
                // so links stay clickable.
                return false;
            }
        });

        // admob
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The AdView from the layout is used only to find its parent. It is then swapped for one
        // built in code, so that the unit id and the adaptive size can be set before the ad loads.
        ViewGroup parent = (ViewGroup)adView.getParent();
        parent.removeView(adView);

        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // addView without an index puts the new banner last among the parent's children, not where
        // the layout view was.
        parent.addView(adView);
        // The request was built earlier from the builder's defaults and is sent to the new view,
        // not the removed one.
        adView.loadAd(adRequest);
    }

    /**
     * スレッドの処理.
     * @method run
     */
    @Override
    public void run() {
        // 最も幸運な日の本日の名前を取得
        int rank1Seed = 7;
        int rank2Seed = 13;
        int rank3Seed = 19;
        // Each rank uses its own multiplier on the day of year, so the three picks move
        // differently from day to day.
        int mod = 4836;

        // 現在日時を取得
        Calendar calendar = Calendar.getInstance();
        // 年間通算日取得
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);

        // Both men's and women's ids fall in three separate bands, one per rank. Men use 1 to
        // 4836, 4837 to 9672 and 9673 to 14508. For example, if year + 7 * dayOfYear is 5000,
        // rank1 is 5000 % 4836 + 1 = 165.
        int rank1 = ((year + rank1Seed * dayOfYear) % mod) + 1;
        // With year + 13 * dayOfYear equal to 5000, rank2 is 164 + 4836 + 1 = 5001, which is
        // inside the second band.
        int rank2 = ((year + rank2Seed * dayOfYear) % mod) + mod + 1;
        int rank3 = ((year + rank3Seed * dayOfYear) % mod) + mod + mod + 1;

        // Women's ids start at 50001 and use bands of 3408, 3409 and 3409 rows: 50001 to 53408,
        // 53409 to 56817 and 56818 to 60226. With a sum of 5000, rank1Wom is 5000 % 3408 + 50001 =
        // 51593.
        int rank1Wom = ((year + rank1Seed * dayOfYear) % 3408) + 50001;
        int rank2Wom = ((year + rank2Seed * dayOfYear) % 3409) + 3408 + 50001;
        int rank3Wom = ((year + rank3Seed * dayOfYear) % 3409) + 3408 + 3409 + 50001;

        // Each band sits above the one before it, so the query's ORDER BY _id leaves index 0 at
        // rank 1, index 1 at rank 2 and index 2 at rank 3.
        luckyListMen = todaysFortuneLucky(rank1, rank2, rank3);
        luckyListWomen = todaysFortuneLucky(rank1Wom, rank2Wom, rank3Wom);

        // ハンドラにメッセージを送信
        handler.sendEmptyMessage(0);
    }

    /**
     * 今日最も幸運な名前を返す.
     * @method todaysFortuneLucky
     * @return List
     */
    private List<Map<String, Object>> todaysFortuneLucky(int id1, int id2, int id3) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Called from the worker thread, and it opens the database once for each call, so run()
        // opens and closes it twice.
        NamaeData namaeData = NamaeData.getInstance(this, getResources().getAssets());
        SQLiteDatabase db = namaeData.getReadableDatabase();

        // The three ids are bound as string parameters. Ids that match no row are skipped, so the
        // list can hold fewer than three entries.
        Cursor cursor = db.rawQuery("SELECT _id, NAMAEKANJI FROM NAMAEOMIKUJI WHERE _id=? OR _id=? OR _id=? ORDER BY _id",
                new String[]{Integer.toString(id1), Integer.toString(id2), Integer.toString(id3)});
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            map.put("NAMAEKANJI", cursor.getString(1));
            // RANK stores the row's _id, not the position 1 to 3.
            map.put("RANK", cursor.getInt(0));
            list.add(map);
        }
        // The cursor is closed before namaeData, so the rows are fully read before the database is
        // released.
        cursor.close();

        namaeData.close();
        return list;
    }

    /** 男性1位 */
    View.OnClickListener men1Listener = new View.OnClickListener() {
        // Logs a select_content event to Firebase Analytics, then opens the other app's search
        // screen with the first name. Only this name listener logs an event.
        @Override
        public void onClick(View view) {
            // Firebase Analyticsにクリックを記録
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(TodaysFortuneActivity.this);
            Bundle params = new Bundle();
            params.putString("item_id", "幸運な名前 名前由来netへ");
            params.putString("item_name", "Clicked");
            params.putString("item_category", "Button");
            mFirebaseAnalytics.logEvent("select_content", params);

            String namae = luckyListMen.get(0).get("NAMAEKANJI").toString();

            PackageManager pm = getPackageManager();
            try {
                // getApplicationInfo is used only as a check that the package is installed. If it
                // is not, NameNotFoundException skips the launch and shows the store dialog.
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                // The target activity is named by package and class directly. The name travels in
                // the "namae" extra.
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.SearchResultActivity");
                intent.putExtra("namae", namae);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // マーケットへ飛ばす
                confirmMarketNamaeAndroid();
            }
        }
    };
    /** 男性2位 */
    View.OnClickListener men2Listener = new View.OnClickListener() {
        // Same flow as men1Listener, but for the second name and without an analytics event.
        @Override
        public void onClick(View view) {
            String namae = luckyListMen.get(1).get("NAMAEKANJI").toString();

            PackageManager pm = getPackageManager();
            try {
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.SearchResultActivity");
                intent.putExtra("namae", namae);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // マーケットへ飛ばす
                confirmMarketNamaeAndroid();
            }
        }
    };
    /** 男性3位 */
    View.OnClickListener men3Listener = new View.OnClickListener() {
        // Same flow as men2Listener, for the third name.
        @Override
        public void onClick(View view) {
            String namae = luckyListMen.get(2).get("NAMAEKANJI").toString();

            PackageManager pm = getPackageManager();
            try {
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.SearchResultActivity");
                intent.putExtra("namae", namae);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // マーケットへ飛ばす
                confirmMarketNamaeAndroid();
            }
        }
    };
    /** 女性1位 */
    View.OnClickListener women1Listener = new View.OnClickListener() {
        // Same flow as men2Listener, using the first entry of the other list.
        @Override
        public void onClick(View view) {
            String namae = luckyListWomen.get(0).get("NAMAEKANJI").toString();

            PackageManager pm = getPackageManager();
            try {
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.SearchResultActivity");
                intent.putExtra("namae", namae);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // マーケットへ飛ばす
                confirmMarketNamaeAndroid();
            }
        }
    };
    /** 女性2位 */
    View.OnClickListener women2Listener = new View.OnClickListener() {
        // Same flow as men2Listener, using the second entry of the other list.
        @Override
        public void onClick(View view) {
            String namae = luckyListWomen.get(1).get("NAMAEKANJI").toString();

            PackageManager pm = getPackageManager();
            try {
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.SearchResultActivity");
                intent.putExtra("namae", namae);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // マーケットへ飛ばす
                confirmMarketNamaeAndroid();
            }
        }
    };
    /** 女性3位 */
    View.OnClickListener women3Listener = new View.OnClickListener() {
        // Same flow as men2Listener, using the third entry of the other list.
        @Override
        public void onClick(View view) {
            String namae = luckyListWomen.get(2).get("NAMAEKANJI").toString();

            PackageManager pm = getPackageManager();
            try {
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.SearchResultActivity");
                intent.putExtra("namae", namae);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // マーケットへ飛ばす
                confirmMarketNamaeAndroid();
            }
        }
    };

    /**
     * 名前別の運勢画面へ飛ぶボタン.
     * @field goToMainListener
     */
    View.OnClickListener goToMainListener = new View.OnClickListener() {
        // Logs the click to Firebase Analytics, then opens NamaeOmikujiActivity on top of this
        // screen. This activity is not finished.
        @Override
        public void onClick(View v) {
            // Firebase Analyticsにクリックを記録
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(TodaysFortuneActivity.this);
            Bundle params = new Bundle();
            params.putString("item_id", "名前別の運勢はこちらボタン");
            params.putString("item_name", "Clicked");
            params.putString("item_category", "Button");
            mFirebaseAnalytics.logEvent("select_content", params);

            // アクティビティを遷移（呼び出し）する
            Intent intent = new Intent(TodaysFortuneActivity.this,  NamaeOmikujiActivity.class);
            startActivity(intent);           // 明示的インテントを発行
        }
    };

    /**
     * 名前由来netアプリへ飛ぶボタン.
     * @field namaeYuraiListener
     */
    View.OnClickListener namaeYuraiListener = new View.OnClickListener() {
        // Opens the other app's top activity with no extras. If that package is not found, it
        // falls back to the same store dialog the name listeners use.
        @Override
        public void onClick(View v) {
            PackageManager pm = getPackageManager();
            try {
                pm.getApplicationInfo("net.bralenex.namaeAndroid", 0);
                Intent intent = new Intent();
                intent.setClassName("net.bralenex.namaeAndroid", "net.bralenex.namaeAndroid.TopActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                // マーケットへ飛ばす
                confirmMarketNamaeAndroid();
            }
        }
    };

    /**
     * 姓由来netアプリがインストールされてない場合のダイアログ.
     * @method confirmMarket
     */
    private void confirmMarket() {
        // アラートダイアログ
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.myoji_android_not_installed);   // タイトル
        builder.setMessage(R.string.myoji_android_confirm_goto_market); // メッセージ
        // The yes button opens a market: URI for a different package than the one in
        // confirmMarketNamaeAndroid. The no button has no listener, so it only closes the dialog.
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=net.obdefen.myojiAndroid");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.no, null);

        // ダイアログの作成・表示
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 名前由来netアプリがインストールされてない場合のダイアログ.
     * @method confirmMarketNamaeAndroid
     */
    private void confirmMarketNamaeAndroid() {
        // アラートダイアログ
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.namae_android_not_installed);   // タイトル
        builder.setMessage(R.string.namae_android_confirm_goto_market); // メッセージ
        // Shown when the install check in a listener throws NameNotFoundException. Yes opens the
        // store page for the package those listeners check, and no just closes the dialog.
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=net.bralenex.namaeAndroid");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.no, null);

        // ダイアログの作成・表示
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /** 使い方の表示アクションバー */
    private class HowToUseAction implements ActionBar.Action {
        /**
         * Each action pairs an icon resource with the activity it starts.
         */
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_help;
        }
        @Override
        public void performAction(View view) {
            // アクティビティを遷移（呼び出し）する
            Intent intent = new Intent(TodaysFortuneActivity.this, HowToUseActivity.class);
            startActivity(intent);           // 明示的インテントを発行
        }
    }
    /** バージョン情報表示アクションバー */
    private class AboutAction implements ActionBar.Action {
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_info_details;
        }
        @Override
        public void performAction(View view) {
            // アクティビティを遷移（呼び出し）する
            Intent intent = new Intent(TodaysFortuneActivity.this, AboutActivity.class);
            startActivity(intent);           // 明示的インテントを発行
        }
    }
    /** アクセスランキング表示アクションバー */
    private class AccessRankingAction implements ActionBar.Action {
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_access;
        }
        @Override
        public void performAction(View view) {
            // アクティビティを遷移（呼び出し）する
            Intent intent = new Intent(TodaysFortuneActivity.this, LotteryAccessRankingActivity.class);
            startActivity(intent);           // 明示的インテントを発行
        }
    }
    /** 本日の最も幸運な名前表示アクションバー */
    private class TodaysCelebrityAction implements ActionBar.Action {
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_fortune;
        }
        /**
         * Starts a new instance of this same activity. That instance has no saved state, so it
         * shows the progress dialog and runs the lookup again.
         */
        @Override
        public void performAction(View view) {
            // アクティビティを遷移（呼び出し）する
            Intent intent = new Intent(TodaysFortuneActivity.this, TodaysFortuneActivity.class);
            startActivity(intent);           // 明示的インテントを発行
        }
    }
    /** ホームアイコン表示アクションバー */
    private class HomeAction implements ActionBar.Action {
        /**
         * The home icon opens NamaeOmikujiActivity, the same target as goToMainListener.
         */
        @Override
        public int getDrawable() {
            return R.drawable.ic_launcher;
        }
        @Override
        public void performAction(View view) {
            // アクティビティを遷移（呼び出し）する
            Intent intent = new Intent(TodaysFortuneActivity.this, NamaeOmikujiActivity.class);
            startActivity(intent);           // 明示的インテントを発行
        }
    }
    /** 設定項目表示アクションバー */
    private class PreferenceAction implements ActionBar.Action {
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_settings;
        }
        @Override
        public void performAction(View view) {
            // アクティビティを遷移（呼び出し）する
            Intent intent = new Intent(TodaysFortuneActivity.this, PreferenceActivity.class);
            startActivity(intent);           // 明示的インテントを発行
        }
    }

    /** メニュー作成 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu, then removes the entries for this screen and the settings
        // screen. Only the remaining items can be selected.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.removeItem(R.id.menu_todaysfortune);
        menu.removeItem(R.id.menu_preference);
        return true;
    }

    /**
     * オプションメニューの項目が選択されたときに呼び出される.
     * @method onOptionsItemSelected
     * @param item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Firebase Analyticsのインスタンスを取得
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Every handled item logs a select_content event whose item_id names the choice, then
        // starts the matching activity.
        Bundle params = new Bundle();

        // 項目のクリック
        switch (item.getItemId()) {
            case R.id.menu_howtouse:
                params.putString("item_id", "使い方");
                params.putString("item_name", "Clicked");
                params.putString("item_category", "Button");
                mFirebaseAnalytics.logEvent("select_content", params);
                Intent howToUseIntent = new Intent(TodaysFortuneActivity.this, HowToUseActivity.class);
                startActivity(howToUseIntent);
                break;

            case R.id.menu_info:
                params.putString("item_id", "アプリ情報");
                params.putString("item_name", "Clicked");
                params.putString("item_category", "Button");
                mFirebaseAnalytics.logEvent("select_content", params);
                Intent aboutIntent = new Intent(TodaysFortuneActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            }
        // Returns true for every item, including ids with no case above.
        return true;
    }

    /**
     * adView is assigned in onCreate, so it is set for these callbacks. Pause comes before
     * super.onPause.
     */
    @Override
    protected void onPause() {
        // admob
        adView.pause();

        super.onPause();
    }

    /**
     * destroy is called before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        // admob
        adView.destroy();

        super.onDestroy();
    }

    /** admob */
    @Override
    public void onResume() {
        // super.onResume runs first, then the banner resumes.
        super.onResume();
        // admob
        adView.resume();
    }

    /** スマホ画面に合ったadsizeを返す */
    public AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        // Converts the screen width from pixels to density-independent units, the width the
        // adaptive banner size needs. For example, 1080 pixels at density 3.0 gives 360.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * SNSクリックリスナークラス
     * @class CustomBrowserClient
     */
    private class CustomBrowserClient extends WebViewClient {
        /**
         * Logs a select_content event for every link the SNS page tries to open, then hands the
         * URL to an ACTION_VIEW intent.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Firebase Analyticsにクリックを記録
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(TodaysFortuneActivity.this);
            Bundle params = new Bundle();
            params.putString("item_id", "SNSクリック");
            params.putString("item_name", "Clicked");
            params.putString("item_category", "Button");
            mFirebaseAnalytics.logEvent("select_content", params);

            // If no app can handle the URL, the tap is left alone.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            // Returning true tells the web view it should not load the URL itself, whether or not
            // an activity was found.
            return true;
        }
    }
}
