/*
 * Shows the how-to-use screen. It has a WebView with the usage page loaded from the network and an
 * inquiry button that asks for confirmation before opening a contact page in an external app. It
 * also has the same action bar, options menu, other-apps list and adaptive banner as the about
 * screen. onCreate wires every part. The inquiry dialog's OK button goes through OkListener, and
 * the banner follows the activity's pause, resume and destroy calls.
 */
package net.bralenex.namaeOmikuji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

/**
 *
 * 使い方画面
 *
 */
public class HowToUseActivity extends Activity {
    /** 広告 */
    private AdView adView;
    /** タッチ押下時の Y 座標 */
    float m_downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or the platform rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.howtouse);
        // HowToUse
        WebView webView = (WebView) findViewById(R.id.howToUseWebView);
        // Unlike the about text, this page is fetched over the network each time the screen is
        // created.
        webView.loadUrl("https://www.app-maker.example/howToUseAndroid/namaeOmikuji/howToUse.html");

        // 問い合わせ
        Button inquiryButton = (Button) findViewById(R.id.inquiryButton);
        // The listener field is initialized at construction, before onCreate, so it is non-null
        // here.
        inquiryButton.setOnClickListener(inquiryListener);

        // アクションバー初期化
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        // The home action and the five actions match the about screen. The last two start
        // AboutActivity and PreferenceActivity.
        actionBar.setHomeAction(new HomeAction());
        actionBar.addAction(new AccessRankingAction());
        actionBar.addAction(new TodaysCelebrityAction());
        actionBar.addAction(new HowToUseAction());
        actionBar.addAction(new AboutAction());
        actionBar.addAction(new PreferenceAction());

        // その他のアプリ
        WebView appsWebView = (WebView) findViewById(R.id.appsWebView);
        appsWebView.loadUrl("file:///android_asset/apps.html");
        appsWebView.setWebViewClient(new WebViewClient() {
            @Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for a null URL leaves the WebView where it is and starts nothing.
                if  (url == null) {
                    return true;
                }
        		// Other links go to whichever app handles ACTION_VIEW for them, in a separate task
        		// because of the flags below.
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        		startActivity(intent);
        		return true;
        	}
        });
        appsWebView.setVerticalScrollBarEnabled(false);
        // 縦方向の移動を押下位置に固定して縦スクロールを抑止する
        appsWebView.setOnTouchListener(new WebView.OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
        		final int action = event.getAction();
        		switch (action) {

        			case MotionEvent.ACTION_DOWN:
        			// Records the press position in the activity field, which the later events
        			// read.
        			m_downY = event.getY();
        			break;

        			case MotionEvent.ACTION_CANCEL:
        			case MotionEvent.ACTION_UP:
        			case MotionEvent.ACTION_MOVE:
        			// Y is pinned to the press position while X is kept, so a vertical drag moves
        			// nothing and a sideways drag still scrolls.
        			event.setLocation(event.getX(), m_downY);
        			break;
        			default:
        				break;
        		}
        		// Returning false passes the edited event on to the WebView.
        		return false;
        	}
        });

        // Admob
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The layout's AdView is only used to find its parent. A banner built in code replaces it,
        // with the unit ID and adaptive size set before loading.
        ViewGroup parent = (ViewGroup) adView.getParent();
        parent.removeView(adView);
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Appended as the parent's last child, then loaded once its size and unit are set.
        parent.addView(adView);
        adView.loadAd(adRequest);
    }

    /** リスナー(問い合わせ) */
    View.OnClickListener inquiryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ダイアログ問い合わせ
            StringBuilder message = new StringBuilder();
            // Three lines joined by newlines become the confirmation message.
            message.append("問い合わせページに移動します。\n");
            message.append("よろしいですか？\n");
            message.append("(ブラウザが開きます)");
            // Only OK leads to the contact page. Cancel has a null listener and just closes the
            // dialog.
            new AlertDialog.Builder(HowToUseActivity.this)
                .setTitle("お問い合わせ")
                .setMessage(message.toString())
                .setPositiveButton("OK", new OkListener())
                .setNegativeButton("キャンセル", null)
                .show();
        }
    };

    /**
     *
     * リスナー(OK)
     *
     */
    public class OkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // This listener is registered only as the positive button, so the check passes
            // whenever it is called here.
            if(which == DialogInterface.BUTTON_POSITIVE) {
                //問い合わせページ オープン
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-maker.example/contact_app.html"));
                // The contact page opens in whichever app handles the URL, in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            }
        }
    }

    /****************************************************
     * イベント処理
     ****************************************************/
    private class PreferenceAction implements Action {
        @Override
        public void performAction(View view) {
            final Intent intent = new Intent(HowToUseActivity.this, PreferenceActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_settings;
        }
    }

    /**
     * Starts a new NamaeOmikujiActivity over this screen, shown with the launcher icon.
     */
    private class HomeAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(HowToUseActivity.this, NamaeOmikujiActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_launcher;
        }
    }

    private class AboutAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(HowToUseActivity.this, AboutActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_info_details;
        }
    }

    /**
     * Starts another instance of this same screen on top of it.
     */
    private class HowToUseAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(HowToUseActivity.this, HowToUseActivity.class);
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
        	final Intent intent = new Intent(HowToUseActivity.this, TodaysFortuneActivity.class);
            startActivity(intent);
        }
        @Override
        public int getDrawable() {
            return R.drawable.ic_menu_fortune;
        }
    }

    private class AccessRankingAction implements Action {
        @Override
        public void performAction(View view) {
        	final Intent intent = new Intent(HowToUseActivity.this, LotteryAccessRankingActivity.class);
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
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /** メニュー選択 */
    public boolean onOptionsItemSelected(MenuItem item){
        Intent intent;
        // Every item returns true, including unknown ones that reach default, so the superclass
        // never sees a selection.
        switch(item.getItemId())
        {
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
            default :
                break;
        }
        return true;
    }

    // 一時中断処理
    @Override
    public void onPause() {
        // The banner pauses before the activity does and resumes after it, so it only works while
        // visible.
        adView.pause();
        super.onPause();
    }
    // 復帰
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
    //終了
    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity so its resources are freed.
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
        // dp width is pixels divided by density, truncated. For example, 720 px at density 2.0
        // gives 360.
        int adWidth = (int) (widthPixels / density);

        //取得したadWidthを元に広告サイズを生成
        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
