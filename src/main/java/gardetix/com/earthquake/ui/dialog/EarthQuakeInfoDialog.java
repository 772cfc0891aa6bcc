/*
 * Shows the details of one earthquake or one volcano record in a dialog with no title, closed by
 * an ok button. Each constructor stores only one of the two records. onCreate, which runs when the
 * dialog is first shown, looks up the views of dialog_info and fills them from whichever record is
 * non-null. For a volcano it hides the labels, depth and magnitude and puts the description in the
 * status field.
 */
package gardetix.com.earthquake.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Date;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.VolcanoRes;
import gardetix.com.earthquake.util.DateUtil;

public class EarthQuakeInfoDialog extends AppCompatDialog {
    private  TextView title;
    private View lableLay;

    private Context context;
    private EarthQuakeEntity earthQuake;
    private VolcanoRes volcanoRes;
    private TextView ok;

    private TextView Time;

    private TextView Location;

    private TextView Depth;

    private TextView Magnitude;

    private TextView status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title has to be removed
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the dialog_info layout visible, without the
        // default window background behind it.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_info);
        lableLay = this.findViewById(R.id.lableLay);
        ok = (TextView) this.findViewById(R.id.ok);
        Time = (TextView) this.findViewById(R.id.Time);
        Location = (TextView) this.findViewById(R.id.Location);
        Depth = (TextView)this.findViewById(R.id.Depth);
        Magnitude = (TextView)this.findViewById(R.id.Magnitude);
        status = (TextView)this.findViewById(R.id.status);
        title = (TextView)this.findViewById(R.id.title);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (earthQuake != null) {
            title.setText(earthQuake.getTitle());
            Date date = DateUtil.GetDefaultDate(earthQuake.getTime());
            Time.setText(DateUtil.formatDateTimeFrom(date, "dd/MM/yyyy HH:mm"));

            String latLong = "Lat,Long: " + earthQuake.getLatLong();
            Location.setText(latLong);
            Depth.setText(earthQuake.getDepth() + " km");
            // Unlike the list card, the dialog shows the magnitude type after the value.
            Magnitude.setText(earthQuake.getMag() + " " + earthQuake.getMagType());
            status.setText(earthQuake.getStatus());
        }
        if (volcanoRes != null) {
            // For a volcano, the label block is hidden here and the depth and magnitude views
            // further down. Latitude and longitude are shown as two separate values.
            lableLay.setVisibility(View.GONE);
            title.setText(volcanoRes.getTitle());

            Date date = DateUtil.GetDefaultDate(volcanoRes.getDate());
            Time.setText(DateUtil.formatDateTimeFrom(date, "dd/MM/yyyy HH:mm"));

            String latLong = "Lat: " + volcanoRes.getLat() + " Long: " + volcanoRes.getLng();
            Location.setText(latLong);
            Depth.setVisibility(View.GONE);
            Magnitude.setVisibility(View.GONE);
            status.setText(volcanoRes.getDescription());
        }

    }

    /**
     * The record fields are read only in onCreate, so they must be set here, before the first
     * show.
     */
    public EarthQuakeInfoDialog(Context context, EarthQuakeEntity earthQuake) {
        super(context);
        this.context = context;
        this.earthQuake = earthQuake;
    }

    public EarthQuakeInfoDialog(Context context, VolcanoRes volcanoRes) {
        super(context);
        this.context = context;
        this.volcanoRes = volcanoRes;
    }
}
