// Stand-in for WorldWind Android's Navigator: where the view looks from (degrees, meters above ground).
package gov.nasa.worldwind;

public class Navigator {

    private volatile double latitude;
    private volatile double longitude;
    private volatile double altitude;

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

    public double getAltitude() {
        return altitude;
    }

    public Navigator setAltitude(double altitude) {
        this.altitude = altitude;
        return this;
    }
}
