package gardetix.com.earthquake.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import retrofit2.Call;
import retrofit2.Response;

import gardetix.com.earthquake.AppTest;
import gardetix.com.earthquake.api.util.RetrofitCallBack;
import gardetix.com.earthquake.responce.EarthQuakeRes;
import gardetix.com.earthquake.util.Utils;
import services.LocalServices;

@Config(shadows = ServicesTest.ShadowUtils.class, instrumentedPackages = "gardetix.com.earthquake.util")
public class ServicesTest extends AppTest {

    @Implements(Utils.class)
    public static class ShadowUtils {
        static boolean offline;

        @Implementation
        public static boolean isInternetAvailable() {
            return !offline;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private Object answer;

    @After
    public void online() {
        ShadowUtils.offline = false;
        System.setProperty("earthquake.usgs.url", System.getProperty("earthquake.services") + "usgs/");
    }

    private Object query() throws Exception {
        answer = null;
        ApiUtil.getServices(context).query(null, null, "1").enqueue(new RetrofitCallBack<EarthQuakeRes>() {
            @Override public void onSuccess(Call<EarthQuakeRes> call, EarthQuakeRes response) { answer = response; }
            @Override public void onFailure(Call<EarthQuakeRes> call, Throwable t) { answer = t; }
            @Override public void onUnauthorized(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {}
            @Override public void onNotFound(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {}
        });
        waitFor(() -> answer != null);
        return answer;
    }

    private static void goOffline() throws Exception {
        set(ApiUtil.class, "mServices", null);
        set(ApiUtil.class, "mClient", null);
        System.setProperty("earthquake.usgs.url", "http://localhost:1/usgs/");
        ShadowUtils.offline = true;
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
    public void offlineTheQuakesComeFromTheCopySavedOnline() throws Exception {
        EarthQuakeRes online = (EarthQuakeRes) query();
        assertFalse(online.getFeatures().isEmpty());
        goOffline();
        EarthQuakeRes offline = (EarthQuakeRes) query();
        assertEquals(online.getFeatures().size(), offline.getFeatures().size());
        assertEquals(online.getFeatures().get(0).getTitle(), offline.getFeatures().get(0).getTitle());
    }

    @Test
    public void offlineWithoutASavedCopyTheCallFails() throws Exception {
        goOffline();
        assertTrue(query() instanceof Throwable);
    }
}
