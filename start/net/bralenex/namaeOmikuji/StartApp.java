/*
 * Starts the app from its manifest and records each screen: show() idles the main looper, draws
 * the window's decor view into an ARGB_8888 bitmap, saves it as a PNG named after the screen, and
 * prints every visible, non-empty TextView by walking the view tree. The fortune screen is built
 * from the intent the input screen started, and is recorded once kikkyoText fills in and again
 * after scrolling.
 */
package net.bralenex.namaeOmikuji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import appmaker.MakerServer;

/**
 * Starts the app under Robolectric through its manifest: the Application, then the launcher
 * activity. Given -Dnamae=… (and -Dsex=0 or 1), it types them, taps draw and waits for the
 * fortune. Each screen shown is written to target/screens/ as a PNG and its texts are printed;
 * the fortune screen once more, scrolled down to the review button.
 * Run: mvn test -Dtest=StartApp -Dnamae=太郎 -Dsex=0 (it is no test: a plain mvn test skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MakerServer.start();
        // The Application class comes from the manifest, so its name shows which one ran.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is resolved by name from the launch intent, so whichever screen the
        // manifest marks is the one started.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        show(main);

        String namae = System.getProperty("namae");
        // Without -Dnamae only the input screen is recorded.
        if (namae == null) {
            return;
        }
        ((TextView) main.findViewById(R.id.namaeEdit)).setText(namae);
        ((RadioGroup) main.findViewById(R.id.sexGroup)).check("1".equals(System.getProperty("sex")) ? R.id.femaleRadio : R.id.maleRadio);
        // The tap only queues an intent that Robolectric does not start, so LotteryActivity is
        // built from it on the next line.
        main.findViewById(R.id.lotteryButton).performClick();
        Activity lottery = Robolectric.buildActivity(LotteryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView kikkyo = (TextView) lottery.findViewById(R.id.kikkyoText);
        // Waits up to 200 times 50 ms, 10 seconds, for kikkyoText to fill; on timeout the screen
        // is recorded as it is.
        for (int i = 0; i < 200 && kikkyo.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(lottery);
        // Scrolls scrollView1 by reviewButton's top offset within its parent, so the second image
        // shows the lower part with that button.
        lottery.findViewById(R.id.scrollView1).scrollTo(0, lottery.findViewById(R.id.reviewButton).getTop());
        show(lottery, "LotteryActivity-review");
    }

    private static void show(Activity activity) throws Exception {
        show(activity, activity.getClass().getSimpleName());
    }

    private static void show(Activity activity, String name) throws Exception {
        // Idling first runs pending layout and posted work, so the image and texts match the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // GraphicsMode NATIVE makes drawing real; createBitmap throws if the decor view has zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A later show with the same name overwrites the earlier PNG.
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + png + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, so their labels print; a ViewGroup's children follow in child
        // order, depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
