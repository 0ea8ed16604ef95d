/*
 * Settings screen for the user's own name and sex, stored in the named preferences file that the
 * input screen reads.
 */
package net.bralenex.namaeOmikuji;

import android.os.Bundle;
import android.view.Window;

import com.markupartist.android.widget.ActionBar;

/**
 * 設定画面(自分の名前と性別)
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference);

        NamaeOmikujiActivity.addActions(this, (ActionBar) findViewById(R.id.actionbar));

        // The file name is set before the preferences are added, so they read and write that file
        // and not the default one.
        getPreferenceManager().setSharedPreferencesName(getText(R.string.prefs_name).toString());
        addPreferencesFromResource(R.xml.preferences);
    }
}
