package gardetix.com.earthquake.api.util.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import gardetix.com.earthquake.util.logger.L;

/**
 * Logs each call at its level. Once setCache has given it a folder, the call goes through an
 * OkhttpCach on that folder, which saves each answer and serves it again when offline.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    public enum Level {NONE, BODY}

    private Level level = Level.NONE;
    private OkhttpCach cach;

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setCache(String cachPath) {
        cach = new OkhttpCach(cachPath);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.BODY)
            L.i(TAG, "--> " + request.method() + " " + request.url());
        Response response = cach != null ? cach.intercept(chain) : chain.proceed(request);
        if (level == Level.BODY)
            L.i(TAG, "<-- " + response.code() + " " + request.url() + " " + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
