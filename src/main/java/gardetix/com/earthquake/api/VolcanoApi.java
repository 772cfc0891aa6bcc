/*
 * Downloads a list of volcanoes as a JSON array and hands it to a listener as an ArrayList of
 * VolcanoRes. with returns one shared instance, and the static Retrofit service is built once,
 * with the first Context deciding the cache path. call enqueues an asynchronous GET, and only
 * successful responses reach the listener; unauthorized and not-found results do nothing.
 */
package gardetix.com.earthquake.api;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import gardetix.com.earthquake.api.util.RetrofitCallBack;
import gardetix.com.earthquake.api.util.interceptors.LoggingInterceptor;
import gardetix.com.earthquake.responce.VolcanoRes;
import gardetix.com.earthquake.util.Utils;

public class VolcanoApi {
    private static final String PRO_API_URL ="http://volcano-data.example/";

    private static Volcano mServices;
    private static VolcanoApi instance;
    public interface OnVolcanoRes {
        void onVolcanoRes(ArrayList<VolcanoRes> volcanos);
    }

    /**
     * The instance is created lazily, and any Context after the first is ignored.
     */
    public static VolcanoApi with(Context context) {
        if (instance == null) {
            instance = new VolcanoApi(context);
        }
        return instance;
    }

    public VolcanoApi(Context context) {
        if (mServices == null)
            setRetrofitAdapter(context);
    }

    public void call(final OnVolcanoRes listener) {
        // The generic ArrayList type lets Gson decode a top-level JSON array straight into the
        // list.
        mServices.getVolcanos().enqueue(new RetrofitCallBack<ArrayList<VolcanoRes>>() {
            @Override
            public void onSuccess(Call<ArrayList<VolcanoRes>> call,
                                  ArrayList<VolcanoRes> response) {
                listener.onVolcanoRes(response);
            }

            @Override
            public void onUnauthorized(Call<ArrayList<VolcanoRes>> call,
                                       Response<ArrayList<VolcanoRes>> response) {

            }

            @Override
            public void onNotFound(Call<ArrayList<VolcanoRes>> call,
                                   Response<ArrayList<VolcanoRes>> response) {

            }
        });
    }

    private static void setRetrofitAdapter(Context mContext) {
        // The base URL can be overridden with the earthquake.volcano.url system property.
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create()).baseUrl(System.getProperty("earthquake.volcano.url", PRO_API_URL));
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
        mServices = mRetrofit.create(Volcano.class);
    }

    public interface Volcano {
        /**
         * The relative path resolves against the base URL, which ends with a slash as Retrofit
         * requires, so the request goes to the Volcano/ path under that host.
         */
        @GET("Volcano/")
        Call<ArrayList<VolcanoRes>> getVolcanos();
    }
}
