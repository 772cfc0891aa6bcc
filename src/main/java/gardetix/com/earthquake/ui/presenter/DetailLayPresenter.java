/*
 * Controls a detail card that overlays the map for one selected earthquake or volcano and stays
 * hidden until an update method fills it. Both update paths reuse the same text views, store the
 * item's title in ShareText for the share button and then fade the card in. The OK button fades it
 * out again.
 */
package gardetix.com.earthquake.ui.presenter;

import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.Date;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.VolcanoRes;
import gardetix.com.earthquake.ui.MainActivity;
import gardetix.com.earthquake.util.DateUtil;

public class DetailLayPresenter {
  private TextView ok;
  private TextView title;
  private TextView Time;
  private TextView Location;
  private TextView Depth;
  private TextView Magnitude;
  private TextView status;
  private View lableLay;
  MainActivity activity;
  private EarthQuakeEntity earthQuake;
  private VolcanoRes volcanoRes;
  private final View view;
  /**
   * Each non-null update overwrites this, so share sends the title of the item last shown.
   */
  String ShareText="";

  public DetailLayPresenter(final MainActivity pctx, ViewGroup container) {
    this.activity = pctx;
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    view = LayoutInflater.from(pctx).inflate(R.layout.earthq_detail, container, false);

    lableLay =  view.findViewById(R.id.lableLay);
    ok = (TextView) view.findViewById(R.id.ok);
    Time = (TextView) view.findViewById(R.id.Time);
    Location = (TextView) view.findViewById(R.id.Location);
    Depth = (TextView) view.findViewById(R.id.Depth);
    Magnitude = (TextView) view.findViewById(R.id.Magnitude);
    status = (TextView) view.findViewById(R.id.status);
    title = (TextView) view.findViewById(R.id.title);

    ok.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    // The card starts hidden; show makes it visible.
    view.setVisibility(View.GONE);

    view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        activity.share(ShareText);
      }
    });
  }


  /**
   * A null entity changes nothing and leaves the card as it was. As an example, a magnitude of 4.5
   * with type mb displays as "4.5 mb", and the location shows the raw latlong string after
   * "Lat,Long: ".
   */
  public void updateEarthQuake(EarthQuakeEntity mEQ) {
    this.earthQuake = mEQ;
    if (this.earthQuake != null) {
      ShareText=earthQuake.getTitle();

      title.setText(earthQuake.getTitle());
      Date time = DateUtil.GetDefaultDate(earthQuake.getTime());
      Time.setText(DateUtil.formatDateTimeFrom(time, "dd/MM/yyyy HH:mm"));
     String la="Lat,Long: "+ earthQuake.getLatLong();
      Location.setText(la);
      // These views are shown again here because a previous volcano update may have hidden them.
      lableLay.setVisibility(View.VISIBLE);
      Depth.setVisibility(View.VISIBLE);
      Magnitude.setVisibility(View.VISIBLE);
      Depth.setText(earthQuake.getDepth() + " km");
      Magnitude.setText(earthQuake.getMag() + " "+ earthQuake.getMagType());
      status.setText(earthQuake.getStatus());
      show();
    }
  }
  /**
   * A null argument is ignored. Volcanoes have no depth or magnitude, so those rows and the label
   * row are hidden, latitude and longitude are shown separately and the description fills the
   * status field.
   */
  public void updateVolcano(VolcanoRes data) {
    this.volcanoRes = data;
    if (this.volcanoRes != null) {
      ShareText=volcanoRes.getTitle();
      lableLay.setVisibility(View.GONE);
      title.setText(volcanoRes.getTitle());
      Date time = DateUtil.GetDefaultDate(volcanoRes.getDate());
      Time.setText(DateUtil.formatDateTimeFrom(time, "dd/MM/yyyy HH:mm"));
      String la="Lat: "+ volcanoRes.getLat()+" Long: "+volcanoRes.getLng();
      Location.setText(la);
      Depth.setVisibility(View.GONE);
      Magnitude.setVisibility(View.GONE);
      status.setText(volcanoRes.getDescription());
      show();
    }
  }
  /**
   * Fades the card from opaque to transparent over 1000 ms with an accelerating curve. The view is
   * set to GONE only when the animation ends, so it stays visible during the fade.
   */
  public void dismiss() {

    Animation animation = new AlphaAnimation(1.0f, 0.0f);
    animation.setInterpolator(new AccelerateInterpolator());
    animation.setDuration(1000);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    view.startAnimation(animation);
  }
  /**
   * Visibility is set before the animation starts because a GONE view is not drawn. Each call
   * restarts the 1000 ms fade-in even if the card is already visible.
   */
  private void show(){
    Animation animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setInterpolator(new DecelerateInterpolator());
    animation.setDuration(1000);
    view.setVisibility(View.VISIBLE);
    view.startAnimation(animation);
  }

  public View getView() {
    return view;
  }
}
