/*
 * Holds one volcano as Gson reads it; the fields are read through getters only.
 */
package gardetix.com.earthquake.responce;

/**
 * One volcano of the volcano service; date is in epoch ms.
 */
public class VolcanoRes {
    private String title;
    private long date;
    private double lat;
    private double lng;
    private String description;

    public String getTitle() {
        return title;
    }

    public long getDate() {
        return date;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Latitude comes first, joined by a comma: 35.36 and 138.73 give "35.36,138.73", the form
     * LatLng(String) splits back.
     */
    public String getLatLong() {
        return lat + "," + lng;
    }
}
