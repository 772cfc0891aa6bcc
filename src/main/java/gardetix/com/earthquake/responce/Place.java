package gardetix.com.earthquake.responce;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.shape.Placemark;

import gardetix.com.earthquake.util.LatLng;

/**
 * A placemark on the globe carrying its quake or its volcano. The scale is the quake's magnitude;
 * volcanoes get VOLCANO_SCALE, which the selectors draw at image scale 1.
 */
public class Place extends Placemark {
    private static final double VOLCANO_SCALE = 3;
    private EarthQuakeEntity earthQuake;
    private VolcanoRes volcano;
    private final double scale;

    public Place(EarthQuakeEntity earthQuake) {
        super(position(new LatLng(earthQuake.getLatLong())));
        this.earthQuake = earthQuake;
        scale = earthQuake.getMag();
    }

    public Place(VolcanoRes volcano) {
        super(Position.fromDegrees(volcano.getLat(), volcano.getLng(), 0));
        this.volcano = volcano;
        scale = VOLCANO_SCALE;
    }

    private static Position position(LatLng latLng) {
        return Position.fromDegrees(latLng.latitude, latLng.longitude, 0);
    }

    public EarthQuakeEntity getEarthQuake() {
        return earthQuake;
    }

    public VolcanoRes getVolcano() {
        return volcano;
    }

    public double getScale() {
        return scale;
    }
}
