package com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls the catalog server. Its base address is the system property catalog.url, so that runs
 * and tests point it at this machine.
 */
public class CallAPI {
    public static final String BASE_URL_PROPERTY = "catalog.url";

    public interface ResultCallBack {
        void onSuccess(int code, String response);

        void onFailure(int code, String response);

        void onCancelled();
    }

    /**
     * A blocking HTTP GET of the base address plus path, so callers run it off the main thread. A
     * 2xx status goes to onSuccess with the body, any other status to onFailure with the body, and
     * no answer at all to onFailure with code -1. The first argument and the flag are unused: every
     * caller passes "" and false.
     */
    public static void callGet(String token, String path, boolean isToken, ResultCallBack callBack) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty(BASE_URL_PROPERTY, "http://apps.example/catalog/") + path).openConnection();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            if (code >= 200 && code < 300) {
                callBack.onSuccess(code, body);
            } else {
                callBack.onFailure(code, body);
            }
        } catch (IOException e) {
            callBack.onFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
