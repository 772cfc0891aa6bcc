/*
 * Holds the views of one earthquake_item card and fills them from an EarthQuakeEntity. The
 * inflater constructor inflates the layout without attaching it to the parent, as RecyclerView
 * expects. The View constructor then looks up each child once, so fillData can set text on every
 * bind without further lookups. fillData writes the title, formatted time, position, depth,
 * magnitude and status, and picks the color of the strongColor strip from the magnitude.
 */
package gardetix.com.earthquake.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.util.DateUtil;
import gardetix.com.earthquake.util.Utils;

public class EarthquakeItemHolder  extends RecyclerView.ViewHolder {
    /**
     * The whole card; the adapter attaches its click listener to this view.
     */
    private final View cardView;
    private TextView title;
    private View strongColor;
    private TextView status;
    private TextView Magnitude;
    private TextView Depth;
    private TextView Location;
    private TextView Time;

    public EarthquakeItemHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater.inflate(R.layout.earthquake_item, parent, false));
    }

    public EarthquakeItemHolder(View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        this.title = (TextView)view.findViewById(R.id.title);
        this.strongColor = view.findViewById(R.id.strongColor);
        this.status = (TextView)view .findViewById(R.id.status);
        this.Magnitude = (TextView)view.findViewById(R.id.Magnitude);
        this.Depth = (TextView)view.findViewById(R.id.Depth);
        this.Location = (TextView)view.findViewById(R.id.Location);
        this.Time = (TextView)view.findViewById(R.id.Time);
    }



    public TextView getStatus() {
        return status;
    }

    public TextView getTime() {
        return Time;
    }


    public TextView getTitle() {
        return title;
    }

    public View getStrongColor() {
        return strongColor;
    }

    public TextView getMagnitude() {
        return Magnitude;
    }

    public TextView getDepth() {
        return Depth;
    }

    public TextView getLocation() {
        return Location;
    }

    public void fillData(EarthQuakeEntity earthQuakeEntity) {
        // A null entity changes nothing, so a recycled card keeps the text and color of the row it
        // showed last.
        if (earthQuakeEntity != null) {
            title.setText(earthQuakeEntity.getTitle());
            Date date = DateUtil.GetDefaultDate(earthQuakeEntity.getTime());
            Time.setText(DateUtil.formatDateTimeFrom(date, "dd/MM/yyyy HH:mm"));
            String latLong = "LatLong: " + earthQuakeEntity.getLatLong();
            Location.setText(latLong);
            Depth.setText(earthQuakeEntity.getDepth() + " km");
            Magnitude.setText(earthQuakeEntity.getMag() + " ");
            status.setText(earthQuakeEntity.getStatus());
            double mag = earthQuakeEntity.getMag();
            // The tests run in order and neighboring ranges share endpoints such as 3.9 and 4.9,
            // so a magnitude on a shared endpoint gets the color of the first range
            // Utils.isBetween accepts. For example, 5.0 fails the first two ranges, matches 4.9 to
            // 5.5 and gets Moderate.
            if (Utils.isBetween(mag, 3.0, 3.9)) {
                strongColor.setBackgroundColor(strongColor.getResources().getColor(R.color.Minor));
            } else if (Utils.isBetween(mag, 3.9, 4.9)) {
                strongColor.setBackgroundColor(strongColor.getResources().getColor(R.color.Light));
            } else if (Utils.isBetween(mag, 4.9, 5.5)) {
                strongColor.setBackgroundColor(strongColor.getResources().getColor(R.color.Moderate));
            } else if (Utils.isBetween(mag, 5.5, 6.9)) {
                strongColor.setBackgroundColor(strongColor.getResources().getColor(R.color.Strong));
            } else if (Utils.isBetween(mag, 6.9, 10.0)) {
                strongColor.setBackgroundColor(strongColor.getResources().getColor(R.color.Major));
            } else {
                strongColor.setBackgroundColor(strongColor.getResources().getColor(R.color.Minor));
            }
        }
    }

    public View getCardView() {
        return cardView;
    }
}
