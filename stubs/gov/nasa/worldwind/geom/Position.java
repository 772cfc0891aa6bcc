// Stand-in for WorldWind Android's Position: a geographic position in degrees and meters.
package gov.nasa.worldwind.geom;

public class Position {

    public double latitude;
    public double longitude;
    public double altitude;

    private Position(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public static Position fromDegrees(double latitude, double longitude, double altitude) {
        return new Position(latitude, longitude, altitude);
    }
}
