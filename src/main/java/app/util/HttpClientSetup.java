package app.util;

import java.util.concurrent.TimeUnit;

import okhttp3.b0_2;

public class HttpClientSetup {
    /**
     * Adds the interceptor at level BODY, then sets timeouts of 10, 15 and 15 seconds.
     */
    public static b0_2.a_2 configureClient(b0_2.a_2 builder) {

        na.a_2 httpLoggingInterceptor = new na.a_2();
        httpLoggingInterceptor.c(na.a_2.a_3.BODY);
        builder.a(httpLoggingInterceptor);

        builder.e(10, TimeUnit.SECONDS)
                .R(15, TimeUnit.SECONDS)
                .T(15, TimeUnit.SECONDS)
                .S(false);

        return builder;
    }
}
