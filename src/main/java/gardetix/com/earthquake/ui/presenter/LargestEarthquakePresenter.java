/*
 * Shows one earthquake on an inflated card with a caption, the quake's title and its time. The
 * constructors look up the card's text views once. swapData stores the entity, calls refresh to
 * show or hide the root view, and fills the texts only when the entity is non-null.
 */
package gardetix.com.earthquake.ui.presenter;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.util.DateUtil;

public class LargestEarthquakePresenter {

	private EarthQuakeEntity data;
	private View itemView;
	private CardView cardView;
	private TextView title,time,cardTitle;

	public LargestEarthquakePresenter(LayoutInflater inflater, ViewGroup parent) {
		this(inflater.inflate(R.layout.largest_earthquake, parent, false));
	}


	public LargestEarthquakePresenter(View view) {
		itemView=view;
		cardView = (CardView) itemView.findViewById(R.id.card_view);
		cardTitle = (TextView) cardView.findViewById(R.id.cardTitle);
		title=(TextView) cardView.findViewById(R.id.title);
	time=(TextView) cardView.findViewById(R.id.time);
	}

	public EarthQuakeEntity getData() {
		return data;
	}

	public void refresh() {
		if (data != null) {
			itemView.setVisibility(View.VISIBLE);
		}else {

			itemView.setVisibility(View.GONE);

		}
	}
	/**
	 * When data is null the card is hidden, card_title is ignored and the previous texts stay in
	 * the views.
	 */
	public void swapData(EarthQuakeEntity data,String card_title) {
		this.data = data;
		refresh();
		if (data != null) {
			cardTitle.setText(card_title);
			title.setText(data.getTitle());
			// The raw time goes through DateUtil.GetDefaultDate and is then shown as
			// day/month/year with a 24-hour clock.
			Date date= DateUtil.GetDefaultDate(data.getTime());
			time.setText(DateUtil.formatDateTimeFrom(date,"dd/MM/yyyy HH:mm"));
		}
	}

	public View getView() {
		return itemView;
	}
	



}
