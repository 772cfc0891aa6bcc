/*
 * Robolectric test that finds the app's launcher activity through the package manager and starts
 * it with setup. It waits through the inherited waitFor until the quake and volcano lists in Const
 * both hold data. Then it draws the window into a bitmap and writes it as a PNG.
 */
package gardetix.com.earthquake;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import gardetix.com.earthquake.util.Const;

/**
 * The app's start: the launcher activity opens, shows the first data, and the screen is written
 * to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheFirstData() throws Exception {
        // Resolving the launch intent instead of naming a class follows whichever activity the
        // manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("gardetix.com.earthquake");
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Both lists must be non-empty before the test goes on, so it depends on the quake and
        // volcano requests answering.
        waitFor(() -> !Const.mEarthQuakes.isEmpty() && !Const.mVolcanos.isEmpty());

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view. The qualifier gives a 720x1280 px screen
        // (360 and 640 dp at xhdpi's factor of 2).
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        // Only checks that a non-empty file was written; the picture itself is not compared.
        assertTrue(png.length() > 0);
    }
}
