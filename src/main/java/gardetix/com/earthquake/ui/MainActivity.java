/*
 * Sets up a WorldWind globe with three renderable layers, one each for USGS quakes, EMSC quakes
 * and volcanoes, each shown or hidden according to saved settings. onCreate builds the globe and
 * the three presenters, then starts the quake and volcano requests. Each answer is stored in Const
 * and redrawn as placemarks on its own layer. Tapping a placemark fills the detail card, and each
 * show or hide method both toggles a layer and saves the choice.
 */
package gardetix.com.earthquake.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.layer.RenderableLayer;

import retrofit2.Call;
import retrofit2.Response;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.api.ApiUtil;
import gardetix.com.earthquake.api.SeismicApi;
import gardetix.com.earthquake.api.VolcanoApi;
import gardetix.com.earthquake.api.util.RetrofitCallBack;
import gardetix.com.earthquake.layers.EatrhSelector;
import gardetix.com.earthquake.layers.PickController;
import gardetix.com.earthquake.layers.VolcanoSelector;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.EarthQuakeRes;
import gardetix.com.earthquake.responce.Place;
import gardetix.com.earthquake.responce.SeismicRes;
import gardetix.com.earthquake.responce.VolcanoRes;
import gardetix.com.earthquake.ui.presenter.ControlsLayPresenter;
import gardetix.com.earthquake.ui.presenter.DetailLayPresenter;
import gardetix.com.earthquake.ui.presenter.TimeCtrlLayPresenter;
import gardetix.com.earthquake.util.Const;
import gardetix.com.earthquake.util.DateUtil;
import gardetix.com.earthquake.util.LatLng;
import gardetix.com.earthquake.util.SettingHelper;

/**
 * The globe of the day's quakes (USGS and EMSC) and the volcanoes, with the control bar, the time
 * bar and the detail card over it.
 */
public class MainActivity extends AppCompatActivity {
    public static final String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Request code for the screens started for a result; onActivityResult acts only on this code.
     */
    public static final int EarthREQ = 100;

    private WorldWindow wwd;
    /**
     * Each source has its own layer, so clearing and refilling one never touches the others.
     */
    private final RenderableLayer usgsLayer = new RenderableLayer();
    private final RenderableLayer seismicLayer = new RenderableLayer();
    private final RenderableLayer volcanoLayer = new RenderableLayer();
    private TimeCtrlLayPresenter timeCtrlLayPresenter;
    private DetailLayPresenter detailLayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        wwd = new WorldWindow(this);
        wwd.getLayers().addLayer(usgsLayer);
        wwd.getLayers().addLayer(seismicLayer);
        wwd.getLayers().addLayer(volcanoLayer);
        // The enabled state is read from settings at start, but the data are loaded for hidden
        // layers too. Enabling a layer later shows it without a new request.
        usgsLayer.setEnabled(isUSGS());
        seismicLayer.setEnabled(isEMSC());
        volcanoLayer.setEnabled(isVolcano());
        // A picked Place carries either a volcano or a quake. The volcano is checked first,
        // otherwise the quake goes to the card. detailLayPresenter is assigned further down, and
        // picks arrive only after onCreate has returned.
        wwd.setWorldWindowController(new PickController(this, new PickController.OnPlacePicked() {
            @Override
            public void OnPlacePicked(Place place) {
                if (place.getVolcano() != null)
                    detailLayPresenter.updateVolcano(place.getVolcano());
                else
                    detailLayPresenter.updateEarthQuake(place.getEarthQuake());
            }
        }));
        ((ViewGroup) findViewById(R.id.globe)).addView(wwd);

        ViewGroup controlsHolder = (ViewGroup) findViewById(R.id.controlsHolder);
        controlsHolder.addView(new ControlsLayPresenter(this, controlsHolder).getView());
        ViewGroup timeHolder = (ViewGroup) findViewById(R.id.timeHolder);
        // This must be set before getEarthQuakes runs below, because getDateQuakes calls swapData
        // on it.
        timeCtrlLayPresenter = new TimeCtrlLayPresenter(this, timeHolder);
        timeHolder.addView(timeCtrlLayPresenter.getView());
        ViewGroup detailHolder = (ViewGroup) findViewById(R.id.detailHolder);
        detailLayPresenter = new DetailLayPresenter(this, detailHolder);
        detailHolder.addView(detailLayPresenter.getView());

        // Both quake sources and the volcano list are requested asynchronously. They may answer in
        // any order, since each writes only its own Const field and layer.
        getEarthQuakes();
        VolcanoApi.with(this).call(new VolcanoApi.OnVolcanoRes() {
            @Override
            public void onVolcanoRes(ArrayList<VolcanoRes> volcanos) {
                // A null answer leaves Const.mVolcanos and the layer as they were.
                if (volcanos == null)
                    return;
                Const.mVolcanos = volcanos;
                // The layer is cleared before it is refilled, so a repeated answer replaces the
                // placemarks instead of duplicating them.
                volcanoLayer.removeAllRenderables();
                for (VolcanoRes volcano : volcanos) {
                    Place place = new Place(volcano);
                    place.setLevelOfDetailSelector(new VolcanoSelector(getResources(), place));
                    volcanoLayer.addRenderable(place);
                }
                wwd.requestRedraw();
            }
        });
    }

    /**
     * The default window: yesterday to tomorrow.
     */
    public void getEarthQuakes() {
        // A call on day D asks for D-1 to D+1 as yyyy-MM-dd strings, so the window spans the day
        // before and the day after.
        String sTime = DateUtil.formatDateTimeFrom(DateUtil.getDateBefore(new Date(), 1), "yyyy-MM-dd");
        String eTime = DateUtil.formatDateTimeFrom(DateUtil.getDateAfter(new Date(), 1), "yyyy-MM-dd");
        getDateQuakes(sTime, eTime);
        // EMSC gets the same window, so both quake layers cover the same days.
        SeismicApi(sTime, eTime);
    }

    public void getDateQuakes(String sTime, String eTime) {
        // The time bar is updated before the request, so it shows the chosen window even if the
        // call fails.
        timeCtrlLayPresenter.swapData(sTime, eTime);
        ApiUtil.getServices(this).query(sTime, eTime, "1").enqueue(new RetrofitCallBack<EarthQuakeRes>() {
            @Override
            public void onSuccess(Call<EarthQuakeRes> call, EarthQuakeRes response) {
                // A null body keeps the previous quakes in Const and on the layer.
                if (response == null)
                    return;
                Const.mEarthQuakes = response.getFeatures();
                showQuakes(usgsLayer, Const.mEarthQuakes);
            }

            // A 401 or a 404 does nothing, so the layer keeps whatever it showed before.
            @Override
            public void onUnauthorized(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {
            }

            @Override
            public void onNotFound(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {
            }
        });
    }

    /**
     * Queries EMSC over the same window. It mirrors getDateQuakes but writes Const.mSeismicEQ and
     * the seismic layer, and it leaves the time bar alone.
     */
    public void SeismicApi(String sTime, String eTime) {
        SeismicApi.with(this).call(sTime, eTime, "1", new SeismicApi.OnSeismicRes() {
            @Override
            public void onSeismicRes(SeismicRes seismicRes) {
                if (seismicRes == null)
                    return;
                Const.mSeismicEQ = seismicRes.getFeatures();
                showQuakes(seismicLayer, Const.mSeismicEQ);
            }
        });
    }

    /**
     * Rebuilds a layer from scratch: each quake becomes a Place scaled by its magnitude and drawn
     * through EatrhSelector, then one redraw covers the whole batch. An empty list just clears the
     * layer.
     */
    private void showQuakes(RenderableLayer layer, List<EarthQuakeEntity> quakes) {
        layer.removeAllRenderables();
        for (EarthQuakeEntity quake : quakes) {
            Place place = new Place(quake);
            place.setLevelOfDetailSelector(new EatrhSelector(getResources(), place));
            layer.addRenderable(place);
        }
        wwd.requestRedraw();
    }

    public boolean isUSGS() {
        return SettingHelper.get(this).getUSGS();
    }

    /**
     * Each show or hide method changes the layer at once and saves the choice, which onCreate
     * reads back on the next start.
     */
    public void addEarthToMap() {
        showLayer(usgsLayer, true);
        SettingHelper.get(this).setUSGS(true);
    }

    public void hideUSGS() {
        showLayer(usgsLayer, false);
        SettingHelper.get(this).setUSGS(false);
    }

    public boolean isEMSC() {
        return SettingHelper.get(this).getEMSC();
    }

    public void addSeismicToMap() {
        showLayer(seismicLayer, true);
        SettingHelper.get(this).setEMSC(true);
    }

    public void hideSeismic() {
        showLayer(seismicLayer, false);
        SettingHelper.get(this).setEMSC(false);
    }

    public boolean isVolcano() {
        return SettingHelper.get(this).getvolcano();
    }

    public void showVolcano() {
        showLayer(volcanoLayer, true);
        SettingHelper.get(this).setvolcano(true);
    }

    public void hideVolcano() {
        showLayer(volcanoLayer, false);
        SettingHelper.get(this).setvolcano(false);
    }

    /**
     * The redraw makes the globe repaint with the new layer state.
     */
    private void showLayer(RenderableLayer layer, boolean show) {
        layer.setEnabled(show);
        wwd.requestRedraw();
    }

    /**
     * Opens the system chooser for plain text; the null title leaves the chooser's default
     * heading.
     */
    public void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The lists and the status page return the "latlong" of the tapped item: the globe moves there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for EarthREQ moves the globe. A "latlong" of
        // "35.5,139.7" sets latitude 35.5 and longitude 139.7, and altitude and heading stay
        // unchanged.
        if (requestCode == EarthREQ && resultCode == RESULT_OK && data != null) {
            LatLng latLng = new LatLng(data.getStringExtra("latlong"));
            wwd.getNavigator().setLatitude(latLng.latitude);
            wwd.getNavigator().setLongitude(latLng.longitude);
            wwd.requestRedraw();
        }
    }
}
