/*
 * Blocking HTTP GET helpers built on OkHttp that return a response body as bytes or as text. They
 * use 20-second connect and read timeouts and an optional User-Agent header, and each call builds
 * its own client. On Android, execute blocks, so these must run off the main thread.
 */
package com.cyvirix.commonhelpers.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGetSync {
    public static final String MOZILLA_USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1";

    /**
     * The status code is not checked, so the body of a 404 or 500 response is returned just like a
     * success. Connection failures and timeouts surface as IOException through throws Exception.
     */
    public static byte[] getHttpBytes(String url, String userAgent) throws Exception {
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();

        Request.Builder builder = new Request.Builder()
                .url(url);

        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }

        Response response = client.newCall(builder.build()).execute();

        // bytes() reads the whole body into memory and then closes it.
        return response.body().bytes();
    }

    /**
     * Passing null skips the custom User-Agent header, so OkHttp's default is sent.
     */
    public static byte[] getHttpBytes(String url) throws Exception {
        return getHttpBytes(url,null);
    }

    public static String getServiceText(String url) throws Exception {
        return getServiceText(url,null);
    }

    /**
     * Works the same way as getHttpBytes. string() decodes the body with the charset named in
     * Content-Type, falls back to UTF-8, and closes the body.
     */
    public static String getServiceText(String url, String userAgent) throws Exception {
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();

        Request.Builder builder = new Request.Builder()
                .url(url);

        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }

        Response response = client.newCall(builder.build()).execute();

        return response.body().string();
    }
}
