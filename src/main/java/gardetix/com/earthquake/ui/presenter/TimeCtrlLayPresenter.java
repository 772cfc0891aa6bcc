/*
 * Drives a day-stepping control. swapData takes a start and end date as yyyy-MM-dd strings, labels
 * the window and wires up and down arrows. Each arrow logs an analytics event and asks
 * MainActivity to reload for a window shifted by one day. The listeners capture the strings and
 * dates passed to this call, so every tap computes from those values until swapData runs again.
 */
package gardetix.com.earthquake.ui.presenter;

import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Calendar;
import java.util.Date;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.ui.MainActivity;
import gardetix.com.earthquake.util.DateUtil;

public class TimeCtrlLayPresenter  {
    MainActivity activity;
    private View view;
    private AppCompatImageView upLevel,downLevel;
    private TextView State;
    public TimeCtrlLayPresenter(MainActivity context, ViewGroup parent) {
        activity = context;

        view = LayoutInflater.from(context).inflate(R.layout.timectrl_lay, parent, false);
        upLevel=(AppCompatImageView)view.findViewById(R.id.upLevel);
        State=(TextView)view.findViewById(R.id.State);
        downLevel=(AppCompatImageView)view.findViewById(R.id.downLevel);
    }



    public View getView() {
        return view;
    }
    public void swapData(final String sTime, final String eTime) {
        final Date start= DateUtil.getDateFromString(sTime,"yyyy-MM-dd");
        final Date end= DateUtil.getDateFromString(eTime,"yyyy-MM-dd");
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(end);
        // The label uses the day after start and reads Today when that day or the end date is
        // today; otherwise it shows an abbreviated month and day.
        Date indate = DateUtil.getDateAfter(start,1);
        if (DateUtil.isToday(end) || DateUtil.isToday(indate))
        State.setText("Today");
        else
            State.setText(DateUtil.formatDateTimeFrom(indate,"MMM dd"));

        // The up arrow is dimmed to half alpha and made unclickable when the end date is today or
        // tomorrow, so the window cannot advance past tomorrow.
        if (DateUtil.isTomorrow(calendar) || DateUtil.isToday(calendar)) {
            upLevel.setClickable(false);
            upLevel.setAlpha(.5f);
        }else {
            upLevel.setClickable(true);
            upLevel.setAlpha(1f);
        }

        upLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Answers.getInstance().logCustom(new CustomEvent("Time")
                        .putCustomAttribute("Action", "UP"));
                Date end= DateUtil.getDateFromString(eTime,"yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(end);
                // eTime is parsed again here instead of reusing the outer calendar. A tomorrow end
                // does nothing. A today end falls back to getEarthQuakes. Otherwise both bounds
                // move forward a day and both activity loaders get the same window.
                if (!DateUtil.isTomorrow(calendar)) {
                    if (!DateUtil.isToday(calendar)) {
                        String sTime= DateUtil.formatDateTimeFrom(DateUtil.getDateAfter(start,1),"yyyy-MM-dd");
                        String eTime= DateUtil.formatDateTimeFrom(DateUtil.getDateAfter(end,1),"yyyy-MM-dd");
                        activity.getDateQuakes(sTime,eTime);
                        activity.SeismicApi(sTime,eTime);
                    }else
                        activity.getEarthQuakes();
                }
            }
        });
        downLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Answers.getInstance().logCustom(new CustomEvent("Time")
                        .putCustomAttribute("Action", "Down"));
                Date end= DateUtil.getDateFromString(eTime,"yyyy-MM-dd");

                // This checks the calendar captured from swapData. When the end is tomorrow it is
                // replaced by the current moment, so the new end becomes the day before today.
                if (DateUtil.isTomorrow(calendar))
                    end=new Date();

              String  sTime= DateUtil.formatDateTimeFrom(DateUtil.getDateBefore(start,1),"yyyy-MM-dd");
               String Etime= DateUtil.formatDateTimeFrom(DateUtil.getDateBefore(end,1),"yyyy-MM-dd");
                activity.getDateQuakes(sTime,Etime);
                activity.SeismicApi(sTime,Etime);
            }
        });
    }
}
