/*
 * Input screen. It fills the name field and sex buttons from the named preferences that
 * PreferenceActivity edits. The lottery button starts LotteryActivity with the current name and
 * sex. addActions gives every screen the same action bar, one ScreenAction per target screen, and
 * the other activities call it after setting their layout.
 */
package net.bralenex.namaeOmikuji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.markupartist.android.widget.ActionBar;

/**
 * 入力画面(名前と性別)
 */
public class NamaeOmikujiActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // 設定画面で保存した名前と性別
        SharedPreferences pref = getSharedPreferences(getText(R.string.prefs_name).toString(), MODE_PRIVATE);
        // Final so the click listener reads the field's text at the time of the click, not at
        // creation.
        final EditText namaeEdit = (EditText) findViewById(R.id.namaeEdit);
        namaeEdit.setText(pref.getString("namae", ""));
        final RadioGroup sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        // Only the stored string "1" selects female; "0", a missing value or anything else selects
        // male.
        sexGroup.check("1".equals(pref.getString("sex", "0")) ? R.id.femaleRadio : R.id.maleRadio);

        // おみくじを引く
        ((Button) findViewById(R.id.lotteryButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NamaeOmikujiActivity.this, LotteryActivity.class);
                intent.putExtra("namae", namaeEdit.getText().toString());
                // Sex is passed as the same strings that are stored: "1" for female, "0"
                // otherwise.
                intent.putExtra("sex", sexGroup.getCheckedRadioButtonId() == R.id.femaleRadio ? "1" : "0");
                startActivity(intent);
            }
        });

        // findViewById finds the action bar only after setContentView has set the layout.
        addActions(this, (ActionBar) findViewById(R.id.actionbar));
    }

    /**
     * 各画面共通のアクションバー
     */
    static void addActions(Activity activity, ActionBar actionBar) {
        // The home icon opens the input screen with a plain intent, so pressing it on the input
        // screen itself starts another copy.
        actionBar.setHomeAction(new ScreenAction(activity, NamaeOmikujiActivity.class, R.drawable.ic_launcher));
        actionBar.addAction(new ScreenAction(activity, LotteryAccessRankingActivity.class, R.drawable.ic_menu_access));
        actionBar.addAction(new ScreenAction(activity, TodaysFortuneActivity.class, R.drawable.ic_menu_fortune));
        actionBar.addAction(new ScreenAction(activity, HowToUseActivity.class, R.drawable.ic_menu_help));
        actionBar.addAction(new ScreenAction(activity, AboutActivity.class, R.drawable.ic_menu_info_details));
        actionBar.addAction(new ScreenAction(activity, PreferenceActivity.class, R.drawable.ic_menu_settings));
    }

    /**
     * Action (画面へ遷移)
     */
    private static class ScreenAction implements ActionBar.Action {
        /**
         * Screen that owns the action bar; it starts the target activity.
         */
        private final Activity activity;
        private final Class<?> screen;
        private final int drawable;

        ScreenAction(Activity activity, Class<?> screen, int drawable) {
            this.activity = activity;
            this.screen = screen;
            this.drawable = drawable;
        }

        @Override
        public void performAction(View view) {
            // A plain intent with no flags, so each press adds the target screen on top of the
            // back stack.
            activity.startActivity(new Intent(activity, screen));
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }
}
