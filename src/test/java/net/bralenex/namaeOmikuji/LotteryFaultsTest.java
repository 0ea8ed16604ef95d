/*
 * Drives the fortune screen with unusual inputs and checks which options menu items each screen
 * offers and where they lead. Only the first test starts MakerServer; the other two check what
 * activities do during setup and with their menus.
 */
package net.bralenex.namaeOmikuji;

import static net.bralenex.namaeOmikuji.Screens.draw;
import static net.bralenex.namaeOmikuji.Screens.sexInDatabase;
import static net.bralenex.namaeOmikuji.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import appmaker.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryFaultsTest {

    /**
     * Each name, a three-letter romaji one and an empty one, must still draw a partner found in
     * the bundled database; the name is the failure message, so an empty message means the empty
     * input failed.
     */
    @Test
    public void shortRomajiAndEmptyNamesLandInTheirBands() throws Exception {
        MakerServer.start();
        for (String namae : Arrays.asList("Ken", "")) {
            LotteryActivity lottery = draw(namae, "0");
            String partner = text(lottery, R.id.namaeLotteryText);
            assertNotNull(namae, sexInDatabase(lottery, partner.substring(0, partner.indexOf("さん("))));
        }
    }

    @Test
    public void launchWithNamaeAloneLeadsToInputScreen() {
        // The intent has namae but no sex, so LotteryActivity sends the user to the input screen
        // and finishes itself during setup.
        Intent intent = new Intent().putExtra("namae", "一郎");
        ActivityController<LotteryActivity> controller = Robolectric.buildActivity(LotteryActivity.class, intent).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NamaeOmikujiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // The rest of the lifecycle runs so the finishing activity is torn down.
        controller.pause().stop().destroy();
    }

    @Test
    public void optionsMenuShownAndItsItemsOpenTheirScreens() {
        // Maps each menu item id to the screen it must open; an id missing here fails with
        // NullPointerException at getName.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.menu_howtouse, HowToUseActivity.class);
        screens.put(R.id.menu_info, AboutActivity.class);
        screens.put(R.id.menu_todaysfortune, TodaysFortuneActivity.class);
        screens.put(R.id.menu_preference, PreferenceActivity.class);
        // Expected item counts: 3 on LotteryActivity, 2 on TodaysFortuneActivity, 4 on
        // AboutActivity and on HowToUseActivity.
        Map<Class<? extends Activity>, Integer> handled = new LinkedHashMap<>();
        handled.put(LotteryActivity.class, 3);
        handled.put(TodaysFortuneActivity.class, 2);
        handled.put(AboutActivity.class, 4);
        handled.put(HowToUseActivity.class, 4);
        Intent drawIntent = new Intent().putExtra("namae", "一郎").putExtra("sex", "0");
        for (Map.Entry<Class<? extends Activity>, Integer> screen : handled.entrySet()) {
            Activity activity = Robolectric.buildActivity(screen.getKey(), new Intent(drawIntent)).setup().get();
            Menu menu = new RoboMenu(activity);
            // A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu, which must
            // return true for the menu to be shown.
            assertTrue(activity.onCreateOptionsMenu(menu));
            assertEquals(screen.getKey().getSimpleName(), (int) screen.getValue(), menu.size());
            for (int i = 0; i < menu.size(); i++) {
                int id = menu.getItem(i).getItemId();
                // clickMenuItem returns true only if the activity handles the item, which must
                // then start its mapped screen.
                assertTrue(shadowOf(activity).clickMenuItem(id));
                assertEquals(screens.get(id).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
