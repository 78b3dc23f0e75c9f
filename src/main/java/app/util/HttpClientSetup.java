/*
 * Adds full-body logging, a 10 s connect timeout and 15 s read and write timeouts to the caller's
 * builder, turns off retry on connection failure, and returns that same builder for chaining.
 */
package app.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientSetup {
    public static OkHttpClient.Builder configureClient(OkHttpClient.Builder builder) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(httpLoggingInterceptor);

        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        return builder;
    }
}
