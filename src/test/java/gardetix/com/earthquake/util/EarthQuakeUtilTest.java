/*
 * Tests EarthQuakeUtil's statistic calculation with the USGS and EMSC base URLs pointed at one
 * MockWebServer. The server answers in the order responses were enqueued, whatever the path, so
 * each test enqueues answers in the order the calculation is expected to ask, and checks the
 * request paths afterwards in that same order. start() registers the callback that stores the
 * result in found before startStatisticCalc runs.
 */
package gardetix.com.earthquake.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.time.Instant;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import gardetix.com.earthquake.AppTest;
import gardetix.com.earthquake.api.Statistic;
import gardetix.com.earthquake.responce.EarthQuakeEntity;

public class EarthQuakeUtilTest extends AppTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by the callback; stays null while the calculation has reported nothing.
     */
    private Statistic found;

    @Before
    public void answerFromTheMockServer() throws Exception {
        server.start();
        // Both bases share the one server and differ only by path prefix, which is how the request
        // checks tell them apart.
        System.setProperty("earthquake.usgs.url", server.url("/usgs/").toString());
        System.setProperty("earthquake.emsc.url", server.url("/emsc/").toString());
    }

    @After
    public void backToTheStandIns() throws Exception {
        System.setProperty("earthquake.usgs.url", System.getProperty("earthquake.services") + "usgs/");
        System.setProperty("earthquake.emsc.url", System.getProperty("earthquake.services") + "emsc/");
        server.shutdown();
    }

    private EarthQuakeUtil start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EarthQuakeUtil util = EarthQuakeUtil.get(activity);
        // Registered before startStatisticCalc, so a result reported at any point of the
        // calculation reaches found.
        util.setOnStatisticFound(statistic -> found = statistic);
        util.startStatisticCalc();
        return util;
    }

    @Test
    public void statisticFromUsgsAndEmscAnswers() throws Exception {
        // Answers in request order: the count, the USGS list, the EMSC list, then the list that
        // getLarg7D is expected to come from.
        server.enqueue(new MockResponse().setBody("{\"count\":2,\"maxAllowed\":20000}"));
        server.enqueue(new MockResponse().setBody(collection(
                usgs("near", 4.0, 10, 20), usgs("far", 5.5, 40, 40))));
        server.enqueue(new MockResponse().setBody(collection("{\"geometry\":{\"coordinates\":[21.0,11.0,-33.0]},"
                + "\"properties\":{\"time\":\"2023-12-18T09:58:31.2Z\",\"flynn_region\":\"CRETE, GREECE\","
                + "\"depth\":33.0,\"mag\":6.1,\"magtype\":\"mw\"}}")));
        server.enqueue(new MockResponse().setBody(collection(usgs("week", 7.0, 0, 0), usgs("week small", 6.5, 1, 1))));
        Const.userll = new LatLng(10.1, 20.1);
        start();
        waitFor(() -> found != null);

        assertEquals("near", found.getNearest().getTitle());
        EarthQuakeEntity largest = found.getLarg();
        // The EMSC event at magnitude 6.1 beats the USGS events at 4.0 and 5.5; its title comes
        // from flynn_region, its time from the ISO string with .2 giving 200 ms, its depth from
        // properties rather than the coordinate -33.0, and its location from coordinates given
        // longitude first, so [21.0, 11.0] becomes 11.0,21.0.
        assertEquals("CRETE, GREECE", largest.getTitle());
        assertEquals(Instant.parse("2023-12-18T09:58:31.200Z").toEpochMilli(), largest.getTime());
        assertEquals(33.0, largest.getDepth(), 0);
        assertEquals("mw", largest.getMagType());
        assertEquals("11.0,21.0", largest.getLatLong());
        // 7.0 beats 6.5 in the last answer.
        assertEquals("week", found.getLarg7D().getTitle());
        assertTrue(server.takeRequest().getPath().startsWith("/usgs/count?format=geojson&starttime="));
        // The second request, for the USGS list, is taken but not checked.
        server.takeRequest();
        assertTrue(server.takeRequest().getPath().startsWith("/emsc/query?orderby=magnitude&limit=30"));
        assertTrue(server.takeRequest().getPath().endsWith("&minmagnitude=4"));
    }

    @Test
    public void theCalculationKeepsNoActivityThatHasGone() throws Exception {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        EarthQuakeUtil.get(first.get());
        // Only a weak reference is kept, so the activity can be collected if nothing reachable
        // from EarthQuakeUtil still holds it.
        WeakReference<Activity> gone = new WeakReference<>(first.get());
        first.pause().stop().destroy();
        first = null;
        // Up to 20 collections 50 ms apart, about a second in all, stopping as soon as the
        // activity is gone.
        for (int i = 0; i < 20 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(gone.get());
    }

    @Test
    public void countAtTheServersLimitStopsTheCalculation() throws Exception {
        // A count equal to maxAllowed, 20000 of 20000, is expected to end the calculation after
        // this first request.
        server.enqueue(new MockResponse().setBody("{\"count\":20000,\"maxAllowed\":20000}"));
        EarthQuakeUtil util = start();
        waitFor(() -> server.getRequestCount() == 1);
        // The pause and the looper idle give any further request or posted callback time to happen
        // before checking that none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.getRequestCount());
        assertNull(util.getStatistic());
        assertNull(found);
    }
}
