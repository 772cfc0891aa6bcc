/*
 * Builds the map's control bar and wires each button to MainActivity: toggles for the EMSC, USGS
 * and volcano layers, a feed screen, a notification switch, a privacy page in the browser and a
 * news screen. Each layer toggle reads the current state from the activity, calls the activity's
 * show or hide method, then runs checkOnOff, which restyles every toggle from the activity's state
 * again. The notification flag lives in SettingHelper, and checkNotif both tints the bell icon and
 * passes the flag to OneSignal. The caller adds getView() to its own layout.
 */
package gardetix.com.earthquake.ui.presenter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OneSignal;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.EarthQuakeItem;
import gardetix.com.earthquake.ui.EarthQuakesActivity;
import gardetix.com.earthquake.ui.MainActivity;
import gardetix.com.earthquake.ui.NewsActivity;
import gardetix.com.earthquake.util.SettingHelper;
import gardetix.com.earthquake.util.logger.L;

public class ControlsLayPresenter {
  private EarthQuakeItem data;
  MainActivity activity;

  private AppCompatImageView feed;
  private TextView EMSC;
  private TextView USGS;
  private AppCompatImageView notifications;
  private AppCompatImageView privacy;
  private AppCompatImageView news;
  private AppCompatImageView volcano;
  private final View view;

  public ControlsLayPresenter(final MainActivity pctx, ViewGroup container) {
    this.activity = pctx;
    // This is enabled before inflating so the AppCompatImageViews can load vector drawables such
    // as the volcano icon.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    view = LayoutInflater.from(pctx).inflate(R.layout.controls_lay, container, false);

    feed = (AppCompatImageView) view.findViewById(R.id.feed);
    volcano = (AppCompatImageView) view.findViewById(R.id.volcano);
    notifications = (AppCompatImageView) view.findViewById(R.id.notifications);
    privacy = (AppCompatImageView) view.findViewById(R.id.privacy);
    news = (AppCompatImageView) view.findViewById(R.id.news);
    EMSC = (TextView) view.findViewById(R.id.EMSC);
    USGS = (TextView) view.findViewById(R.id.USGS);
    // checkOnOff on the next line replaces this icon to match the activity's volcano state.
    volcano.setImageResource(R.drawable.ic_volcano);
    checkOnOff();

    // checkOnOff runs after the toggle so the icon follows whatever state the activity now
    // reports.
    volcano.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!activity.isVolcano()) {
          activity.showVolcano();
        } else {
          activity.hideVolcano();
        }
        checkOnOff();
      }
    });
    // Turns the seismic layer on when the activity reports it off, and off otherwise.
    EMSC.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(!activity.isEMSC()) {
          activity.addSeismicToMap();
        }else{
          activity.hideSeismic();
        }
        checkOnOff();
      }
    });
    USGS.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(!activity.isUSGS()) {
          activity.addEarthToMap();
        }else{
          activity.hideUSGS();
        }
        checkOnOff();
      }
    });
    feed.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent mainIntent = new Intent(activity, EarthQuakesActivity.class);
        // The request code EarthREQ lets MainActivity match the result that the opened screen
        // returns.
        activity.startActivityForResult(mainIntent,MainActivity.EarthREQ);

      }
    });
    // This sets the bell's starting tint and also pushes the stored flag to OneSignal once at
    // construction.
    checkNotif();
    notifications.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The flag is flipped and read back, so the toast suffix " On" or " Off" shows the value
        // now stored.
        SettingHelper.get(activity).setNotifications(!SettingHelper.get(activity).getNotification());
        String msg="";
        if(SettingHelper.get(activity).getNotification()){
          msg=" On";
        }else{
          msg=" Off";
        }
        Toast.makeText(activity, activity.getString(R.string.notificationOn) + msg,
            Toast.LENGTH_SHORT).show();
        checkNotif();
      }
    });
    privacy.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent browserIntent =
            new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-policy.example/privacy_policy.html"));
        activity.startActivity(browserIntent);

      }
    });
    news.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NewsActivity.Companion.navigate(activity);
      }
    });

  }
  /**
   * The bell is tinted Moderate when notifications are on and grey_200 when off. API 21 and up use
   * DrawableCompat.setTint; older versions apply an SRC_IN colour filter. Every call also sets the
   * OneSignal subscription, so each toggle updates push delivery.
   */
  private void checkNotif(){
    boolean isNoti=SettingHelper.get(activity).getNotification();
    L.e("isNoti",""+isNoti);
    if(isNoti){
      Drawable wrappedDrawable =
          activity.getResources().getDrawable(R.drawable.ic_notifications);
      int color=ContextCompat.getColor(activity, R.color.Moderate);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        DrawableCompat.setTint(wrappedDrawable,color);
      }
      else{
        // mutate keeps the colour filter from spreading to other drawables that share this
        // resource's state.
        wrappedDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
      }
      notifications.setImageDrawable(wrappedDrawable);
    }else{
      Drawable wrappedDrawable =
          activity.getResources().getDrawable(R.drawable.ic_notifications);
      int color=ContextCompat.getColor(activity, R.color.grey_200);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        DrawableCompat.setTint(wrappedDrawable,color);
      }
      else{
        wrappedDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
      }
      notifications.setImageDrawable(wrappedDrawable);
    }
    OneSignal.setSubscription(SettingHelper.get(activity).getNotification());

  }


  /**
   * Each active source gets a grey_200 background with black text, and each inactive one a
   * grey_200_tran background with grey_400 text. The volcano icon switches between its on and off
   * images.
   */
  private void checkOnOff() {
    if (activity.isEMSC()) {
      EMSC.setBackgroundColor(activity.getResources().getColor(R.color.grey_200));
      EMSC.setTextColor(activity.getResources().getColor(R.color.black));
    } else {
      EMSC.setBackgroundColor(activity.getResources().getColor(R.color.grey_200_tran));
      EMSC.setTextColor(activity.getResources().getColor(R.color.grey_400));
    }
    if (activity.isUSGS()) {
      USGS.setBackgroundColor(activity.getResources().getColor(R.color.grey_200));
      USGS.setTextColor(activity.getResources().getColor(R.color.black));
    } else {
      USGS.setBackgroundColor(activity.getResources().getColor(R.color.grey_200_tran));
      USGS.setTextColor(activity.getResources().getColor(R.color.grey_400));
    }
    if (activity.isVolcano()) {
      volcano.setImageResource(R.drawable.ic_volcano);
    } else {
      volcano.setImageResource(R.drawable.ic_volcano_off);
    }
  }

  public View getView() {
    return view;
  }

}
