/*
 * Keeps one app-wide animated progress dialog that all callers share through static state. Each
 * show request raises showCount and each hide lowers it, so the dialog is dismissed only when the
 * last pending request is hidden. shows numbers every real show, so the 15-second timeout
 * dismisses only the dialog it was posted for.
 */
package gardetix.com.earthquake.ui.dialog;

import android.app.Activity;
import android.os.Handler;

public class ProgressD {
    private final static int MaxTime = 15000;
    static private AnimatedProgressDialog mProgressDialog = null;
    static private int showCount = 0;
    static private int shows = 0;

    public static void ShowProgressDialog(Activity context, int msg) {
        // The count rises even when the dialog is already showing or the context is null, so each
        // call should be matched by one hide.
        showCount++;

        if (getmProgressDialog() != null && mProgressDialog.isShowing()) {
            return;
        }
        if (context == null) {
            return;
        }
        // If a later show happens before this timeout runs, shows moves past this number and the
        // timeout leaves the newer dialog alone.
        final int show = ++shows;

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // msg is a string resource id. It is resolved here into the text that the dialog
                // reads in onCreate, which is why it is set before show.
                mProgressDialog = new AnimatedProgressDialog(context);
                mProgressDialog.setMessage(context.getResources().getString(msg));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        });
        // dismiss the dialog automatically after MaxTime
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After MaxTime (15000 ms) the dialog is dismissed whatever showCount is, unless a
                // later show has replaced it.
                if (show == shows && getmProgressDialog() != null && getmProgressDialog().isShowing()) {
                    try {
                        getmProgressDialog().dismiss();
                        mProgressDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, MaxTime);
    }

    /**
     * Hide the progress dialog
     */
    public static void HideProgressDialog() {
        showCount--;
        try {
            // For example, two shows and one hide leave showCount at 1, so the dialog stays; the
            // second hide brings it to 0 and dismisses it.
            if (( mProgressDialog != null) & (!(showCount >= 1))) {
                getmProgressDialog().dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the ProgressDialog instance
     */
    public static AnimatedProgressDialog getmProgressDialog() {
        return mProgressDialog;
    }

    public static void stopProgressDialog() {
        HideProgressDialog();

    }
}
