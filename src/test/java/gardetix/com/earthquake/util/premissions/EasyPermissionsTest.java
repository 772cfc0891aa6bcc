/*
 * Tests EasyPermissions' permission check and its handling of a permission result. Receiver
 * records each callback as a line in calls, in the order they arrive, and carries methods marked
 * for request codes 7 and 8, so the tests can see which lists were reported and which marked
 * method ran.
 */
package gardetix.com.earthquake.util.premissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EasyPermissionsTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    static class Receiver implements EasyPermissions.PermissionCallbacks {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            // Lists print as [a, b], which the expected strings below reproduce.
            calls.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            calls.add("denied " + requestCode + " " + perms);
        }

        /**
         * Left empty so calls holds only the granted and denied lists and the marked methods.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        /**
         * Not public, yet the test expects it to run when request 7 is fully granted.
         */
        @AfterPermissionGranted(7)
        void afterSeven() {
            calls.add("after 7");
        }

        /**
         * Every result in these tests is for request 7, so this running would show the wrong
         * marked method was chosen.
         */
        @AfterPermissionGranted(8)
        void afterEight() {
            calls.add("after 8");
        }
    }

    @Test
    public void hasPermissionsOnlyWhenAllAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Only FINE is granted, so asking for FINE and COARSE together gives false.
        shadowOf(app).grantPermissions(FINE);
        assertTrue(EasyPermissions.hasPermissions(app, FINE));
        assertFalse(EasyPermissions.hasPermissions(app, FINE, COARSE));
    }

    @Test
    public void allGrantedRunsTheMarkedMethodOfThatRequest() {
        Receiver receiver = new Receiver();
        EasyPermissions.onRequestPermissionsResult(7, new String[] {FINE, COARSE}, new int[] {GRANTED, GRANTED}, receiver);
        // The granted list comes first, then the method marked for 7; afterEight does not run.
        assertEquals(Arrays.asList("granted 7 [" + FINE + ", " + COARSE + "]", "after 7"), receiver.calls);
    }

    @Test
    public void partlyDeniedReportsBothListsAndRunsNothing() {
        Receiver receiver = new Receiver();
        EasyPermissions.onRequestPermissionsResult(7, new String[] {FINE, COARSE}, new int[] {GRANTED, DENIED}, receiver);
        // With one denial both lists are reported, granted before denied, and no marked method
        // runs.
        assertEquals(Arrays.asList("granted 7 [" + FINE + "]", "denied 7 [" + COARSE + "]"), receiver.calls);
    }
}
