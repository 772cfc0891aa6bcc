/*
 * Fetches earthquake events from the seismic portal's FDSN event endpoint and hands the parsed
 * SeismicRes to a listener. with returns one shared instance, and the Retrofit service is static
 * and built only once, using the first Context for its cache path. call enqueues an asynchronous
 * request, and only a successful response reaches the listener. Results are ordered by magnitude
 * and capped at 30 events.
 */
package gardetix.com.earthquake.api;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import gardetix.com.earthquake.api.util.RetrofitCallBack;
import gardetix.com.earthquake.api.util.interceptors.LoggingInterceptor;
import gardetix.com.earthquake.responce.SeismicRes;
import gardetix.com.earthquake.util.Utils;

public class SeismicApi {
    private static final String PRO_API_URL ="http://www.seismicportal.eu/fdsnws/event/1/";

    private static Seismic mServices;
    private static SeismicApi instance;
    public interface OnSeismicRes {
        void onSeismicRes(SeismicRes seismicRes);
    }

    /**
     * The instance is created lazily, so later Contexts are ignored.
     */
    public static SeismicApi with(Context context) {
        if (instance == null) {
            instance = new SeismicApi(context);
        }
        return instance;
    }

    public SeismicApi(Context context) {
        if (mServices == null)
            setRetrofitAdapter(context);
    }

    /**
     * The strings are sent exactly as given, so minmag "4.5" becomes minmag=4.5 in the query.
     * Their format must match what the server accepts.
     */
    public void call(String sdate,String edate,String minmag, final OnSeismicRes listener) {
        mServices.query(sdate,edate,minmag).enqueue(new RetrofitCallBack<SeismicRes>() {
            @Override
            public void onSuccess(Call<SeismicRes> call, SeismicRes response) {
                // Only a parsed success arrives here, and the not-found hook drops the case where
                // no events match.
                listener.onSeismicRes(response);
            }

            @Override
            public void onUnauthorized(Call<SeismicRes> call, Response<SeismicRes> response) {

            }

            @Override
            public void onNotFound(Call<SeismicRes> call, Response<SeismicRes> response) {

            }
        });
    }

    /**
     * The base URL can be overridden with the earthquake.emsc.url system property.
     */
    private static void setRetrofitAdapter(Context mContext) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create()).baseUrl(System.getProperty("earthquake.emsc.url", PRO_API_URL));
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        String cachPath =
                mContext.getCacheDir().getPath() + "/http/";
        Utils.checkAppFolder(cachPath);
        loggingInterceptor.setCache(cachPath);

        OkHttpClient.Builder builderok = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request newReq = chain.request();
                        return chain.proceed(newReq);
                    }
                }).addInterceptor(loggingInterceptor).readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);
        OkHttpClient mClient = builderok.build();
        builder.client(mClient);
        Retrofit mRetrofit = builder.build();
        mServices = mRetrofit.create(Seismic.class);
    }

    public interface Seismic {
        /**
         * With nodata=404, an empty result comes back as HTTP 404 instead of 204, which routes it
         * to onNotFound.
         */
        @GET("query?orderby=magnitude&limit=30&format=json&nodata=404")
        Call<SeismicRes> query(@Query("start") String start,
                               @Query("end") String end,
                               @Query("minmag") String minmag);
    }
}
