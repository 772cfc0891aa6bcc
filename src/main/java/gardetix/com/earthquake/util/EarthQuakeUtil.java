/*
 * Builds one Statistic by chaining asynchronous calls: startStatisticCalc fixes a window from
 * yesterday to tomorrow, a count call gates a list query, that list and then the features from
 * SeismicApi are pooled in mAll, and calcNearest picks the nearest and largest quakes. A last
 * query over the past seven days adds that week's largest, and only then is the listener told. One
 * instance is shared through get(), and sTime, eTime, mAll and statistic are fields each step
 * reads after the step before writes them. A not-found, unauthorized or over-limit answer ends the
 * chain without calling the listener.
 */
package gardetix.com.earthquake.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

import gardetix.com.earthquake.api.ApiUtil;
import gardetix.com.earthquake.api.SeismicApi;
import gardetix.com.earthquake.api.Statistic;
import gardetix.com.earthquake.api.util.RetrofitCallBack;
import gardetix.com.earthquake.responce.CountRes;
import gardetix.com.earthquake.responce.EarthQuakeEntity;
import gardetix.com.earthquake.responce.EarthQuakeRes;
import gardetix.com.earthquake.responce.SeismicRes;

public class EarthQuakeUtil {

    /**
     * Holds the application context of the first Activity passed to get().
     */
    private static EarthQuakeUtil INS;

    /**
     * Emptied when a run's USGS answer arrives, so it holds that answer and the EMSC one after it.
     */
    private ArrayList<EarthQuakeEntity> mAll = new ArrayList<>();
    /**
     * The application context, so the shared instance does not hold on to the Activity.
     */
    private Context context;
    /**
     * Query window bounds as yyyy-MM-dd, set by startStatisticCalc and read by the count, query
     * and SeismicApi calls.
     */
    private String sTime;
    private String eTime;
   /**
    * Called once per completed run with the finished Statistic; it may be null, which the code
    * checks before calling.
    */
   OnStatisticFound onStatisticFound;
   /**
    * Null until calcNearest first runs with data; each later run replaces it.
    */
   private Statistic statistic;

    private EarthQuakeUtil(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    public void setOnStatisticFound(OnStatisticFound onStatisticFound) {
        this.onStatisticFound = onStatisticFound;
    }

    /**
     * Only the first Activity's context is kept; later calls return that instance and ignore their
     * argument.
     */
    public static EarthQuakeUtil get(Activity activity) {
        if (INS == null) {
            INS = new EarthQuakeUtil(activity);
        }
        return INS;
    }

    public void startStatisticCalc() {
        // Formatting to whole days drops the time of day, so the window covers three calendar days
        // around today.
        sTime = DateUtil.formatDateTimeFrom(DateUtil.getDateBefore(new Date(), 1), "yyyy-MM-dd");
        eTime = DateUtil.formatDateTimeFrom(DateUtil.getDateAfter(new Date(), 1), "yyyy-MM-dd");
        getEatrhQUSGS();
    }

    private void getEatrhQUSGS() {
        ApiUtil.getServices(context).count(sTime, eTime, "1").enqueue(new RetrofitCallBack<CountRes>() {
            @Override
            public void onSuccess(Call<CountRes> call, CountRes response) {
                // The list is fetched only when the count is under the server's limit; otherwise
                // the run stops here.
                if (response.getCount() < response.getMaxAllowed()) {
                    ApiUtil.getServices(context).query(sTime, eTime, "1").enqueue(new RetrofitCallBack<EarthQuakeRes>() {
                        @Override
                        public void onSuccess(Call<EarthQuakeRes> call, EarthQuakeRes response) {
                            // Clearing here rather than in startStatisticCalc keeps the previous
                            // run's data until a new answer arrives.
                            mAll.clear();
                            mAll.addAll(response.getFeatures());
                            getEMSC();
                        }

                        @Override
                        public void onNotFound(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {
                        }

                        @Override
                        public void onUnauthorized(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {
                        }
                    });
                }
            }

            @Override
            public void onNotFound(Call<CountRes> call, Response<CountRes> response) {
            }

            @Override
            public void onUnauthorized(Call<CountRes> call, Response<CountRes> response) {
            }
        });
    }

    private void getEMSC() {

        SeismicApi.with(context).call(sTime, eTime, "1", new SeismicApi.OnSeismicRes() {
            @Override
            public void onSeismicRes(SeismicRes seismicRes) {
                // Appends to the list filled by the query, so quakes from both sources are
                // compared together.
                mAll.addAll(seismicRes.getFeatures());
                calcNearest();
            }
        });

    }


    private void getLageestin7D() {
        String startD = DateUtil.formatDateTimeFrom(DateUtil.getDateBefore(new Date(),7), "yyyy-MM-dd");
        String endD = DateUtil.formatDateTimeFrom(new Date(), "yyyy-MM-dd");

        // Uses its own seven-day window instead of sTime and eTime, and a different third
        // argument.
        ApiUtil.getServices(context).query(startD, endD, "4").enqueue(new RetrofitCallBack<EarthQuakeRes>() {
            @Override
            public void onSuccess(Call<EarthQuakeRes> call, EarthQuakeRes response) {
                // A quake replaces the pick only with a strictly higher magnitude, so ties keep
                // the first and entity stays null if none is above zero.
                double mag = 0;
                EarthQuakeEntity entity = null;
                for (EarthQuakeEntity e : response.getFeatures()) {
                    if (e.getMag() > mag) {
                        mag = e.getMag();
                        entity = e;
                    }
                }
                // statistic was created by calcNearest, the only caller, just before this request.
                statistic.setLarg7D(entity);
                if(onStatisticFound!=null)
                    onStatisticFound.onStatisticFound(statistic);
            }

            @Override
            public void onNotFound(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {
            }

            @Override
            public void onUnauthorized(Call<EarthQuakeRes> call, Response<EarthQuakeRes> response) {
            }
        });
    }

    /**
     * Null before any run reaches calcNearest with data, and between calcNearest and the seven-day
     * answer the Statistic lacks its seven-day field.
     */
    public Statistic getStatistic() {
        return statistic;
    }

    private void calcNearest() {

        // An empty pool ends the run without a Statistic or a listener call.
        if (!mAll.isEmpty()) {
            // Starts far above any expected distance so the first quake checked becomes the
            // nearest.
            double min_dist = 10000000000.00;
            EarthQuakeEntity earthQuakeEntity = null;
            EarthQuakeEntity large = null;
            double large_mag = 0;
            for (EarthQuakeEntity e : mAll) {
                // Without a user position the nearest stays null, but the largest is still found.
                if(Const.userll!=null){
               double dis = Utils.getDistance(new LatLng(e.getLatLong()), Const.userll);
               if (min_dist > dis) {
                min_dist = dis;
                earthQuakeEntity = e;
             }}
                if (e.getMag() > large_mag) {
                    large_mag = e.getMag();
                    large = e;
                }
            }
            statistic = new Statistic();

            statistic.setLarg(large);
            statistic.setNearest(earthQuakeEntity);
            getLageestin7D();

        }
    }

    public interface OnStatisticFound {

        void onStatisticFound(Statistic statistic);

    }
}
