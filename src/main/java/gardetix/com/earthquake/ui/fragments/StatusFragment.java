/*
 * Fills a status screen with the largest earthquakes of today and of the last seven days and with
 * the earthquake nearest the user, all taken from a Statistic supplied through EarthQuakeUtil. On
 * creation it registers a callback that redraws both sections each time a Statistic is delivered,
 * then draws at once from a stored statistic or starts a calculation. If there is no location
 * permission or no known user position in Const.userll, it shows a no-location panel instead. That
 * panel's button opens the system location settings or runs the permission and location flow in
 * setUpLocation. Tapping an earthquake card sends its latlong back to the host activity as
 * RESULT_OK and finishes it.
 */
package gardetix.com.earthquake.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.api.Statistic;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.ui.MainActivity;
import gardetix.com.earthquake.ui.dialog.ProgressD;
import gardetix.com.earthquake.ui.presenter.LargestEarthquakePresenter;
import gardetix.com.earthquake.util.Const;
import gardetix.com.earthquake.util.DateUtil;
import gardetix.com.earthquake.util.EarthQuakeUtil;
import gardetix.com.earthquake.util.LatLng;
import gardetix.com.earthquake.util.SPLocation;
import gardetix.com.earthquake.util.Utils;
import gardetix.com.earthquake.util.premissions.AfterPermissionGranted;
import gardetix.com.earthquake.util.premissions.EasyPermissions;

public class StatusFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

  private LinearLayout nearestLay;
  private LinearLayout largestLay;
  private LinearLayout noLocLay;
  private TextView nertitle;
  private TextView distance;
  private TextView nertime;
  private Statistic statistic;
  private View nearestCv;
  private Button nogps;
  private String sTime;
  private String eTime;
  private static final int RC_LOCATION_PERM = 120;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_status, container, false);
    nearestLay = (LinearLayout) view.findViewById(R.id.nearestLay);
    noLocLay = (LinearLayout) view.findViewById(R.id.noLocLay);
    nogps = (Button) view.findViewById(R.id.nogps);
    nertime = (TextView) view.findViewById(R.id.nertime);
    nertitle = (TextView) view.findViewById(R.id.nertitle);
    distance = (TextView) view.findViewById(R.id.distance);
    largestLay = (LinearLayout) view.findViewById(R.id.largestLay);
    nearestCv = view.findViewById(R.id.nearestCv);
    // The listener is registered before any calculation starts below, so the results come back
    // here. It can fire after the fragment is detached, which is why both fill methods check
    // isAdded.
    EarthQuakeUtil.get(getActivity()).setOnStatisticFound(new EarthQuakeUtil.OnStatisticFound() {
      @Override public void onStatisticFound(Statistic statistic) {
        addLargeView(statistic.getLarg7D(), statistic.getLarg());
        fillNearest(statistic.getNearest());

      }
    });
    statistic = EarthQuakeUtil.get(getActivity()).getStatistic();
    if (statistic != null) {
      addLargeView(statistic.getLarg7D(), statistic.getLarg());
      fillNearest(statistic.getNearest());
    } else {
      EarthQuakeUtil.get(getActivity()).startStatisticCalc();
      // There are three cases: with permission and a known position, the calculation runs; with
      // permission but no position, the button opens location settings; without permission, the
      // button starts the permission request.
      if (EasyPermissions.hasPermissions(getContext(), MainActivity.perms)) {
        if (Const.userll != null) {
          EarthQuakeUtil.get(getActivity()).startStatisticCalc();
        } else {
          noLocLay.setVisibility(View.VISIBLE);
          nearestLay.setVisibility(View.GONE);
          nogps.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
          });
        }
      } else {
        noLocLay.setVisibility(View.VISIBLE);
        nearestLay.setVisibility(View.GONE);
        nogps.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            setUpLocation();
          }
        });
      }
    }
    return view;
  }

  /**
   * A null entity returns early and leaves whichever panel is showing untouched. Otherwise it
   * swaps the no-location panel for the nearest card, formats the time as day/month/year
   * hour:minute and hides any progress dialog that setUpLocation opened.
   */
  private void fillNearest(final EarthQuakeEntity mNearestEntity) {
    if(mNearestEntity==null){
      return;
    }
    // getString, getResources and getActivity below all need the fragment to be attached.
    if(!isAdded()){
      return;
    }
    noLocLay.setVisibility(View.GONE);
    nearestLay.setVisibility(View.VISIBLE);
    nertitle.setText(mNearestEntity.getTitle());
    Date time = DateUtil.GetDefaultDate(mNearestEntity.getTime());
    nertime.setText(DateUtil.formatDateTimeFrom(time, "dd/MM/yyyy HH:mm"));

    LatLng latLngP = new LatLng(mNearestEntity.getLatLong());
    // The distance is measured from the quake's position to Const.userll and followed by the
    // localized "away from you" text.
    distance.setText(Utils.getDistanceString(latLngP, Const.userll) + " " + getString(R.string.awayfromyou));

    nearestCv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent upIntent = new Intent(getContext(), MainActivity.class);
        upIntent.putExtra("latlong",mNearestEntity.getLatLong()
        );
        // The host activity receives the raw latlong string under the key "latlong" in the result
        // Intent.
        getActivity().setResult(Activity.RESULT_OK,upIntent);
        getActivity().finish();
      }
    });
    ProgressD.HideProgressDialog();
  }

  /**
   * The second parameter is today's largest quake and the first is the seven-day one. The layout
   * is cleared first so that repeated statistic callbacks don't stack extra cards. Cards are added
   * in order, today first.
   */
  private void addLargeView(EarthQuakeEntity entity, final EarthQuakeEntity mLagestEntity) {
    if(!isAdded()){
      return;
    }
    largestLay.removeAllViews();
    LargestEarthquakePresenter largestEarthquakePresenter =
        new LargestEarthquakePresenter(getLayoutInflater(null), largestLay);
    largestEarthquakePresenter.swapData(mLagestEntity,getString(R.string.LargestToday));
    largestLay.addView(largestEarthquakePresenter.getView());
    largestEarthquakePresenter.getView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent upIntent = new Intent(getContext(), MainActivity.class);
        upIntent.putExtra("latlong",mLagestEntity.getLatLong()
        );
        getActivity().setResult(Activity.RESULT_OK,upIntent);
        getActivity().finish();

      }
    });
    LargestEarthquakePresenter largestEarthquakePresenter2 =
        new LargestEarthquakePresenter(getLayoutInflater(null), largestLay);
    largestEarthquakePresenter2.swapData(entity,getString(R.string.Largest7D));
    largestLay.addView(largestEarthquakePresenter2.getView());
    // The seven-day card gets a click listener with an empty body.
    largestEarthquakePresenter2.getView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    });

  }
  /**
   * The annotation re-runs this method once the permission with RC_LOCATION_PERM is granted. It
   * shows a progress dialog. A found location is stored in Const.userll and starts the statistic
   * calculation, whose callback reaches fillNearest, which hides the dialog. A null location hides
   * the dialog at once.
   */
  @AfterPermissionGranted(RC_LOCATION_PERM) public void setUpLocation() {
    if (EasyPermissions.hasPermissions(getContext(), MainActivity.perms)) {
      ProgressD.ShowProgressDialog(getActivity(), R.string.loading);
      SPLocation.LocationResult locationResult = new SPLocation.LocationResult() {
        @Override public void gotLocation(Location location) {
          if (location != null) {
            Const.userll = new LatLng(location.getLatitude(), location.getLongitude());
            EarthQuakeUtil.get(getActivity()).startStatisticCalc();
          } else {
            ProgressD.HideProgressDialog();
          }
        }
      };
      SPLocation myLocation = new SPLocation();
      myLocation.getLocation(getActivity(), locationResult);
    } else {
      // Shows the rationale text and asks for MainActivity.perms under RC_LOCATION_PERM, and the
      // answer comes back through onRequestPermissionsResult.
      EasyPermissions.requestPermissions(this, getString(R.string.rationale_location),
          RC_LOCATION_PERM, MainActivity.perms);
    }
  }

  /**
   * Sends a granted location request back into setUpLocation, which now passes its permission
   * check.
   */
  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
    switch (requestCode) {
      case RC_LOCATION_PERM:
        setUpLocation();
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forward results to EasyPermissions
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * A denial leaves the no-location panel up, so its button can ask again.
   */
  @Override public void onPermissionsDenied(int requestCode, List<String> perms) {

  }
}
