/*
 * Stores user settings as booleans in one private SharedPreferences file, one key per setting.
 * Each getter and setter reopens the file through getSharedPreferences, so instances cache nothing
 * and any number can be used side by side. Writes go through apply(), which updates memory at once
 * and writes to disk in the background.
 */
package gardetix.com.earthquake.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the three source toggles and the notification switch in the private
 * "SETTING_USER" preferences file. Keys
 * never stored default to true for USGS and volcano, and false for EMSC.
 */
public class SettingHelper {
    /**
     * Used only to open the preferences file, so it must not be null.
     */
    Context mContext;
    private static final String INFO_USER_SHARED_PREFERENCES = "SETTING_USER";
    /**
     * These key strings are the stored data's keys; renaming one loses the values already saved
     * under it.
     */
    private static final String USGS = "USGS";
    private static final String EMSC = "EMSC";
    private static final String volcano = "volcano";
    private static final String NOTIFICATIONS = "notifications";

    public SettingHelper(Context context) {
        mContext = context;
    }

    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(INFO_USER_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    /**
     * Returns a new instance on every call; it behaves the same as calling the constructor.
     */
    public static SettingHelper get(Context context) {
        return new SettingHelper(context);
    }

    /**
     * Makes three separate apply() writes; the notification switch is left unchanged.
     */
    public void setSettings(boolean USGS, boolean EMSC, boolean volcano) {
        setUSGS(USGS);
        setEMSC(EMSC);
        setvolcano(volcano);
    }

    public void setUSGS(boolean on) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(USGS, on);
        editor.apply();
    }

    public boolean getUSGS() {
        // Defaults to true, so the USGS source is on before the user saves anything.
        return getSharedPreferences().getBoolean(USGS, true);

    }

    public void setEMSC(boolean on) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(EMSC, on);
        editor.apply();

    }

    public boolean getEMSC() {
        return getSharedPreferences().getBoolean(EMSC, false);
    }

    public void setvolcano(boolean on) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(volcano, on);
        editor.apply();

    }

    public boolean getvolcano() {
        return getSharedPreferences().getBoolean(volcano, true);
    }

    public void setNotifications(boolean on) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(NOTIFICATIONS, on);
        editor.apply();
    }

    public boolean getNotification() {
        // Defaults to true when never set, the same default as USGS and volcano.
        return getSharedPreferences().getBoolean(NOTIFICATIONS, true);
    }

}
