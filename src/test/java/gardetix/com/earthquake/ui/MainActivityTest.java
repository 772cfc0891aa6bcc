/*
 * Drives the globe screen. start builds MainActivity and waits until the services have filled the
 * three Const lists. The tests then tap its buttons, touch placemarks at screen points computed
 * from their positions, draw frames into a bitmap, and check the layers' enabled state, texts,
 * toasts and started intents. Settings saved through SettingHelper are checked on a second
 * activity built within the same test.
 */
package gardetix.com.earthquake.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.layer.Layer;
import gov.nasa.worldwind.layer.RenderableLayer;
import gov.nasa.worldwind.render.Renderable;

import gardetix.com.earthquake.AppTest;
import gardetix.com.earthquake.R;
import gardetix.com.earthquake.layers.EatrhSelector;
import gardetix.com.earthquake.layers.VolcanoSelector;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.Place;
import gardetix.com.earthquake.util.Const;
import gardetix.com.earthquake.util.DateUtil;
import gardetix.com.earthquake.util.SettingHelper;

public class MainActivityTest extends AppTest {

    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !Const.mEarthQuakes.isEmpty() && !Const.mSeismicEQ.isEmpty() && !Const.mVolcanos.isEmpty());
        return activity;
    }

    private static WorldWindow globe(Activity activity) {
        // The WorldWindow is the first child of the globe container.
        return (WorldWindow) ((ViewGroup) activity.findViewById(R.id.globe)).getChildAt(0);
    }

    /**
     * The USGS, EMSC and volcano layers, in that order.
     */
    private static List<RenderableLayer> layers(Activity activity) {
        List<RenderableLayer> layers = new ArrayList<>();
        for (Layer layer : globe(activity).getLayers())
            layers.add((RenderableLayer) layer);
        return layers;
    }

    private static List<Place> places(RenderableLayer layer) {
        List<Place> places = new ArrayList<>();
        // Casting to Place throws if the layer holds any other kind of renderable.
        for (Renderable renderable : layer)
            places.add((Place) renderable);
        return places;
    }

    /**
     * 00:00 of the day that many days ago.
     */
    private static long dayStart(int daysAgo) {
        // Formatting the date to "yyyy-MM-dd" and parsing it back drops the time of day. At 15:40,
        // dayStart(1) is yesterday at 00:00 in the default zone.
        String day = DateUtil.formatDateTimeFrom(DateUtil.getDateBefore(new Date(), daysAgo), "yyyy-MM-dd");
        return DateUtil.getDateFromString(day, "yyyy-MM-dd").getTime();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void globeOpensWithTheDaysUsgsQuakesAndTheVolcanoes() throws Exception {
        MainActivity activity = start();
        List<RenderableLayer> layers = layers(activity);
        // Every quake shown at start must be no older than 00:00 yesterday.
        for (EarthQuakeEntity quake : Const.mEarthQuakes)
            assertTrue(quake.getTime() >= dayStart(1));
        assertEquals(Const.mEarthQuakes.size(), places(layers.get(0)).size());
        assertEquals(Const.mVolcanos.size(), places(layers.get(2)).size());
        // The screen opens with USGS and volcanoes on and EMSC off, labelled "Today".
        assertTrue(layers.get(0).isEnabled());
        assertFalse(layers.get(1).isEnabled());
        assertTrue(layers.get(2).isEnabled());
        assertEquals("Today", text(activity, R.id.State));
    }

    @Test
    public void layerButtonsHideAndShowTheirLayersAndAreRemembered() throws Exception {
        MainActivity activity = start();
        // Each button toggles its layer, so from on, off, on, one tap each gives off, on, off. Off
        // is shown in grey_400 and on in black.
        activity.findViewById(R.id.USGS).performClick();
        activity.findViewById(R.id.EMSC).performClick();
        activity.findViewById(R.id.volcano).performClick();
        List<RenderableLayer> layers = layers(activity);
        assertFalse(layers.get(0).isEnabled());
        assertTrue(layers.get(1).isEnabled());
        assertFalse(layers.get(2).isEnabled());
        int grey = activity.getResources().getColor(R.color.grey_400);
        int black = activity.getResources().getColor(R.color.black);
        assertEquals(grey, ((TextView) activity.findViewById(R.id.USGS)).getCurrentTextColor());
        assertEquals(black, ((TextView) activity.findViewById(R.id.EMSC)).getCurrentTextColor());

        // A second activity must rebuild the same layer states, text colour and volcano icon from
        // what SettingHelper saved.
        MainActivity restarted = start();
        layers = layers(restarted);
        assertFalse(layers.get(0).isEnabled());
        assertTrue(layers.get(1).isEnabled());
        assertFalse(layers.get(2).isEnabled());
        assertEquals(grey, ((TextView) restarted.findViewById(R.id.USGS)).getCurrentTextColor());
        assertEquals(R.drawable.ic_volcano_off,
                shadowOf(((ImageView) restarted.findViewById(R.id.volcano)).getDrawable()).getCreatedFromResId());
        assertFalse(SettingHelper.get(restarted).getUSGS());
    }

    /**
     * Taps the globe where the first place of the layer that is drawn on top is.
     */
    private static Place tapFirstPlace(MainActivity activity, RenderableLayer layer) {
        WorldWindow globe = globe(activity);
        for (Place place : places(layer)) {
            // Longitude and latitude are mapped linearly onto the view. On a 1000x500 view,
            // latitude 10 and longitude 20 give x = 500 + 20·1000/360 ≈ 555.6 and y = 250 −
            // 10·500/180 ≈ 222.2.
            float x = (float) (globe.getWidth() / 2.0 + place.getPosition().longitude * globe.getWidth() / 360);
            float y = (float) (globe.getHeight() / 2.0 - place.getPosition().latitude * globe.getHeight() / 180);
            // The point is picked first, so only a place that is on top there gets tapped. A down
            // and an up 50 ms apart at the same point form the tap.
            if (globe.pick(x, y).topPickedObject().getUserObject() == place) {
                long now = SystemClock.uptimeMillis();
                globe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                globe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return place;
            }
        }
        throw new AssertionError("no place can be tapped");
    }

    /**
     * The image scale the place is drawn with after two more frames.
     */
    private static double drawnScale(MainActivity activity, Place place) {
        // Two frames are drawn into a small bitmap so the tapped placemark's attributes are
        // applied before its scale is read.
        for (int frame = 0; frame < 2; frame++)
            globe(activity).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        return place.getAttributes().getImageScale();
    }

    @Test
    public void tapOnAPlacemarkShowsItsDetailCard() throws Exception {
        MainActivity activity = start();
        Place tapped = tapFirstPlace(activity, layers(activity).get(0));
        // A tapped placemark is expected at twice the scale its selector gives it.
        assertEquals(2 * EatrhSelector.getPlacemarkAttributes(activity.getResources(), tapped).getImageScale(),
                drawnScale(activity, tapped), 0);
        EarthQuakeEntity quake = tapped.getEarthQuake();
        assertEquals(quake.getTitle(), text(activity, R.id.title));
        // The detail card shows the magnitude type after the value, unlike list rows.
        assertEquals(quake.getMag() + " " + quake.getMagType(), text(activity, R.id.Magnitude));
        assertEquals(quake.getDepth() + " km", text(activity, R.id.Depth));
        assertEquals(View.VISIBLE, detailView(activity).getVisibility());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing starts a chooser. The real share intent rides in it as EXTRA_INTENT, with the
        // quake's title as its text.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(quake.getTitle(), shared.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.ok).performClick();
        // Idling two seconds lets any delayed hiding of the card run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, detailView(activity).getVisibility());

        // A volcano card shows the description and hides Magnitude.
        Place volcano = tapFirstPlace(activity, layers(activity).get(2));
        assertEquals(volcano.getVolcano().getDescription(), text(activity, R.id.status));
        assertEquals(View.GONE, activity.findViewById(R.id.Magnitude).getVisibility());
        assertEquals(2 * VolcanoSelector.getPlacemarkAttributes(activity.getResources(), volcano).getImageScale(),
                drawnScale(activity, volcano), 0);

        // The zone is set only now, so the Time checked below is formatted in it. Tapping a quake
        // again must bring Magnitude back after the volcano card hid it.
        afternoonAt(quake.getTime());
        tapFirstPlace(activity, layers(activity).get(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Magnitude).getVisibility());
        assertEquals(shownTime(quake.getTime()), text(activity, R.id.Time));
    }

    private static View detailView(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.detailHolder)).getChildAt(0);
    }

    @Test
    public void timeBarGoesBackADayAndForwardAgain() throws Exception {
        MainActivity activity = start();
        List<EarthQuakeEntity> today = Const.mEarthQuakes;
        // Going back a day labels the bar with yesterday as "MMM dd". The list in Const is
        // replaced by a new object, which the waitFor detects by reference.
        activity.findViewById(R.id.downLevel).performClick();
        String yesterday = DateUtil.formatDateTimeFrom(DateUtil.getDateBefore(new Date(), 1), "MMM dd");
        assertEquals(yesterday, text(activity, R.id.State));
        waitFor(() -> Const.mEarthQuakes != today);
        for (EarthQuakeEntity quake : Const.mEarthQuakes)
            assertTrue(quake.getTime() <= dayStart(1));

        activity.findViewById(R.id.upLevel).performClick();
        assertEquals("Today", text(activity, R.id.State));
        // Back on the newest day the up button is dimmed to half alpha.
        assertEquals(0.5f, activity.findViewById(R.id.upLevel).getAlpha(), 0);
    }

    @Test
    public void feedOpensTheListsAndTheirAnswerMovesTheGlobe() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.feed).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EarthQuakesActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.EarthREQ, started.requestCode);

        // The returned "35.5,-120.25" must centre the navigator on exactly that latitude and
        // longitude.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("latlong", "35.5,-120.25"));
        assertEquals(35.5, globe(activity).getNavigator().getLatitude(), 0);
        assertEquals(-120.25, globe(activity).getNavigator().getLongitude(), 0);
    }

    @Test
    public void bellPrivacyAndNewsButtons() throws Exception {
        MainActivity activity = start();
        // Notifications start on, so the first tap turns them off. The second tap turns them back
        // on, each tap showing a toast.
        activity.findViewById(R.id.notifications).performClick();
        assertEquals("Notifications Off", ShadowToast.getTextOfLatestToast());
        assertFalse(SettingHelper.get(activity).getNotification());
        activity.findViewById(R.id.notifications).performClick();
        assertEquals("Notifications On", ShadowToast.getTextOfLatestToast());

        // Privacy opens an ACTION_VIEW intent with some data URI, and news starts NewsActivity.
        activity.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertNotNull(privacy.getData());

        activity.findViewById(R.id.news).performClick();
        assertEquals(NewsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
