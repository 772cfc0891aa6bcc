/*
 * Thin static wrappers over android.util.Log, so every log line goes through one class; oldLog
 * writes at debug level.
 */
package gardetix.com.earthquake.util.logger;

import android.util.Log;

/**
 * The app's log, over android.util.Log.
 */
public class L {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void oldLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
