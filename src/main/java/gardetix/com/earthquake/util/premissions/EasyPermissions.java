/*
 * Checks, requests and dispatches Android runtime permissions. A fragment asks through
 * requestPermissions, which shows the rationale first and calls the system request only when the
 * user taps OK. The system's answer must then be forwarded to onRequestPermissionsResult, which
 * splits it into granted and denied lists and notifies each receiver. Receivers implement
 * PermissionCallbacks, mark methods that take no arguments with AfterPermissionGranted, or do
 * both.
 */
package gardetix.com.earthquake.util.premissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks them, asks for them after showing the rationale, and hands the
 * answer to the receivers.
 */
public class EasyPermissions {

    /**
     * Because it extends OnRequestPermissionsResultCallback, an activity implementing it can
     * receive the system answer directly.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Stops at the first permission that is not granted; an empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void requestPermissions(final Fragment fragment, String rationale,
                                          final int requestCode, final String... perms) {
        // Cancel only dismisses the dialog, so no request is made and no callback runs.
        new AlertDialog.Builder(fragment.getContext()).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(perms, requestCode);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Reports the granted and the denied permissions to each receiver that is PermissionCallbacks;
     * when all are granted, runs the receiver's methods marked @AfterPermissionGranted(requestCode).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions, so the two arrays must line up.
        // For example, [FINE, COARSE] with [GRANTED, DENIED] gives granted=[FINE] and
        // denied=[COARSE].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else
                denied.add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                // Empty lists are not reported, so a receiver gets one call or both.
                if (!granted.isEmpty())
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                if (!denied.isEmpty())
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
            // Annotated methods run only when something was granted and nothing was denied, for
            // every receiver whether or not it is PermissionCallbacks. An empty answer runs none.
            if (!granted.isEmpty() && denied.isEmpty())
                runAnnotatedMethods(receiver, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // getDeclaredMethods sees the receiver class's own methods, private ones included, but not
        // inherited ones. setAccessible lets the private ones be invoked.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
            if (annotation != null && annotation.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (ReflectiveOperationException e) {
                    // A reflection failure is rethrown unchecked, with the method's name in the
                    // message.
                    throw new RuntimeException("Cannot run " + method.getName(), e);
                }
            }
        }
    }
}
