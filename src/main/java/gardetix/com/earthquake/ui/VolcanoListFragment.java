/*
 * Shows the volcano list held in the shared Const.mVolcanos in a RecyclerView, reusing the
 * earthquake list layout with its control bar hidden.
 */
package gardetix.com.earthquake.ui;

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

    public VolcanoListFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_earth_quakes, container, false);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // The reused layout carries a control panel this list doesn't use, so GONE removes it from
        // layout rather than leaving blank space.
        rootView.findViewById(R.id.ctrlLay).setVisibility(View.GONE);

        // The vertical layout manager is attached only when the shared list has at least one
        // entry.
        if( Const.mVolcanos != null && !Const.mVolcanos.isEmpty()){
            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        }
        // The adapter is built from Const.mVolcanos on every view creation, whatever that field
        // then holds.
        feedAdapter = new VolFeedAdapter(getActivity(), Const.mVolcanos);
        recyclerview.setAdapter(feedAdapter);
        return rootView;
    }
}
