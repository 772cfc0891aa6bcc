/*
 * Shows a list of volcano records as cards in a RecyclerView, using VolcanoItemHolder to build and
 * fill each row. Tapping a card returns that record's latlong to the caller of the hosting
 * Activity: the value goes into an Intent under "latlong", the Intent is set as RESULT_OK, and the
 * Activity is finished. It works the same way as the earthquake adapter, with a different data
 * type and holder.
 */
package gardetix.com.earthquake.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import gardetix.com.earthquake.responce.VolcanoRes;
import gardetix.com.earthquake.ui.MainActivity;
import gardetix.com.earthquake.ui.presenter.VolcanoItemHolder;

public class VolFeedAdapter extends RecyclerView.Adapter<VolcanoItemHolder> {

    /**
     * An Activity is needed because clicks call setResult and finish on it.
     */
    Activity mContext;
    List<VolcanoRes> volcanoResList;

    public VolFeedAdapter(Activity mContext, List<VolcanoRes> volcanoResList) {
        this.mContext = mContext;
        this.volcanoResList = volcanoResList;
    }

    @Override
    public VolcanoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolcanoItemHolder(LayoutInflater.from(mContext), parent);
    }
    @Override
    public void onBindViewHolder(VolcanoItemHolder holder, final int position) {
        holder.fillData(volcanoResList.get(position));
        holder.getCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent(mContext, MainActivity.class);
                returnIntent.putExtra("latlong", volcanoResList.get(position).getLatLong());
                mContext.setResult(Activity.RESULT_OK, returnIntent);
                mContext.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return volcanoResList.size();
    }
}
