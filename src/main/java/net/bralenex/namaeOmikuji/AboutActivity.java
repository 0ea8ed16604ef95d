/*
 * Shows the about screen: a bundled HTML description, privacy-policy and terms buttons that fetch
 * plain text over HTTPS and show it in a dialog, an action bar and options menu that start the
 * app's other screens, a bundled list of other apps whose links open outside the WebView, and an
 * adaptive AdMob banner. onCreate wires all of this. Each button click builds a new AsyncTask. Its
 * onPreExecute stores a spinner in the shared progressDialog field, doInBackground reads the whole
 * body or yields null, and onPostExecute dismisses that spinner and shows either the text or a
 * retry notice. The apps WebView uses the m_downY field to pin touch Y and block vertical
 * scrolling.
 */
package net.bralenex.namaeOmikuji;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.Action;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * バージョン画面
 */
public class AboutActivity extends Activity {
    /** プログレスダイアログ */
    private ProgressDialog progressDialog;
    /** 広告 */
    private AdView adView;

    /**
     * Order matters here: every findViewById below depends on the about layout having been set
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the platform rejects them once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);

        // 説明
        final WebView webView = (WebView) findViewById(R.id.aboutWebView);
        // The description comes from the APK's assets, so it shows without a network connection.
        webView.loadUrl("file:///android_asset/about.html");

        // 個人情報保護方針
        final Button privacyButton = (Button) findViewById(R.id.privacyButton);
        // The listener fields are initialized when the instance is constructed, before onCreate
        // runs, so they are non-null here.
        privacyButton.setOnClickListener(privacyListener);

        // 利用規約
        final Button termsButton = (Button) findViewById(R.id.termsButton);
        termsButton.setOnClickListener(termsListener);

        // アクションバー初期化
        final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        // Home starts NamaeOmikujiActivity, and the five added actions appear in this order. Each
        // starts a new instance of its screen with no flags, so back returns here.
        actionBar.setHomeAction(new HomeAction());
        actionBar.addAction(new AccessRankingAction());
        actionBar.addAction(new TodaysCelebrityAction());
        actionBar.addAction(new HowToUseAction());
        actionBar.addAction(new AboutAction());
        actionBar.addAction(new PreferenceAction());

        // その他のアプリ
        final WebView appsWebView = (WebView) findViewById(R.id.appsWebView);
        appsWebView.loadUrl("file:///android_asset/apps.html");
        // The client set here intercepts link navigations that start from the apps page.
        appsWebView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is swallowed: returning true tells the WebView to load nothing.
                if (url == null) {
                    return true;
                }
        		// Any other link goes to whichever app handles ACTION_VIEW for it, such as a
        		// browser. Returning true keeps the small WebView on the apps page.
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		// NEW_TASK together with MULTIPLE_TASK launches the target in a separate task
        		// instead of on this activity's back stack.
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        		startActivity(intent);
        		return true;
        	}
        });
        appsWebView.setVerticalScrollBarEnabled(false);
        // 縦方向の移動を押下位置に固定して縦スクロールを抑止する
        appsWebView.setOnTouchListener(new WebView.OnTouchListener() {
        	@Override
        	public boolean onTouch(View view, MotionEvent	event) {
        		// The raw action value is compared. Multi-touch pointer events carry other values,
        		// reach default and pass through unchanged.
        		final int action = event.getAction();
        		switch (action) {

        			case MotionEvent.ACTION_DOWN:
        			// Remembers where the finger went down. This is an activity field because the
        			// anonymous listener cannot reassign a local variable.
        			m_downY = event.getY();
        			break;

        			case MotionEvent.ACTION_CANCEL:
        			case MotionEvent.ACTION_UP:
        			case MotionEvent.ACTION_MOVE:
        			// Keeps X and rewrites Y to the press position, so the WebView sees only
        			// horizontal movement. For example, a drag from y=40 to y=300 arrives as y=40
        			// throughout.
        			event.setLocation(event.getX(), m_downY);
        			break;
        			default:
        				break;
        		}
        		// Returning false lets the WebView handle the edited event, so taps and horizontal
        		// scrolling still work.
        		return false;
        	}
        });

        // Admob
        adView = (AdView) findViewById(R.id.adView);
        // The AdView from the layout only marks a place in the tree. It is swapped for one built
        // in code so the ad unit and the width-dependent adaptive size can be set before loading.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The parent must be read before removeView; after removal the old view no longer has one.
        ViewGroup parent = (ViewGroup) adView.getParent();
        parent.removeView(adView);
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // addView without an index appends the new banner as the parent's last child.
        parent.addView(adView);
        // loadAd comes after the unit ID and size are set. The request built above carries no
        // extra options.
        adView.loadAd(adRequest);
    }

    /** リスナー(個人情報保護方針) */
    View.OnClickListener privacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click builds and starts a new task, since an AsyncTask instance can be executed
            // only once.
            showPrivacyDialog();
        }
    };

    /**
     * プライバシーダイアログを表示する
     */
    private void showPrivacyDialog() {

        // HTTP非同期通信
        AsyncTask<String, Integer, String> privacyTask
            = new AsyncTask<String, Integer, String>() {
            /* (非 Javadoc)
             * @see android.os.AsyncTask#onPreExecute()
             */
            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the background work, so the spinner appears before
                // the request starts. If building it fails, the error is only logged and the fetch
                // still runs.
                try {
                    // プログレスダイアログ生成
                    progressDialog = new ProgressDialog(AboutActivity.this);
                    progressDialog.setTitle("読み込み中。");
                    progressDialog.setMessage("しばらくお待ち下さい…");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /* (非 Javadoc)
             * @see android.os.AsyncTask#doInBackground(Params[])
             */
            @Override
            protected String doInBackground(String... params) {
                // Stays null on a non-200 status or any exception, and onPostExecute treats null
                // as failure.
                String line = null;

                try {
                    // HTTP接続の確立
                    URL url = new URL("https://www.app-maker.example/privacy.txt");
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // getResponseCode sends the request and blocks this worker thread until the
                    // status line arrives.
                    int status = con.getResponseCode();
                    // Only HTTP 200 yields text. Any other status leaves line null, and the user
                    // sees the retry notice.
                    if (status == HttpURLConnection.HTTP_OK) {
                        // ストリーム(HTTPボディ)の読み込み
                        InputStream in = con.getInputStream();
                        // No charset is passed, so the bytes are decoded with the platform's
                        // default charset.
                        InputStreamReader reader = new InputStreamReader(in);

                        // ストリームの読み込み
                        StringBuilder sb = new StringBuilder();
                        char[] buf = new char[1024];
                        int ch;
                        // read returns -1 at the end of the stream. Each pass appends only the ch
                        // characters actually read, so a 2500-character body might arrive as 1024,
                        // 1024 and 452.
                        while ((ch = reader.read(buf)) >= 0) {
                            sb.append(buf, 0, ch);
                        }
                        reader.close();

                        line = sb.toString();
                    }
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return line;
            }
            /* (非 Javadoc)
             * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
             */
            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the UI thread, which is why dialogs can be built here.
                try {
                    // プログレスダイアログ解除
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // 結果の表示
                    if (result != null) {
                        // The fetched text becomes the dialog message. The neutral OK button has a
                        // null listener, so it just closes the dialog.
                        AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                            .setTitle("個人情報保護に関する方針")
                            .setMessage(result)
                            .setNeutralButton("OK", null)
                            .show();
                        // A touch outside does not close the dialog; OK and the back key still do.
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        // Reached for any null result, whatever the cause: a bad status, a network
                        // error or a read error.
                        AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                            .setTitle("お知らせ")
                            .setMessage("読み込みできませんでした。再度お試しください。")
                            .setNeutralButton("OK", null)
                            .show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                } catch (Exception e) {
                    // Any exception while dismissing or showing is logged and dropped.
                    e.printStackTrace();
                }
            }
        };

        // THREAD_POOL_EXECUTOR lets this fetch run in parallel with other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        privacyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** リスナー(利用規約) */
    View.OnClickListener termsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flow as the privacy dialog, but with a different source and title, plus a
            // placeholder substitution.
            showTermsDialog();
        }
    };

    /**
     * 利用規約ダイアログを表示する
     */
    private void showTermsDialog() {

        // HTTP非同期通信
        AsyncTask<String, Integer, String> termsTask
            = new AsyncTask<String, Integer, String>() {
            /* (非 Javadoc)
             * @see android.os.AsyncTask#onPreExecute()
             */
            @Override
            protected void onPreExecute() {
                try {
                    // プログレスダイアログ生成
                    progressDialog = new ProgressDialog(AboutActivity.this);
                    progressDialog.setTitle("読み込み中。");
                    progressDialog.setMessage("しばらくお待ち下さい…");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /* (非 Javadoc)
             * @see android.os.AsyncTask#doInBackground(Params[])
             */
            @Override
            protected String doInBackground(String... params) {
                String line = null;

                try {
                    // HTTP接続の確立
                    URL url = new URL("https://www.app-maker.example/android/namaeOmikuji/terms.txt");
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // Blocks this worker thread until the status arrives; only 200 produces text.
                    int status = con.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        // ストリーム(HTTPボディ)の読み込み
                        InputStream in = con.getInputStream();
                        InputStreamReader reader = new InputStreamReader(in);

                        // ストリームの読み込み
                        StringBuilder sb = new StringBuilder();
                        char[] buf = new char[1024];
                        int ch;
                        while ((ch = reader.read(buf)) >= 0) {
                            sb.append(buf, 0, ch);
                        }
                        reader.close();

                        line = sb.toString();
                        // Every occurrence of the &appName placeholder becomes the app's display
                        // name, so "&appName の利用規約" turns into "名前おみくじ の利用規約".
                        line = line.replace("&appName", "名前おみくじ");
                    }
                    con.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns null on any failure, which selects the retry notice in onPostExecute.
                return line;
            }
            /* (非 Javadoc)
             * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
             */
            @Override
            protected void onPostExecute(String result) {
                try {
                    // プログレスダイアログ解除
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // 結果の表示
                    if (result != null) {
                        // Shows the substituted terms text; only OK or back closes it.
                        AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                            .setTitle("利用規約")
                            .setMessage(result)
                            .setNeutralButton("OK", null)
                            .show();
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(AboutActivity.this)
                            .setTitle("お知らせ")
                            .setMessage("読み込みできませんでした。再度お試しください。")
                            .setNeutralButton("OK", null)
                            .show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Runs on the thread pool, so it does not wait behind a privacy fetch that is still
        // running.
        termsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** タッチ押下時の Y 座標 */
    float m_downY;

    /**
     * Action-bar entry for the settings screen. getDrawable supplies the icon resource the bar
     * draws.
     */
    private class PreferenceAction implements Action {
        @Override
        public void performAction(View view) {
            final Intent intent = new Intent(AboutActivity.this, PreferenceActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_settings;
        }
    }

    /**
     * Set as the home action, so it uses the launcher icon. It starts a new NamaeOmikujiActivity
     * on top of this one.
     */
    private class HomeAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(AboutActivity.this, NamaeOmikujiActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_launcher;
        }
    }

    /**
     * Starts another AboutActivity over this one, and each instance builds its own banner.
     */
    private class AboutAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(AboutActivity.this, AboutActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_info_details;
        }
    }

    private class HowToUseAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(AboutActivity.this, HowToUseActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_help;
        }
    }

    /**
     * Despite its name, this opens TodaysFortuneActivity.
     */
    private class TodaysCelebrityAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(AboutActivity.this, TodaysFortuneActivity.class );
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_fortune;
        }
    }

    /**
     * Opens LotteryAccessRankingActivity. It is the first action added after home.
     */
    private class AccessRankingAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(AboutActivity.this, LotteryAccessRankingActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_access;
        }
    }

    /********************************************************
     * メニュー
     ********************************************************/
    /** メニュー作成 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the other screens, and returning true makes the menu
        // shown.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    // メニュー選択
    public boolean onOptionsItemSelected(MenuItem item){
        Intent intent;
        // Every selection returns true, handled or not, so items are never passed on to the
        // superclass.
        switch(item.getItemId())
        {
            // Opens a new about screen even while this one is already showing.
            case R.id.menu_info:
                //バージョン情報
                intent = new Intent(this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_preference:
                //設定画面
                intent = new Intent(this,PreferenceActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_howtouse:
                //使い方
                intent = new Intent(this,HowToUseActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_todaysfortune:
                //今日の運勢
                intent = new Intent(this,TodaysFortuneActivity.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    //一時中断処理
    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes, so ad work
        // stops while the screen is hidden.
        adView.pause();
        super.onPause();
    }
    //復帰
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
    //終了
    @Override
    public void onDestroy() {
        // Destroying the banner frees its resources before the activity goes away.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * アダプティブサイズを取得
     *
     * @return
     */
    public AdSize getAdSize() {

        //該当処理と同様の計算結果を取得可能
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp is pixels divided by density, truncated. For example, 1080 px at density
        // 2.75 gives 392.7, so 392 is passed to the ad size.
        int adWidth = (int) (widthPixels / density);

        //取得したadWidthを元に広告サイズを生成
        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
