package gardetix.com.earthquake.responce;

import java.util.List;

/**
 * The EMSC query answer, a GeoJSON feature collection read into the same quake type as USGS.
 */
public class SeismicRes {
    private List<EarthQuakeEntity> features;

    public List<EarthQuakeEntity> getFeatures() {
        return features;
    }
}
