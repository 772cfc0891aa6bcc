/*
 * Shows a list of earthquake entries that can switch between two static lists on Const:
 * mEarthQuakes for the USGS tab and mSeismicEQ for the EMSC tab. A tab click first calls the
 * matching show method, which sets the selection flags and swaps in a new adapter, then calls
 * check, which colours both tabs from those flags. The view opens on the USGS list.
 */
package gardetix.com.earthquake.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.ui.adapters.EarthFeedAdapter;
import gardetix.com.earthquake.util.Const;

public class EarthListFragment extends Fragment {
  private RecyclerView recyclerview;
  private TextView EMSC;
  private TextView USGS;

  /**
   * The show methods keep these two flags opposite. They start with USGS selected so the first
   * check, which runs before ShowUSGS, already colours the tabs correctly.
   */
  private boolean isEMSC=false;
  private boolean isUSGS=true;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_earth_quakes, container, false);
    EMSC = (TextView) view.findViewById(R.id.EMSC);
    USGS = (TextView) view.findViewById(R.id.USGS);

    recyclerview = (RecyclerView) view.findViewById(R.id.recycler_view);
    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    EMSC.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ShowEMSC();
        // check runs after ShowEMSC because it reads the flags that ShowEMSC has just set.
        check();
      }
    });
    USGS.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ShowUSGS();
        check();
      }
    });
    check();
    ShowUSGS();
    return view;
  }
  /**
   * Gives the selected tab the primary colour and the other tab grey_200_tran. The text is white
   * in both states, so only the background shows which tab is selected.
   */
  private void check(){
    if(isEMSC){
      EMSC.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
      EMSC.setTextColor(getResources().getColor(R.color.white));
    }else{
      EMSC.setBackgroundColor(getResources().getColor(R.color.grey_200_tran));
      EMSC.setTextColor(getResources().getColor(R.color.white));
    }
    if(isUSGS){
      USGS.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
      USGS.setTextColor(getResources().getColor(R.color.white));
    }else{
      USGS.setBackgroundColor(getResources().getColor(R.color.grey_200_tran));
      USGS.setTextColor(getResources().getColor(R.color.white));
    }

  }
  /**
   * The flags change even when the list is null, so the highlight moves while the old adapter
   * stays in place.
   */
  public void ShowEMSC(){
    isEMSC=true;
    isUSGS=false;
    // On a null list the adapter is left as is; an empty one shows an empty list.
    if(Const.mSeismicEQ!=null) {
      EarthFeedAdapter feedAdapter = new EarthFeedAdapter(getActivity(), Const.mSeismicEQ);
      recyclerview.setAdapter(feedAdapter);
    }
  }

  public  void ShowUSGS(){
    isUSGS=true;
    isEMSC=false;
    // A null list leaves the current adapter in place, just as ShowEMSC does.
    if(Const.mEarthQuakes!=null) {
      EarthFeedAdapter feedAdapter = new EarthFeedAdapter(getActivity(), Const.mEarthQuakes);
      recyclerview.setAdapter(feedAdapter);
    }
  }

}
