/*
 * Checks which colour strip a list row gets and which icon a globe placemark gets for a magnitude,
 * without any service. quake builds an EarthQuakeEntity with Gson from a minimal GeoJSON feature
 * in which only the magnitude changes. rowColour binds it into a new EarthquakeItemHolder and
 * reads the strip's ColorDrawable. icon reads the image resource that EatrhSelector picks for a
 * Place wrapping the same entity.
 */
package gardetix.com.earthquake.ui;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.layers.EatrhSelector;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.Place;
import gardetix.com.earthquake.ui.adapters.EarthquakeItemHolder;

/**
 * The magnitude bands of the list rows' colour strip and of the globe's icons; a magnitude on a
 * shared bound takes the lower band.
 */
@RunWith(RobolectricTestRunner.class)
public class MagnitudeBandsTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    private static EarthQuakeEntity quake(double mag) {
        // Time, title and coordinates are fixed, so any difference between results comes from the
        // magnitude alone.
        return new Gson().fromJson("{\"properties\":{\"mag\":" + mag + ",\"time\":0,\"title\":\"q\"},"
                + "\"geometry\":{\"coordinates\":[1.0,2.0,10.0]}}", EarthQuakeEntity.class);
    }

    private int rowColour(double mag) {
        // The FrameLayout only serves as the parent the row layout is inflated against.
        EarthquakeItemHolder holder = new EarthquakeItemHolder(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), new FrameLayout(RuntimeEnvironment.getApplication()));
        holder.fillData(quake(mag));
        return ((ColorDrawable) holder.getStrongColor().getBackground()).getColor();
    }

    @Test
    public void listRowColours() {
        // Expected bands: below 4.0 is Minor, from 4.0 Light, 5.5 Moderate, 6.0 Strong, and 7.0
        // Major. A magnitude of 10.5 is expected to come back Minor.
        assertEquals(resources.getColor(R.color.Minor), rowColour(2.0));
        assertEquals(resources.getColor(R.color.Minor), rowColour(3.9));
        assertEquals(resources.getColor(R.color.Light), rowColour(4.0));
        assertEquals(resources.getColor(R.color.Moderate), rowColour(5.5));
        assertEquals(resources.getColor(R.color.Strong), rowColour(6.0));
        assertEquals(resources.getColor(R.color.Major), rowColour(7.0));
        assertEquals(resources.getColor(R.color.Minor), rowColour(10.5));
    }

    private int icon(double mag) {
        return EatrhSelector.getPlacemarkAttributes(resources, new Place(quake(mag))).getImageSource().getResourceId();
    }

    @Test
    public void globeIconsAndTheirScale() {
        // Icons change at 5.0 and 6.0: 3.9 and 4.9 get different images, and 6.0 and 7.5 share the
        // largest one.
        assertEquals(R.drawable.earthquake4, icon(3.9));
        assertEquals(R.drawable.earthquake3, icon(4.9));
        assertEquals(R.drawable.earthquake2, icon(5.0));
        assertEquals(R.drawable.earthquake, icon(6.0));
        assertEquals(R.drawable.earthquake, icon(7.5));
        // The base scale for a magnitude 6.0 icon is 4.0. MainActivityTest expects a tapped
        // placemark to be drawn at twice its base scale.
        assertEquals(4.0, EatrhSelector.getPlacemarkAttributes(resources, new Place(quake(6.0))).getImageScale(), 0);
    }
}
