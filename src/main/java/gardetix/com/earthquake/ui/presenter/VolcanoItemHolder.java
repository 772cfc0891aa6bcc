/*
 * Holds one volcano row for a RecyclerView. The constructors inflate or receive the row view and
 * cache its title, location and time text views. fillData copies a VolcanoRes into them. The
 * getters expose the cached views so callers can change them directly.
 */
package gardetix.com.earthquake.ui.presenter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.VolcanoRes;
import gardetix.com.earthquake.util.DateUtil;

public class VolcanoItemHolder extends RecyclerView.ViewHolder {
	private CardView cardView;
	private TextView title,Location,Time;
	public VolcanoItemHolder(LayoutInflater inflater, ViewGroup parent) {
		this(inflater.inflate(R.layout.volcano_item, parent, false));
	}


	public VolcanoItemHolder(View view) {
		super(view);
		cardView = (CardView) view.findViewById(R.id.card_view);
		title = (TextView) cardView.findViewById(R.id.title);
		Location = (TextView) cardView.findViewById(R.id.Location);
		Time = (TextView) cardView.findViewById(R.id.Time);

	}

	public TextView getLocation() {
		return Location;
	}

	public CardView getCardView() {
		return cardView;
	}

	public TextView getTime() {
		return Time;
	}

	public TextView getTitle() {
		return title;
	}
	public void fillData(VolcanoRes item) {
		title.setText(item.getTitle());
		// The location text is the item's lat/long string exactly as the entity returns it.
		Location.setText(item.getLatLong());
		Date date= DateUtil.GetDefaultDate(item.getDate());
		// Uses the same 24-hour "dd/MM/yyyy HH:mm" format as the earthquake card.
		Time.setText(DateUtil.formatDateTimeFrom(date,"dd/MM/yyyy HH:mm"));
	}


	
}
