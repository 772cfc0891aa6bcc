// Stand-in for WorldWind Android's Navigator: where the view looks from (degrees).
package gov.nasa.worldwind;

public class Navigator {

    private volatile double latitude;
    private volatile double longitude;

    public double getLatitude() {
        return latitude;
    }

    public Navigator setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public Navigator setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }
}
