/*
 * Lists volcano entries from the static Const.mVolcanos. It reuses the earthquake list layout with
 * the source-switch bar hidden.
 */
package gardetix.com.earthquake.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.ui.adapters.VolFeedAdapter;
import gardetix.com.earthquake.util.Const;

public class VolcanoListFragment extends Fragment {
  private RecyclerView recyclerview;
  private VolFeedAdapter feedAdapter;
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_earth_quakes, container, false);
    recyclerview = (RecyclerView) view.findViewById(R.id.recycler_view);
    View ctrllay = view.findViewById(R.id.ctrlLay);
    // The EMSC/USGS bar in this shared layout means nothing for volcanoes, so it is hidden.
    ctrllay.setVisibility(View.GONE);
    // A RecyclerView without a layout manager lays out no rows, so a null or empty list shows an
    // empty screen even though the adapter is still set.
    if(Const.mVolcanos!=null&&!Const.mVolcanos.isEmpty()) {
      recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    feedAdapter = new VolFeedAdapter(getActivity(), Const.mVolcanos);
    recyclerview.setAdapter(feedAdapter);
    return view;
  }


}
