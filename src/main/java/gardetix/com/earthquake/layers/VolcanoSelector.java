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

/**
 * Level of detail selector that sizes the volcano placemark icon from the place's scale.
 */
public class VolcanoSelector implements Placemark.LevelOfDetailSelector {

    public final Resources resources;
    public final Place place;

    public static final int LEVEL_0 = 0;


    public static PlacemarkAttributes defaultAttributes
        = new PlacemarkAttributes().setImageScale(15).setMinimumImageScale(5);

    // Cache of icons with different scale. A weak reference is used to avoid flooding the memory by holding all icons
    // ever created, yet still cache the icons already created so that they can be reused as much as possible.
    public static HashMap<String, WeakReference<PlacemarkAttributes>> iconCache = new HashMap<>();

    public PlacemarkAttributes attributes;
    public int lastLevelOfDetail = -1; // initialize to invalid value to force the update
    public boolean lastHighlightState = false;

    public VolcanoSelector(Resources resources, Place place) {
        this.resources = resources;
        this.place = place;
    }

    @Override
    public void selectLevelOfDetail(RenderContext rc, final Placemark placemark, double distance) {
        boolean highlight = placemark.isHighlighted();

        // Choose the attributes for the placemark, then enlarge the image while it is highlighted.
        attributes =getPlacemarkAttributes(resources,place);
        // Always LEVEL_0; distance is not used to choose a level.
        lastLevelOfDetail = LEVEL_0;

        // The doubled scale is applied to a copy on every highlighted frame, leaving the cached
        // attributes shared by other placemarks unchanged.
        if (highlight) { // increase the image scale when highlighted
            double scale = attributes.getImageScale();
            attributes = new PlacemarkAttributes(attributes).setImageScale(2 * scale);
        }

        lastHighlightState = highlight;
        placemark.setAttributes(attributes);
    }

    // Returns cached attributes for the volcano icon at the place's scale.

    public static PlacemarkAttributes getPlacemarkAttributes(Resources resources, Place place){



        @DrawableRes int drawable = R.drawable.volcano_mark; // default

        // This local is unused; the image scale reads the place scale again.
        double scale = place.getScale();

        // Same quadratic mapping as the earthquake icons: a scale of 3 gives an image scale of
        // 1.0.
        double image_scale = (place.getScale() * place.getScale()) / 9;
        // Only the image scale varies the key here, since the drawable is always the volcano icon.
        String key = resources.toString() + "-" + drawable + "-" + image_scale;
        WeakReference<PlacemarkAttributes> attributesRef = iconCache.get(key);

        // Find the icon res with the right scale in the cache, if any, or create a new one.
        PlacemarkAttributes placemarkAttributes = attributesRef == null ? null : attributesRef.get();
        // Covers both a missing key and a collected weak reference; a new entry replaces the stale
        // one.
        if (placemarkAttributes == null) {
            placemarkAttributes = createPlacemarkAttributes(resources,drawable, image_scale);
            if (placemarkAttributes != null) {
                iconCache.put(key, new WeakReference<>(placemarkAttributes));
            } else {
                throw new IllegalArgumentException("Cannot generate a icon for: " + key);
            }
        }

        return placemarkAttributes;



    }



    public static PlacemarkAttributes createPlacemarkAttributes(Resources resources, @DrawableRes int drawable, double scale) {
        PlacemarkAttributes placemarkAttributes = new PlacemarkAttributes();

        // The minimum image scale of 0.5 keeps the icon from shrinking below half size.
        placemarkAttributes.setImageSource(ImageSource.fromResource(drawable)).setImageScale(scale).setMinimumImageScale(0.5);

        return placemarkAttributes;
    }
}
