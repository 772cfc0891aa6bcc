/*
 * Builds one Retrofit service for the USGS FDSN event API and keeps it, with its OkHttp client, in
 * static fields. getServices builds the service on its first call; later calls return the same
 * object and ignore their Context. The client logs full request and response bodies, uses an http
 * folder under the app cache directory, and times out reads and connects after 30 seconds.
 * cancelAllReq uses that client, so getServices must have run first.
 */
package gardetix.com.earthquake.api;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import gardetix.com.earthquake.api.util.interceptors.LoggingInterceptor;
import gardetix.com.earthquake.util.Utils;

public class ApiUtil {
    private static final String PRO_API_URL = "http://earthquake.usgs.gov/fdsnws/event/1/";

    private static EarthQuake mServices;
    private static OkHttpClient mClient;

    /**
     * The base URL comes from the earthquake.usgs.url system property when it is set, otherwise
     * from PRO_API_URL.
     */
    private static void setRetrofitAdapter(Context mContext) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create()).baseUrl(System.getProperty("earthquake.usgs.url", PRO_API_URL));
        // This must run before builder.client, because it is what fills mClient.
        getOkHttpClient(mContext);
        builder.client(mClient);
        Retrofit mRetrofit = builder.build();
        mServices = mRetrofit.create(EarthQuake.class);
    }

    public static EarthQuake getServices(Context context) {
        if (mServices == null)
            setRetrofitAdapter(context);
        return mServices;
    }

    private static void getOkHttpClient(Context mContext) {

        if (mClient == null) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
            loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
            String cachPath =
                    mContext.getCacheDir().getPath() + "/http/";
            Utils.checkAppFolder(cachPath);
            loggingInterceptor.setCache(cachPath);

            OkHttpClient.Builder builderok = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request newReq = chain.request();
                            return chain.proceed(newReq);
                        }
                    }).addInterceptor(loggingInterceptor).readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS);
            mClient = builderok.build();
        }
    }

    /**
     * This cancels every queued and running call on the shared client, and throws
     * NullPointerException if no client has been built yet.
     */
    public static void cancelAllReq() {
        mClient.dispatcher().cancelAll();
    }
}
