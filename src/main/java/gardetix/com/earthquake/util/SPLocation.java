/*
 * Fetches one device location and hands it to the caller's LocationResult. getLocation checks
 * whether Google Play services is available: if it is, a GoogleApiClient connects and onConnected
 * reports the fused last location; otherwise, or when that location is null, getLocationIfNotGMS
 * starts LocationManager listeners for the GPS and network providers. The first provider fix
 * cancels the shared timer1 and removes both listeners. If no fix arrives within 2000 ms,
 * GetLastLocation reports the newest cached provider fix, or null. getLocation must set context
 * and locationResult before any of this runs, and stopLocation clears them again.
 */
package gardetix.com.earthquake.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Gets the last found location through Google Play services, falling back to
 * the GPS and network providers of LocationManager.
 * <p>
 * example:
 * SPLocation myLocation=new SPLocation();
 * myLocation.getLocation(this, new SPLocation.LocationResult() {
 *
 * @Override
 * public void gotLocation(Location location) {
 * Log.e("LatLng", location.getLatitude() + ", " + location.getLongitude());
 * }
 * });
 * </p>
 * Needs these permissions:
 * <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION"/>
 * <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION"/>
 */

public class SPLocation implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Request code passed to startResolutionForResult so the Activity can recognize the resolution
     * result in onActivityResult.
     */
    private final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Caller callback that every reporting path uses; set by getLocation and nulled by
     * stopLocation.
     */
    LocationResult locationResult;
    /**
     * Built only when Play services is available; reconnected on suspension and disconnected and
     * nulled by stopLocation.
     */
    protected GoogleApiClient mGoogleApiClient; // Provides the entry point to
    // Google Play services
    Location mCurrentLocation;
    /**
     * One-shot fallback deadline shared by the provider listeners and GetLastLocation; whichever
     * reports first cancels it.
     */
    Timer timer1;
    /**
     * Fetched lazily in getLocationIfNotGMS; nulling it in stopLocation makes the next call fetch
     * it again.
     */
    LocationManager locationManager;
    /**
     * Kept as an Activity because startResolutionForResult needs one.
     */
    Activity context;
    /**
     * Set from isProviderEnabled and left unchanged if that call throws; GetLastLocation reads
     * both flags to pick which cached fixes to query.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    private boolean mPlayServicesExist = false;
    /**
     * GPS listener: the first fix cancels the timer so GetLastLocation does not also report, then
     * removes both listeners so the network provider cannot report a second time.
     */
    android.location.LocationListener locationListenerGps = new android.location.LocationListener() {
        public void onLocationChanged(Location location) {
            timer1.cancel();
            locationResult.gotLocation(location);
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.removeUpdates(this);
                locationManager.removeUpdates(locationListenerNetwork);
            }
        }

        // Provider state changes are ignored; the 2000 ms timer covers the case where no fix
        // arrives.
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Must be called first with a non-null Activity: context is assigned before servicesConnected
     * reads it.
     */
    public void getLocation(Activity c, LocationResult result) {
        context = c;
        locationResult = result;
        mPlayServicesExist = servicesConnected();
        if (mPlayServicesExist) {
            Log.e("getLocation", "mPlayServicesExist");
            // Connecting is asynchronous, so the result comes later through onConnected or
            // onConnectionFailed.
            buildGoogleApiClient(c);
        } else {
            getLocationIfNotGMS();
            Log.e("getLocation", "getLocationIfNotGMS");
        }
    }

    protected synchronized void buildGoogleApiClient(Context c) {
        mGoogleApiClient = new GoogleApiClient.Builder(c).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    /**
     * True only for ConnectionResult.SUCCESS; any other code sends getLocation to the
     * LocationManager fallback.
     */
    private boolean servicesConnected() {
        boolean ret = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {
            ret = true;
            // Continue
            Log.e("Location Updates", "Google Play services is available.");
        }
        return ret;
    }

    /**
     * Cancels the timer, unregisters the listeners and disconnects the client, then drops context
     * and locationResult; call getLocation again before reusing the instance.
     */
    public void stopLocation() {
        if (timer1 != null) {
            timer1.cancel();
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListenerGps);
            locationManager.removeUpdates(locationListenerNetwork);
            locationManager = null;
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        locationResult = null;
        context = null;
        System.gc();
    }

    /**
     * Returns false, with no listener and no timer started, when neither provider is enabled or
     * neither location permission is granted. Example: GPS off and network on registers only the
     * network listener, and GetLastLocation then queries only the network cache.
     */
    public boolean getLocationIfNotGMS() {
        if (locationManager == null)
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

        // exceptions will be thrown if provider is not permitted.
        try {
            // Providers that are not permitted throw here; the exception is swallowed so the flag
            // stays false.
            gps_enabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // don't start listeners if no provider is enabled
        if (!gps_enabled && !network_enabled)
            return false;
        // Either the fine or the coarse permission is enough to register listeners.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A minTime of 0 and a minDistance of 0 ask for updates as often as the provider can
            // give them.
            if (gps_enabled)
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, 0,
                        locationListenerGps);
            if (network_enabled)
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0,
                        locationListenerNetwork);
            // A cancelled java.util.Timer cannot schedule again, so a new one is made, and any
            // earlier pending task is cancelled first so it cannot also fire.
            if (timer1 != null)
                timer1.cancel();
            timer1 = new Timer();
            timer1.schedule(new GetLastLocation(), 2000);

        } else {
            return false;
        }
        return true;
    }

    //Connection
    @Override
    public void onConnected(Bundle dataBundle) {
        // Guards against stopLocation having run before the connection completed.
        if (mGoogleApiClient != null) {
            // Returns the cached fused fix, which is null when none is known.
            mCurrentLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            if (mCurrentLocation != null) {
                locationResult.gotLocation(mCurrentLocation);
                // reset() clears this Location's fields after the callback returns, so callers
                // must copy the values they need inside gotLocation.
                mCurrentLocation.reset();
            } else {
                // Starts the provider fallback; the callback below then receives null at once, and
                // a provider fix may follow as a later call.
                getLocationIfNotGMS();
                Log.e("getLocation", "getLocationIfNotGMS");
                locationResult.gotLocation(mCurrentLocation);

            }
        }

    }

    @Override
    public void onConnectionSuspended(int flag) {
        Log.i("SpLocation ", "Connection suspended");
        // Reconnects immediately after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e("onConnectionFailed ", "onConnectionFailed");
        // Launches the system resolution UI only when one exists; otherwise nothing further
        // happens and no fallback is started.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(context, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e1) {
                e1.printStackTrace();
            }
        }
    }


    @Override
    public void onLocationChanged(Location loc) {
        String msg = "Updated Location: "
                + Double.toString(loc.getLatitude()) + ","
                + Double.toString(loc.getLongitude());
        // Fused updates cancel the fallback timer before reporting.
        timer1.cancel();
        locationResult.gotLocation(loc);
        Log.e("onLocationChanged", msg);
    }

    /**
     * Network counterpart of locationListenerGps: it removes itself and the GPS listener after the
     * first fix.
     */
    android.location.LocationListener locationListenerNetwork = new android.location.LocationListener() {
        public void onLocationChanged(Location location) {
            timer1.cancel();
            locationResult.gotLocation(location);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.removeUpdates(this);
                locationManager.removeUpdates(locationListenerGps);
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Runs on the Timer's background thread, so gotLocation may be called off the UI thread.
     */
    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            timer1.cancel();
            // Without either location permission nothing is reported at all.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                // Stops both listeners so that no fix arriving later reports a second time.
                locationManager.removeUpdates(locationListenerGps);
                locationManager.removeUpdates(locationListenerNetwork);

                Location net_loc = null, gps_loc = null;
                if (gps_enabled)
                    gps_loc = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (network_enabled)
                    net_loc = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                //if there are both values use the latest one
                if (gps_loc != null && net_loc != null) {
                    // getTime is in milliseconds; for example, GPS at 1000 and network at 1500
                    // picks the network fix, and a tie also picks the network fix.
                    if (gps_loc.getTime() > net_loc.getTime())
                        locationResult.gotLocation(gps_loc);
                    else
                        locationResult.gotLocation(net_loc);
                    return;
                }

                if (gps_loc != null) {
                    locationResult.gotLocation(gps_loc);
                    return;
                }
                if (net_loc != null) {
                    locationResult.gotLocation(net_loc);
                    return;
                }
                // Reports null when both providers have no cached fix.
                locationResult.gotLocation(null);
            }
        }
    }

    /**
     * The location passed in may be null, and it may arrive on the timer thread.
     */
    public interface LocationResult {
        void gotLocation(Location location);
    }

}
