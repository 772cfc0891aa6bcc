package gardetix.com.earthquake.api.util.interceptors;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

import gardetix.com.earthquake.util.Utils;
import gardetix.com.earthquake.util.logger.L;

/**
 * Interceptor that saves each successful response body to disk. When there is no connection, it
 * answers with the saved body as a 200 JSON response.
 */
public class OkhttpCach implements Interceptor {
    Context context;
    String cachPath;

    public OkhttpCach(Context context) {
        this.context = context;
        // Cache files live under the app cache directory in "http/", one file per key.
        cachPath = context.getCacheDir().getPath() + "/http/" ;
        Utils.checkAppFolder(cachPath);

    }

    public OkhttpCach(String cachPath) {
        this.cachPath = cachPath;
        Utils.checkAppFolder(cachPath);
    }


    @Override
    public Response intercept(Chain chain) throws IOException {


        String cached;
        ObjectOutput out;
        Request request = chain.request();
        // cache file name: the MD5 of the whole URL, query included, in hex
        String key = ByteString.encodeUtf8(request.url().toString()).md5().hex();
        // offline: answer from the cached body if there is one
        if (!Utils.isInternetAvailable() && Utils.isFileExiest(cachPath + key)) {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(cachPath + key)));
            try {
                // If the file cannot be deserialised, execution falls through to the network call
                // below.
                cached = (String) in.readObject();
                L.e("ReadedFromCache", cachPath + key + cached);
                // The status is always 200 "ok" with application/json, whatever status or type was
                // stored.
                return new Response.Builder().body(ResponseBody.create(MediaType.parse("application/json"), cached)).request(request).protocol(Protocol.HTTP_1_1).code(200).message("ok").build();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                in.close();
            }
        }
        // Reached when online, when no cached file exists, or when reading it failed. A network
        // error here propagates to the caller.
        Response response = chain.proceed(request);

        Response networkResponse = response;
        String body = "";
        if (networkResponse != null) {
            try {


                StringBuilder sb = new StringBuilder();
                MediaType contentType = networkResponse.body().contentType();
                try {
                    InputStream buffstreem = networkResponse.body().source().inputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(buffstreem,
                            contentType == null ? UTF_8 : contentType.charset(UTF_8)));
                    char[] chars = new char[8192];
                    int count;
                    while ((count = reader.read(chars)) != -1) {
                        sb.append(chars, 0, count);
                    }
                    try {
                        buffstreem.close();
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof IOException) throw (IOException) e;
                }
                body = sb.toString();
                // the original body has been consumed, hand a readable copy on
                response = response.newBuilder().body(ResponseBody.create(contentType, body)).build();
                // Only a successful answer replaces the earlier file for the same key.
                if (response.isSuccessful()) {
                    out = new ObjectOutputStream(new FileOutputStream(new File(cachPath + key)));
                    out.writeObject(body);
                    out.close();
                    L.e("writeToCache", cachPath + key + networkResponse.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A body that could not be read fails the call; a failed write only loses the copy.
                if (response == networkResponse) throw e;
            }
        }

        return response;
    }

}
