/*
 * Drives the quake lists screen the way a user reaches it. open builds MainActivity and waits
 * until the USGS, EMSC and volcano lists in Const are filled. It then taps the feed button and
 * builds EarthQuakesActivity from the intent the globe started for a result. The helpers find a
 * page's view by its fragment class, read bound list rows, and check that a tapped item finishes
 * the screen with its position. Expected texts come from the same Const lists and Statistic the
 * screen shows, with afternoonAt fixing the zone times are formatted in.
 */
package gardetix.com.earthquake.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import gardetix.com.earthquake.AppTest;
import gardetix.com.earthquake.R;
import gardetix.com.earthquake.api.Statistic;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.VolcanoRes;
import gardetix.com.earthquake.ui.fragments.EarthListFragment;
import gardetix.com.earthquake.ui.fragments.StatusFragment;
import gardetix.com.earthquake.ui.fragments.VolcanoListFragment;
import gardetix.com.earthquake.util.Const;
import gardetix.com.earthquake.util.EarthQuakeUtil;
import gardetix.com.earthquake.util.LatLng;

public class EarthQuakesActivityTest extends AppTest {

    /**
     * Opens the lists as the globe's feed button does, once the globe has its data.
     */
    private EarthQuakesActivity open() throws InterruptedException {
        // All three lists are awaited because the pages and the expected values both read them
        // from Const. waitFor fails after 10 seconds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !Const.mEarthQuakes.isEmpty() && !Const.mSeismicEQ.isEmpty() && !Const.mVolcanos.isEmpty());
        main.findViewById(R.id.feed).performClick();
        // Robolectric records a started activity instead of launching it. The intent is taken from
        // the shadow, and setup drives the new activity through to resumed.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EarthQuakesActivity.class, intent).setup().get();
    }

    /**
     * Returns the view of the first fragment of the given class. It throws an AssertionError
     * naming the page instead of returning null, so a missing page fails clearly.
     */
    private static <T extends Fragment> View page(EarthQuakesActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static View row(View page, int position) {
        // Idling runs pending layout passes so the RecyclerView has bound holders.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // this line would then throw a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A tapped item must finish the screen with RESULT_OK and put its position in the "latlong"
     * extra, the extra the globe reads when the result comes back.
     */
    private static void assertReturned(Activity activity, String latLong) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(latLong, shadowOf(activity).getResultIntent().getStringExtra("latlong"));
    }

    @Test
    public void quakeListShowsUsgsThenEmscAndReturnsTheTappedQuake() throws Exception {
        // The zone is set before the screen opens, so the app and shownTime format the row's time
        // in the same zone.
        afternoonAt(System.currentTimeMillis());
        EarthQuakesActivity activity = open();
        View page = page(activity, EarthListFragment.class);
        View row = row(page, 0);
        EarthQuakeEntity quake = Const.mEarthQuakes.get(0);
        assertEquals(quake.getTitle(), text(row, R.id.title));
        // Rows show the position after "LatLong: ", the depth with " km", and the magnitude
        // followed by a single space.
        assertEquals("LatLong: " + quake.getLatLong(), text(row, R.id.Location));
        assertEquals(quake.getDepth() + " km", text(row, R.id.Depth));
        assertEquals(quake.getMag() + " ", text(row, R.id.Magnitude));
        assertEquals(quake.getStatus(), text(row, R.id.status));
        assertEquals(shownTime(quake.getTime()), text(row, R.id.Time));
        assertTrue(row.findViewById(R.id.strongColor).getBackground() instanceof ColorDrawable);

        // The EMSC tab turns colorPrimary and USGS turns grey_200_tran. Row 0 then holds the first
        // EMSC quake, so the same list switches its source.
        page.findViewById(R.id.EMSC).performClick();
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((ColorDrawable) page.findViewById(R.id.EMSC).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.grey_200_tran),
                ((ColorDrawable) page.findViewById(R.id.USGS).getBackground()).getColor());
        EarthQuakeEntity emsc = Const.mSeismicEQ.get(0);
        row = row(page, 0);
        assertEquals(emsc.getTitle(), text(row, R.id.title));

        // Tapping the card returns the EMSC quake's position, not the USGS one shown before.
        row.findViewById(R.id.card_view).performClick();
        assertReturned(activity, emsc.getLatLong());
    }

    @Test
    public void statusPageShowsTheLargestQuakes() throws Exception {
        EarthQuakesActivity activity = open();
        // The statistic arrives asynchronously. Both it and its 7-day largest quake are awaited
        // because the second card reads that value.
        waitFor(() -> EarthQuakeUtil.get(activity).getStatistic() != null
                && EarthQuakeUtil.get(activity).getStatistic().getLarg7D() != null);
        Statistic statistic = EarthQuakeUtil.get(activity).getStatistic();
        // The largest magnitude is taken over both the USGS and EMSC lists. The comparison uses a
        // delta of 0 because both values come from the same entities.
        double largest = 0;
        for (EarthQuakeEntity quake : Const.mEarthQuakes)
            largest = Math.max(largest, quake.getMag());
        for (EarthQuakeEntity quake : Const.mSeismicEQ)
            largest = Math.max(largest, quake.getMag());
        assertEquals(largest, statistic.getLarg().getMag(), 0);

        ViewGroup cards = page(activity, StatusFragment.class).findViewById(R.id.largestLay);
        // Exactly two cards are expected, today's largest first and the 7-day largest second.
        assertEquals(2, cards.getChildCount());
        assertEquals(activity.getString(R.string.LargestToday), text(cards.getChildAt(0), R.id.cardTitle));
        assertEquals(statistic.getLarg().getTitle(), text(cards.getChildAt(0), R.id.title));
        assertEquals(activity.getString(R.string.Largest7D), text(cards.getChildAt(1), R.id.cardTitle));
        assertEquals(statistic.getLarg7D().getTitle(), text(cards.getChildAt(1), R.id.title));

        cards.getChildAt(0).performClick();
        assertReturned(activity, statistic.getLarg().getLatLong());

        // For a quake at 03:xx UTC, afternoonAt picks "GMT+14", so the time reads 17:xx on the
        // same day. A second screen is then opened; its waitFor returns at once because the Const
        // lists are already full.
        afternoonAt(statistic.getLarg().getTime());
        View again = page(open(), StatusFragment.class);
        // No location was granted on this second screen, so the nearest-quake card stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.nearestLay).getVisibility());
        cards = again.findViewById(R.id.largestLay);
        assertEquals(shownTime(statistic.getLarg().getTime()), text(cards.getChildAt(0), R.id.time));
    }

    /**
     * Taps the location button on the status page, accepts the rationale and grants the permission
     * with the network provider on.
     */
    private static LocationManager grantLocation(EarthQuakesActivity activity, View page) {
        // The screen must start with the no-location prompt shown and the nearest card hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.noLocLay).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.nearestLay).getVisibility());

        // Without the permission, tapping nogps shows a rationale dialog. Its positive button
        // leads to the permission request, and the idle lets that request run.
        page.findViewById(R.id.nogps).performClick();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rationale_location),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.perms.length, request.requestedPermissions.length);

        // Robolectric does not deliver permission results by itself. The permissions are granted
        // and the network provider enabled first, then onRequestPermissionsResult is called by
        // hand with the recorded request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.perms);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return locationManager;
    }

    @Test
    public void statusPageAsksForTheLocationAndShowsTheNearestQuake() throws Exception {
        EarthQuakesActivity activity = open();
        View page = page(activity, StatusFragment.class);
        LocationManager locationManager = grantLocation(activity, page);
        // The simulated fix sits exactly on the first USGS quake, so that quake must be the
        // nearest one, at "0 km". Only the format of its time is checked.
        EarthQuakeEntity quake = Const.mEarthQuakes.get(0);
        LatLng at = new LatLng(quake.getLatLong());
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        shadowOf(locationManager).simulateLocation(location);

        waitFor(() -> page.findViewById(R.id.nearestLay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.noLocLay).getVisibility());
        assertEquals(quake.getTitle(), text(page, R.id.nertitle));
        assertEquals("0 km " + activity.getString(R.string.awayfromyou), text(page, R.id.distance));
        assertTrue(text(page, R.id.nertime).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void statusPageWithoutAFixHidesTheLoadingDialog() throws Exception {
        // No location is simulated here, so no fix arrives. The latest dialog is then the loading
        // dialog, and it must close within waitFor's 10 seconds.
        EarthQuakesActivity activity = open();
        grantLocation(activity, page(activity, StatusFragment.class));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void statusPageWithPermissionButNoPositionOpensTheLocationSettings() throws Exception {
        // The permission is granted before the screen opens. With no position known, tapping nogps
        // opens the system location settings instead of the rationale.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.perms);
        EarthQuakesActivity activity = open();
        View page = page(activity, StatusFragment.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.noLocLay).getVisibility());
        page.findViewById(R.id.nogps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void volcanoListShowsEachVolcanoAndReturnsTheTappedOne() throws Exception {
        EarthQuakesActivity activity = open();
        // Index 1 is used so the check reaches past the first row. Pager item 2 is the volcano
        // page, and the idle lets its fragment be created and laid out.
        afternoonAt(Const.mVolcanos.get(1).getDate());
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(activity, VolcanoListFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(Const.mVolcanos.size(), list.getAdapter().getItemCount());
        VolcanoRes volcano = Const.mVolcanos.get(1);
        View row = row(page, 1);
        assertEquals(volcano.getTitle(), text(row, R.id.title));
        // Volcano rows show "lat,lng" with no prefix, unlike quake rows.
        assertEquals(volcano.getLat() + "," + volcano.getLng(), text(row, R.id.Location));
        assertEquals(shownTime(volcano.getDate()), text(row, R.id.Time));

        row.findViewById(R.id.card_view).performClick();
        assertReturned(activity, volcano.getLatLong());
    }
}
