package gardetix.com.earthquake.util;

/**
 * A position in degrees, also read from the "lat,long" strings the quakes and volcanoes carry.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(String latLong) {
        this(Double.parseDouble(latLong.split(",")[0]), Double.parseDouble(latLong.split(",")[1]));
    }
}
