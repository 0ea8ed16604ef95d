/*
 * Shows the lottery access ranking page from the server in a WebView, below the action bar shared
 * by all screens.
 */
package net.bralenex.namaeOmikuji;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

/**
 * アクセスランキング画面
 */
public class LotteryAccessRankingActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accessranking);

        NamaeOmikujiActivity.addActions(this, (ActionBar) findViewById(R.id.actionbar));

        WebView rankingWebView = (WebView) findViewById(R.id.rankingWebView);
        rankingWebView.loadUrl("https://" + getText(R.string.serverUrl) + "/mapp/lotteryAccessRanking.htm");
    }
}
