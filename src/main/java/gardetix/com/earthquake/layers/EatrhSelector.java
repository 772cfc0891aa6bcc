package gardetix.com.earthquake.layers;

import android.content.res.Resources;
import android.support.annotation.DrawableRes;

import gov.nasa.worldwind.render.ImageSource;
import gov.nasa.worldwind.render.RenderContext;
import gov.nasa.worldwind.shape.Placemark;
import gov.nasa.worldwind.shape.PlacemarkAttributes;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.Place;
import gardetix.com.earthquake.util.Utils;

/**
 * Level of detail selector that picks and sizes the placemark icon from the place's scale.
 */
public class EatrhSelector implements Placemark.LevelOfDetailSelector {

    public final Resources resources;
    public final Place place;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_0_POPULATION = 500000;
    public static final int LEVEL_0_DISTANCE = 2000000;

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_1_POPULATION = 250000;
    public static final int LEVEL_1_DISTANCE = 1500000;

    public static final int LEVEL_2 = 2;
    public static final int LEVEL_2_POPULATION = 100000;
    public static final int LEVEL_2_DISTANCE = 500000;

    public static final int LEVEL_3 = 3;
    public static final int LEVEL_3_POPULATION = 50000;
    public static final int LEVEL_3_DISTANCE = 250000;

    public static final int LEVEL_4 = 4;
    public static final int LEVEL_4_POPULATION = 10000;
    public static final int LEVEL_4_DISTANCE = 100000;

    public static final int LEVEL_5 = 5;



    public static PlacemarkAttributes defaultAttributes
        = new PlacemarkAttributes().setImageScale(15).setMinimumImageScale(5);

    // Cache of icons with different scale. A weak reference is used to avoid flooding the memory by holding all icons
    // ever created, yet still cache the icons already created so that they can be reused as much as possible.
    public static HashMap<String, WeakReference<PlacemarkAttributes>> iconCache = new HashMap<>();

    public PlacemarkAttributes attributes;
    /**
     * Overwritten with LEVEL_0 on every call, so the other levels and thresholds are not consulted
     * here.
     */
    public int lastLevelOfDetail = -1; // initialize to invalid value to force the update
    public boolean lastHighlightState = false;

    public EatrhSelector(Resources resources, Place place) {
        this.resources = resources;
        this.place = place;
    }

    @Override
    public void selectLevelOfDetail(RenderContext rc, final Placemark placemark, double distance) {
        boolean highlight = placemark.isHighlighted();

        // Choose the attributes for the placemark, then enlarge the image while it is highlighted.
        attributes =getPlacemarkAttributes(resources,place);
        lastLevelOfDetail = LEVEL_0;

        // The doubled scale is applied to a copy on every highlighted frame, leaving the cached
        // attributes shared by other placemarks unchanged.
        if (highlight) { // increase the image scale when highlighted
            double scale = attributes.getImageScale();
            // A copy is scaled so the shared cached attributes used by other placemarks are not
            // enlarged.
            attributes = new PlacemarkAttributes(attributes).setImageScale(2 * scale);
        }

        lastHighlightState = highlight;
        placemark.setAttributes(attributes);
    }

    // Picks the icon matching the place's scale and returns cached attributes for it.

    public static PlacemarkAttributes getPlacemarkAttributes(Resources resources, Place place){


        @DrawableRes int drawable = R.drawable.earthquake4; // default

        double scale = place.getScale();

        // Ranges are tested in order, so a value on a shared bound such as 3.9 goes to the first
        // branch whose range accepts it; scales outside every range keep the default icon.
        if(Utils.isBetween(scale, 3, 3.9)){
            drawable = R.drawable.earthquake4;
        }
        else if(Utils.isBetween(scale, 3.9, 4.9)){
            drawable = R.drawable.earthquake3;
        }
        else if(Utils.isBetween(scale, 4.9, 5.4)){
            drawable = R.drawable.earthquake2;
        }
        else if(Utils.isBetween(scale, 5.4, 6.9)){
            drawable = R.drawable.earthquake;
        }
        else if(Utils.isBetween(scale, 6.9, 10)){
            drawable = R.drawable.earthquake;
        }


        // The image scale grows with the square of the place scale, divided by 9, so scale 3 gives
        // 1.0 and scale 6 gives 4.0.
        double image_scale = (place.getScale() * place.getScale()) / 9;
        // The key joins the resources instance, drawable id and image scale, so each distinct
        // scale gets its own cache entry.
        String key = resources.toString() + "-" + drawable + "-" + image_scale;
        WeakReference<PlacemarkAttributes> attributesRef = iconCache.get(key);

        // Find the icon res with the right scale in the cache, if any, or create a new one.
        PlacemarkAttributes placemarkAttributes = attributesRef == null ? null : attributesRef.get();
        // A null value covers both a missing key and an entry whose referent was already
        // collected.
        if (placemarkAttributes == null) {
            placemarkAttributes = createPlacemarkAttributes(resources,drawable, image_scale);
            if (placemarkAttributes != null) {
                iconCache.put(key, new WeakReference<>(placemarkAttributes));
            } else {
                // Reached only if creation returns null, which the shown factory never does.
                throw new IllegalArgumentException("Cannot generate a icon for: " + key);
            }
        }

        return placemarkAttributes;



    }



    public static PlacemarkAttributes createPlacemarkAttributes(Resources resources, @DrawableRes int drawable, double scale) {
        PlacemarkAttributes placemarkAttributes = new PlacemarkAttributes();

        // The minimum image scale of 0.5 keeps small icons visible when the place scale is low.
        placemarkAttributes.setImageSource(ImageSource.fromResource(drawable)).setImageScale(scale).setMinimumImageScale(0.5);

        return placemarkAttributes;
    }
}
