/*
 * Turns each Retrofit response into one of four callbacks, chosen by HTTP status code. onResponse
 * reads the code and sends 401 to onUnauthorized and 404 and 409 to onNotFound. The other listed
 * 4xx and 5xx codes go to onFailure with a Throwable whose message is the status name from
 * HttpStatusCodes. Any other code is decided by Response.isSuccessful. Retrofit itself calls
 * onFailure for network-level failures, so that one method handles both transport errors and error
 * status codes.
 */
package gardetix.com.earthquake.api.util;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses implement the three abstract handlers and may override onFailure, whose default only
 * logs.
 */
public abstract class RetrofitCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Built before the switch for every code, including 2xx; getName returns null for a code
        // absent from the map (200 or 429, for example), which gives a Throwable with a null
        // message.
        Throwable throwable = new Throwable(HttpStatusCodes.getName(response.code()));
        switch (response.code()) {
            case HttpStatusCodes.CODE_401:
                onUnauthorized(call, response);
                break;
            case HttpStatusCodes.CODE_404:
                onNotFound(call, response);
                break;
            case HttpStatusCodes.CODE_409:
                onNotFound(call, response);
                break;
            // Every case from here down to 505 does the same thing: it hands the status-name
            // Throwable to onFailure, so a caller can read, for example, "Bad Request" from
            // getMessage.
            case HttpStatusCodes.CODE_400:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_413:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_402:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_403:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_405:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_406:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_407:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_408:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_410:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_411:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_412:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_414:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_415:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_416:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_417:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_500:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_501:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_502:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_503:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_504:
                onFailure(call, throwable);
                break;
            case HttpStatusCodes.CODE_505:
                onFailure(call, throwable);
                break;
            // Any code not listed above ends here: 2xx codes go to onSuccess, and the rest, such as
            // 429, to onFailure.
            default:
                // isSuccessful is true for codes 200 to 299; body() may be null here, for example
                // on a 204, so onSuccess must accept a null response.
                if (response.isSuccessful())
                    onSuccess(call, response.body());
                else
                    onFailure(call, throwable);
        }
    }

    /**
     * Default handling only prints the stack trace, and a null Throwable is silently ignored; a
     * subclass override replaces this logging entirely unless it calls super.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }

    /**
     * Called only for 2xx codes, with the body Retrofit converted for the call's type T.
     */
    public abstract void onSuccess(Call<T> call, T response);

    /**
     * Called for status 401 with the whole Response, so the error body and headers remain
     * available to the handler.
     */
    public abstract void onUnauthorized(Call<T> call, Response<T> response);

    /**
     * Called for status 404 and also for status 409.
     */
    public abstract void onNotFound(Call<T> call, Response<T> response);


    /**
     * usual http status codes
     */
    private static class HttpStatusCodes {
        /**
         * Compile-time int constants, which lets them serve as case labels in the switch in
         * onResponse.
         */
        static final int CODE_400 = 400;

        static final int CODE_413 = 413;

        static final int CODE_500 = 500;

        static final int CODE_401 = 401;

        static final int CODE_402 = 402;

        static final int CODE_403 = 403;

        static final int CODE_404 = 404;

        static final int CODE_405 = 405;

        static final int CODE_406 = 406;

        static final int CODE_407 = 407;

        static final int CODE_408 = 408;

        static final int CODE_409 = 409;

        static final int CODE_410 = 410;

        static final int CODE_411 = 411;

        static final int CODE_412 = 412;


        static final int CODE_414 = 414;

        static final int CODE_415 = 415;

        static final int CODE_416 = 416;

        static final int CODE_417 = 417;


        static final int CODE_501 = 501;

        static final int CODE_502 = 502;

        static final int CODE_503 = 503;

        static final int CODE_504 = 504;

        static final int CODE_505 = 505;

        /**
         * Builds and fills a fresh HashMap on every call, so nothing is cached and each getName
         * call repeats all the puts.
         */
        static Map<Integer, String> getCodesMap() {

            Map<Integer, String> mCodes = new HashMap<>();
            mCodes.put(CODE_400, "Bad Request");
            mCodes.put(CODE_401, "Unauthorized");
            mCodes.put(CODE_402, "Payment Required");
            mCodes.put(CODE_403, "Forbidden");
            mCodes.put(CODE_404, "Not Found");
            mCodes.put(CODE_405, "Method Not Allowed");
            mCodes.put(CODE_406, "Not Acceptable");
            mCodes.put(CODE_407, "Proxy Authentication Required");
            mCodes.put(CODE_408, "Request Timeout");
            mCodes.put(CODE_409, "Conflict");
            mCodes.put(CODE_410, "Gone");
            mCodes.put(CODE_411, "Length Required");
            mCodes.put(CODE_412, "Precondition Failed");
            mCodes.put(CODE_413, "Request Entity Too Large");
            mCodes.put(CODE_414, "Request-URI Too Long");
            mCodes.put(CODE_415, "Unsupported Media Type");
            mCodes.put(CODE_416, "Requested Range Not Satisfiable");
            mCodes.put(CODE_417, "Expectation Failed");
            mCodes.put(CODE_500, "Internal Server Error");
            mCodes.put(CODE_501, "Not Implemented");
            mCodes.put(CODE_502, "Bad Gateway");
            mCodes.put(CODE_503, "Service Unavailable");
            mCodes.put(CODE_504, "Gateway Timeout");
            mCodes.put(CODE_504, "No Internet Connection");
            mCodes.put(CODE_505, "HTTP Version Not Supported");
            return mCodes;
        }

        /**
         * Looks up the phrase for a status code, for example 404 gives "Not Found"; a code missing
         * from the map gives null.
         */
        public static String getName(int code) {
            return getCodesMap().get(code);
        }
    }
}
