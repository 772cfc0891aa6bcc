/*
 * Fetches a country code from a remote lookup service and hands it to a listener. with returns one
 * shared instance. Its constructor builds the static Retrofit service only when none exists, so
 * the Context given the first time decides the cache path. call enqueues an asynchronous GET, and
 * only a successful response reaches the listener; the unauthorized and not-found hooks do
 * nothing. This class builds its own OkHttp client rather than reusing ApiUtil's.
 */
package gardetix.com.earthquake.api;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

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

import gardetix.com.earthquake.api.util.RetrofitCallBack;
import gardetix.com.earthquake.api.util.interceptors.LoggingInterceptor;
import gardetix.com.earthquake.util.Utils;

public class IpCountry {
    private static final String PRO_API_URL ="http://country-lookup.example/index.php/app/";

    private static CountryCode mServices;
    private static IpCountry instance;
    public interface OnCountryCode {
        void onCountryCode(String countryCode);
    }

    /**
     * The instance is created lazily, and the Context is only used on the first call.
     */
    public static IpCountry with(Context context) {
        if (instance == null) {
            instance = new IpCountry(context);
        }
        return instance;
    }

    /**
     * Direct construction shares the same static mServices, so a second instance does not rebuild
     * the adapter.
     */
    public IpCountry(Context context) {
        if (mServices == null)
            setRetrofitAdapter(context);
    }

    public void call(final OnCountryCode listener) {
        mServices.getCountry().enqueue(new RetrofitCallBack<CountryCodeRes>() {
            @Override
            public void onSuccess(Call<CountryCodeRes> call, CountryCodeRes response) {
                // Gson leaves countryCode null when the JSON lacks country_code, so the listener
                // can receive null.
                listener.onCountryCode(response.getCountryCode());
            }

            @Override
            public void onUnauthorized(Call<CountryCodeRes> call, Response<CountryCodeRes> response) {

            }

            @Override
            public void onNotFound(Call<CountryCodeRes> call, Response<CountryCodeRes> response) {

            }
        });
    }

    /**
     * The base URL can be overridden with the earthquake.country.url system property.
     */
    private static void setRetrofitAdapter(Context mContext) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create()).baseUrl(System.getProperty("earthquake.country.url", PRO_API_URL));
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
        // A local client is fine here, since Retrofit keeps the reference passed to
        // builder.client.
        OkHttpClient mClient = builderok.build();
        builder.client(mClient);
        Retrofit mRetrofit = builder.build();
        mServices = mRetrofit.create(CountryCode.class);
    }

    public interface CountryCode {
        @GET("getcountry")
        Call<CountryCodeRes> getCountry();
    }

    /**
     * Gson fills countryCode from the JSON key country_code.
     */
    static class CountryCodeRes {
        @SerializedName("country_code")
        private String countryCode;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }
    }

}
