package gardetix.com.earthquake;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gardetix.com.earthquake.api.ApiUtil;
import gardetix.com.earthquake.api.IpCountry;
import gardetix.com.earthquake.api.NewsApi;
import gardetix.com.earthquake.api.SeismicApi;
import gardetix.com.earthquake.api.VolcanoApi;
import gardetix.com.earthquake.ui.dialog.ProgressD;
import gardetix.com.earthquake.util.Const;
import gardetix.com.earthquake.util.DateUtil;
import gardetix.com.earthquake.util.EarthQuakeUtil;
import services.LocalServices;

/**
 * Runs each test against the local stand-in services, with the app's process-wide singletons
 * as a new process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void freshProcess() throws Exception {
        LocalServices.start();
        clear(ApiUtil.class, "mServices", "mClient");
        clear(SeismicApi.class, "mServices", "instance");
        clear(VolcanoApi.class, "mServices", "instance");
        clear(IpCountry.class, "mServices", "instance");
        clear(NewsApi.class, "instance");
        clear(EarthQuakeUtil.class, "INS");
        clear(ProgressD.class, "mProgressDialog");
        set(ProgressD.class, "showCount", 0);
        Const.mEarthQuakes = new ArrayList<>();
        Const.mSeismicEQ = new ArrayList<>();
        Const.mVolcanos = new ArrayList<>();
        Const.userll = null;
    }

    /**
     * Lets the calls the test started finish, so that none answers into the next test.
     */
    @After
    public void finishCalls() throws InterruptedException {
        TimeZone.setDefault(zone);
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            boolean underWay = false;
            for (Thread thread : Thread.getAllStackTraces().keySet())
                underWay |= thread.getName().startsWith("OkHttp http");
            quiet = underWay ? 0 : quiet + 1;
        }
    }

    /**
     * Sets the default time zone to the one in which the given time reads 17:xx, on its own day.
     */
    protected static void afternoonAt(long time) {
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 17 - time / 3_600_000 % 24)));
    }

    /**
     * A time as the app shows it.
     */
    protected static String shownTime(long time) {
        return DateUtil.formatDateTimeFrom(new Date(time), "dd/MM/yyyy HH:mm");
    }

    /**
     * One USGS GeoJSON quake.
     */
    protected static String usgs(String title, double mag, double lat, double lng) {
        return "{\"properties\":{\"mag\":" + mag + ",\"time\":1702890000000,\"status\":\"reviewed\",\"magType\":\"mb\","
                + "\"title\":\"" + title + "\"},\"geometry\":{\"coordinates\":[" + lng + "," + lat + ",10.0]}}";
    }

    /**
     * A GeoJSON feature collection of the given features.
     */
    protected static String collection(String... features) {
        return "{\"type\":\"FeatureCollection\",\"features\":[" + String.join(",", features) + "]}";
    }

    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String field : fields)
            set(type, field, null);
    }

    protected static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, as the answers of the services arrive.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
