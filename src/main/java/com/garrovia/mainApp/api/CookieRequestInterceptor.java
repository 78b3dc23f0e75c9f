/*
 * OkHttp interceptor that adds the cookies stored by CookieSavingInterceptor to every outgoing
 * request.
 */
package com.garrovia.mainApp.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garrovia.mainApp.GarroviaApp;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // Reads the same preferences file and key that CookieSavingInterceptor writes. Needs
        // GarroviaApp.appContext, so only works after onCreate.
        SharedPreferences prefs = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
        // The empty default means that with no stored cookies the request goes out unchanged. Each
        // stored string is added as its own Cookie header rather than set, so a set with two
        // entries yields two Cookie headers.
        Set<String> cookies = prefs.getStringSet("cookies", new HashSet<>());
        for (String cookie : cookies) {
            builder.addHeader("Cookie", cookie);
            Log.v("OkHttp", "Adding Header: Cookie");
        }
        return chain.proceed(builder.build());
    }
}
