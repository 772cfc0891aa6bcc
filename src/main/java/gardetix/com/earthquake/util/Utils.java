/*
 * Static helpers for app folders, network presence and distances on the globe.
 */
package gardetix.com.earthquake.util;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Utils {
    private static final double EARTH_RADIUS_KM = 6371;

    /**
     * mkdirs creates missing parents and simply returns false when the folder already exists, so
     * repeated calls do no harm.
     */
    public static void checkAppFolder(String path) {
        new File(path).mkdirs();
    }

    public static boolean isFileExiest(String path) {
        return new File(path).exists();
    }

    /**
     * True when the machine has a network interface that is up and is not the loopback.
     */
    public static boolean isInternetAvailable() {
        // A SocketException is logged and treated as no network; the check looks at interfaces,
        // not at whether a host can be reached.
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback())
                    return true;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both bounds included.
     */
    public static boolean isBetween(double value, double from, double to) {
        return value >= from && value <= to;
    }

    /**
     * Great-circle distance in km.
     */
    public static double getDistance(LatLng from, LatLng to) {
        // Haversine formula on a sphere of radius 6371 km: one degree of latitude along a meridian
        // gives about 111.19 km.
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    public static String getDistanceString(LatLng from, LatLng to) {
        // Rounds to the nearest whole km, so 111.19 gives "111 km".
        return Math.round(getDistance(from, to)) + " km";
    }
}
