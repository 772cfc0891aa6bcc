package gardetix.com.earthquake.responce;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.time.Instant;

/**
 * One quake as a GeoJSON feature carries it. USGS gives the time in epoch ms and the title;
 * EMSC gives an ISO time string, the region as the title and the depth in its properties.
 */
public class EarthQuakeEntity {
    private Properties properties;
    private Geometry geometry;

    static class Properties {
        double mag;
        JsonElement time;
        String status;
        String magType;
        String title;
        @SerializedName("flynn_region")
        String region;
        @SerializedName("magtype")
        String emscMagType;
        Double depth;
    }

    static class Geometry {
        double[] coordinates;
    }

    public String getTitle() {
        return properties.title != null ? properties.title : properties.region;
    }

    /**
     * Epoch milliseconds.
     */
    public long getTime() {
        if (properties.time.getAsJsonPrimitive().isNumber())
            return properties.time.getAsLong();
        return Instant.parse(properties.time.getAsString()).toEpochMilli();
    }

    /**
     * "lat,long", the form util.LatLng parses.
     */
    public String getLatLong() {
        return geometry.coordinates[1] + "," + geometry.coordinates[0];
    }

    /**
     * Depth in km.
     */
    public double getDepth() {
        return properties.depth != null ? properties.depth : geometry.coordinates[2];
    }

    public double getMag() {
        return properties.mag;
    }

    public String getStatus() {
        return properties.status;
    }

    public String getMagType() {
        return properties.magType != null ? properties.magType : properties.emscMagType;
    }
}
