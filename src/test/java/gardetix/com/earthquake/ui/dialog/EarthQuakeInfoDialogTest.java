/*
 * Checks that EarthQuakeInfoDialog, given a VolcanoRes parsed by Gson, shows the title, the
 * coordinates as text and the description in the status field, hides the depth label and magnitude
 * views, and closes on its ok button.
 */
package gardetix.com.earthquake.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.VolcanoRes;

@RunWith(RobolectricTestRunner.class)
public class EarthQuakeInfoDialogTest {

    @Test
    public void volcanoShowsItsDescriptionInsteadOfDepthAndMagnitude() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        VolcanoRes volcano = new Gson().fromJson(
                "{\"title\":\"Etna\",\"date\":0,\"lat\":37.75,\"lng\":14.99,\"description\":\"Lava fountains\"}", VolcanoRes.class);
        EarthQuakeInfoDialog dialog = new EarthQuakeInfoDialog(activity, volcano);
        dialog.show();
        assertEquals("Etna", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Latitude comes first, then longitude, each printed as parsed: 37.75 and 14.99.
        assertEquals("Lat: 37.75 Long: 14.99", ((TextView) dialog.findViewById(R.id.Location)).getText().toString());
        assertEquals("Lava fountains", ((TextView) dialog.findViewById(R.id.status)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.lableLay).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.Magnitude).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
