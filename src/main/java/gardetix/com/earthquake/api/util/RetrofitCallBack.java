package gardetix.com.earthquake.api.util;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes each HTTP response to one of the abstract handlers by status code. Subclasses implement
 * onSuccess, onUnauthorized and onNotFound, and may override onFailure.
 */
public abstract class RetrofitCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // This is built before the switch for every response, successes included. Its message is
        // null for any code that getName has no entry for.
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
                if (response.isSuccessful())
                    onSuccess(call, response.body());
                else
                    onFailure(call, throwable);
        }
    }

    /**
     * Retrofit also calls this for transport failures where no HTTP response exists, and the
     * switch above passes error codes here too. By default it only prints the stack trace, so
     * subclasses override it to react.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onUnauthorized(Call<T> call, Response<T> response);

    public abstract void onNotFound(Call<T> call, Response<T> response);


    /**
     * usual http status codes
     */
    private static class HttpStatusCodes {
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
         * A new map is built on every call, so each getName lookup allocates it again.
         */
        static Map<Integer, String> getCodesMap() {

            Map<Integer, String> mCodes = new HashMap<>();
            mCodes.put(400, "Bad Request");
            mCodes.put(401, "Unauthorized");
            mCodes.put(402, "Payment Required");
            mCodes.put(403, "Forbidden");
            mCodes.put(404, "Not Found");
            mCodes.put(405, "Method Not Allowed");
            mCodes.put(406, "Not Acceptable");
            mCodes.put(407, "Proxy Authentication Required");
            mCodes.put(408, "Request Timeout");
            mCodes.put(409, "Conflict");
            mCodes.put(410, "Gone");
            mCodes.put(411, "Length Required");
            mCodes.put(412, "Precondition Failed");
            mCodes.put(413, "Request Entity Too Large");
            mCodes.put(414, "Request-URI Too Long");
            mCodes.put(415, "Unsupported Media Type");
            mCodes.put(416, "Requested Range Not Satisfiable");
            mCodes.put(417, "Expectation Failed");
            mCodes.put(500, "Internal Server Error");
            mCodes.put(501, "Not Implemented");
            mCodes.put(502, "Bad Gateway");
            mCodes.put(503, "Service Unavailable");
            mCodes.put(504, "Gateway Timeout");
            mCodes.put(504, "No Internet Connection");
            mCodes.put(505, "HTTP Version Not Supported");
            return mCodes;
        }

        /**
         * Returns null for any code without an entry, e.g. 418.
         */
        public static String getName(int code) {
            return getCodesMap().get(code);
        }
    }
}
