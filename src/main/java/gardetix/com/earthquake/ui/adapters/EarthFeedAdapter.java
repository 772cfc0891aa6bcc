/*
 * Shows a list of earthquake entities as cards in a RecyclerView and turns a tap on a card into
 * the result of the hosting Activity. EarthquakeItemHolder builds and fills each row. A click puts
 * that entity's latlong into an Intent, sets it as RESULT_OK and finishes the Activity, so the
 * list works as a picker for whoever started that Activity for a result.
 */
package gardetix.com.earthquake.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.ui.MainActivity;

public class EarthFeedAdapter extends RecyclerView.Adapter<EarthquakeItemHolder> {

    List<EarthQuakeEntity> mEarthQuakes;
    /**
     * This must be an Activity, not a plain Context, because the click handler calls setResult and
     * finish on it.
     */
    Activity mContext;

    public EarthFeedAdapter(Activity mContext, List<EarthQuakeEntity> earthQuakeEntities) {
        this.mContext = mContext;
        this.mEarthQuakes = earthQuakeEntities;
    }

    @Override
    public EarthquakeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EarthquakeItemHolder(LayoutInflater.from(mContext), parent);
    }
    @Override
    public void onBindViewHolder(EarthquakeItemHolder holder, final int position) {
        holder.fillData(mEarthQuakes.get(position));
        holder.getCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent(mContext, MainActivity.class);
                returnIntent.putExtra("latlong", mEarthQuakes.get(position).getLatLong());
                mContext.setResult(Activity.RESULT_OK, returnIntent);
                mContext.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEarthQuakes.size();
    }
}
