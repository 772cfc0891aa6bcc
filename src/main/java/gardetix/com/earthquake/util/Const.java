/*
 * Keeps app-wide mutable state in static fields: the device location, the earthquake and volcano
 * lists, and the nearest and largest picks of each. The lists start empty, while the single-value
 * fields start null.
 */
package gardetix.com.earthquake.util;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.VolcanoRes;

public class Const {

    public static Location mLocation;
    public static EarthQuakeEntity mNearstEntity, mLagestEntity;
    public static List<EarthQuakeEntity> mSeismicEQ = new ArrayList<>();
    public static List<EarthQuakeEntity> mEarthQuakes = new ArrayList<>();
    public static List<VolcanoRes> mVolcanos = new ArrayList<>();
    public static VolcanoRes mNearstVolcano,mLagestVolcano;
    public static LatLng userll;
}
