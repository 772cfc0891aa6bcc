package gardetix.com.earthquake.responce;

/**
 * The EMSC query answer: a GeoJSON feature collection like USGS's, read into the same quake type.
 */
public class SeismicRes extends EarthQuakeRes {
}
