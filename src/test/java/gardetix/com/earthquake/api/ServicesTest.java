/*
 * Tests the app's USGS quake service through its Retrofit interface, online and offline. Before
 * each test a MockWebServer is started and the "earthquake.usgs.url" system property is pointed at
 * it, while a Robolectric shadow of Utils makes the connectivity check follow a static flag. Each
 * test queues answers on the server and runs them through query, which idles the main looper until
 * one of its callbacks fills answer. goOffline then shuts the server and sets the flag, so the
 * tests can check which saved answers are replayed.
 */
package gardetix.com.earthquake.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import retrofit2.Call;
import retrofit2.Response;

import gardetix.com.earthquake.AppTest;
import gardetix.com.earthquake.api.util.RetrofitCallBack;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.EarthQuakeRes;
import gardetix.com.earthquake.util.Utils;
import services.LocalServices;

/**
 * instrumentedPackages makes Robolectric instrument the app's util package, so the shadow's
 * isInternetAvailable takes the place of the real one inside app code.
 */
@Config(shadows = ServicesTest.ShadowUtils.class, instrumentedPackages = "gardetix.com.earthquake.util")
public class ServicesTest extends AppTest {

    @Implements(Utils.class)
    public static class ShadowUtils {
        /**
         * Static because the shadowed method is static; online clears it after every test so an
         * offline state never carries into the next test.
         */
        static boolean offline;

        @Implementation
        public static boolean isInternetAvailable() {
            return !offline;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds either the EarthQuakeRes from onSuccess or the Throwable from onFailure, so the tests
     * tell the two apart with instanceof.
     */
    private Object answer;

    @Before
    public void answerFromTheMockServer() throws Exception {
        server.start();
        // JUnit runs AppTest's Before method first, so the cached ApiUtil and service singletons
        // are already cleared when this address is set.
        System.setProperty("earthquake.usgs.url", server.url("/usgs/").toString());
    }

    @After
    public void online() throws Exception {
        ShadowUtils.offline = false;
        // Sets the USGS address back to the one under "earthquake.services" with "usgs/" appended,
        // for the tests that do not use this server.
        System.setProperty("earthquake.usgs.url", System.getProperty("earthquake.services") + "usgs/");
        server.shutdown();
    }

    /**
     * answer is reset first, so only this call's callback can end the wait; onUnauthorized and
     * onNotFound leave it null, and a call ending in either runs waitFor into its timeout
     * assertion.
     */
    private Object query(String minMagnitude) throws Exception {
        answer = null;
        ApiUtil.getServices(context).query(null, null, minMagnitude).enqueue(new RetrofitCallBack<EarthQuakeRes>() {
            @Override public void onSuccess(Call<EarthQuakeRes> call, EarthQuakeRes response) { answer = response; }
            @Override public void onFailure(Call<EarthQuakeRes> call, Throwable t) { answer = t; }
            @Override public void onUnauthorized(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {}
            @Override public void onNotFound(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {}
        });
        waitFor(() -> answer != null);
        return answer;
    }

    /** The server goes away as the connection does; the service's address stays. */
    private void goOffline() throws Exception {
        server.shutdown();
        ShadowUtils.offline = true;
    }

    /**
     * Every feature has magnitude 4.5 at 10,20, so only the titles differ. titles reads them back
     * in order, each followed by ';': ("Crete, M1", "Chile") gives "Crete, M1;Chile;", with the
     * comma inside a title kept.
     */
    private static String quakes(String... titles) {
        String[] features = new String[titles.length];
        for (int i = 0; i < titles.length; i++)
            features[i] = usgs(titles[i], 4.5, 10, 20);
        return collection(features);
    }

    private static String titles(Object answer) {
        StringBuilder titles = new StringBuilder();
        for (EarthQuakeEntity quake : ((EarthQuakeRes) answer).getFeatures())
            titles.append(quake.getTitle()).append(";");
        return titles.toString();
    }

    @Test
    public void countryIsTheCodeTheServiceGivesForThisMachine() throws Exception {
        JsonObject table = JsonParser.parseReader(new InputStreamReader(
                LocalServices.class.getResourceAsStream("countries.json"))).getAsJsonObject();
        String[] code = new String[1];
        IpCountry.with(context).call(c -> code[0] = c);
        waitFor(() -> code[0] != null);
        assertEquals(table.get("127.0.0.0/8").getAsString(), code[0]);
    }

    @Test
    public void offlineEachQueryGetsTheCopySavedOnlineForIt() throws Exception {
        // The server answers in queue order, so minimum magnitude "1" gets two quakes and "4" gets
        // one. After going offline each query replays its own list, which shows that copies are
        // saved per query and not just the last answer.
        server.enqueue(new MockResponse().setBody(quakes("Crete, M1", "Chile")));
        server.enqueue(new MockResponse().setBody(quakes("Japan")));
        assertEquals("Crete, M1;Chile;", titles(query("1")));
        assertEquals("Japan;", titles(query("4")));
        goOffline();
        assertEquals("Crete, M1;Chile;", titles(query("1")));
        assertEquals("Japan;", titles(query("4")));
    }

    @Test
    public void anErrorOrABrokenAnswerFailsTheCallAndKeepsTheSavedCopy() throws Exception {
        server.enqueue(new MockResponse().setBody(quakes("Chile")));
        // A 429 with a valid body and a body cut off mid-transfer must both fail. The last offline
        // query still replays "Chile;", so neither failure replaced the copy saved by the first
        // call.
        server.enqueue(new MockResponse().setResponseCode(429).setBody(quakes("too many")));
        server.enqueue(new MockResponse().setBody(quakes("Chile", "Japan"))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals("Chile;", titles(query("1")));
        assertTrue(query("1") instanceof Throwable);
        assertTrue(query("1") instanceof Throwable);
        goOffline();
        assertEquals("Chile;", titles(query("1")));
    }

    @Test
    public void offlineWithoutASavedCopyTheCallFails() throws Exception {
        // Nothing was fetched online in this test, so going offline leaves no copy to replay.
        goOffline();
        assertTrue(query("1") instanceof Throwable);
    }
}
