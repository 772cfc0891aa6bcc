/*
 * Builds one Retrofit service for the news search endpoint and runs keyword searches on it
 * asynchronously. Each outcome ends in one callback with either the parsed NewsRes or null. Every
 * call passes through LoggingInterceptor, which logs it and routes it through the on-disk cache in
 * the app's cache directory. Callers take the shared instance from with() and then call getNews or
 * search.
 */
package gardetix.com.earthquake.api

import android.content.Context
import gardetix.com.earthquake.api.util.RetrofitCallBack
import gardetix.com.earthquake.api.util.interceptors.LoggingInterceptor
import gardetix.com.earthquake.responce.NewsRes
import gardetix.com.earthquake.util.Utils
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/**
 * News articles; each call hands on the answer, or null when the call fails.
 */
class NewsApi private constructor(context: Context) {
    private val services: News

    init {
        val loggingInterceptor = LoggingInterceptor()
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY)
        val cachPath = context.cacheDir.path + "/http/"
        // The folder and its missing parents are created before the interceptor is pointed at it,
        // so the cache has somewhere to write.
        Utils.checkAppFolder(cachPath)
        loggingInterceptor.setCache(cachPath)
        // Read and connect timeouts are both 30 s, so a stalled request ends in onFailure and the
        // caller gets null.
        val client = OkHttpClient.Builder().addInterceptor(loggingInterceptor)
            .readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS).build()
        // The system property "earthquake.news.url" replaces the default base when it is set.
        // Retrofit needs the base to end with "/" so that the relative path "everything" resolves
        // under it.
        services = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
            .baseUrl(System.getProperty("earthquake.news.url", PRO_API_URL)).client(client).build()
            .create(News::class.java)
    }

    /**
     * Same callback rules as search, with the query fixed to "earthquake".
     */
    fun getNews(onNews: (NewsRes?) -> Unit) = search("earthquake", onNews)

    fun search(query: String, onNews: (NewsRes?) -> Unit) {
        services.everything(query).enqueue(object : RetrofitCallBack<NewsRes>() {
            // A successful call can still carry a null body; it is passed on as it is.
            override fun onSuccess(call: Call<NewsRes>, response: NewsRes?) = onNews(response)

            // A 401 and a 404 give the caller the same null as a network failure, so callers
            // cannot tell these cases apart.
            override fun onUnauthorized(call: Call<NewsRes>, response: Response<NewsRes>) = onNews(null)

            override fun onNotFound(call: Call<NewsRes>, response: Response<NewsRes>) = onNews(null)

            // The base class handling runs first, then the caller gets null.
            override fun onFailure(call: Call<NewsRes>, t: Throwable) {
                super.onFailure(call, t)
                onNews(null)
            }
        })
    }

    /**
     * Retrofit builds the implementation: everything(q) becomes a GET of
     * <base>everything?q=<query>, with the query URL-encoded.
     */
    interface News {
        @GET("everything")
        fun everything(@Query("q") query: String): Call<NewsRes>
    }

    companion object {
        private const val PRO_API_URL = "https://newsapi.org/v2/"
        /**
         * Once built, the instance keeps only the service; the Context is read in init for the
         * cache path and is not stored.
         */
        private var instance: NewsApi? = null

        /**
         * Returns one shared instance; only the first Context is used.
         */
        fun with(context: Context): NewsApi {
            if (instance == null) instance = NewsApi(context)
            return instance!!
        }
    }
}
