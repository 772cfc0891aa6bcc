package gardetix.com.earthquake.responce;

import java.util.List;

/**
 * The USGS query answer, a GeoJSON feature collection.
 */
public class EarthQuakeRes {
    private List<EarthQuakeEntity> features;

    public List<EarthQuakeEntity> getFeatures() {
        return features;
    }
}
