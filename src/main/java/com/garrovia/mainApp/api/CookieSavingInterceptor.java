/*
 * OkHttp interceptor that stores the Set-Cookie values of each response so
 * CookieRequestInterceptor can replay them.
 */
package com.garrovia.mainApp.api;

import android.content.Context;

import com.garrovia.mainApp.GarroviaApp;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CookieSavingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response rsp = chain.proceed(chain.request());
        // A response without Set-Cookie leaves the stored set as it is. Otherwise the new set
        // replaces the whole old one instead of merging with it, and apply() writes it
        // asynchronously.
        if (!rsp.headers("Set-Cookie").isEmpty()) {
            Set<String> cookies = new HashSet<>();
            for(String s : rsp.headers("Set-Cookie")) {
                cookies.add(s);
            }
            GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit().putStringSet("cookies", cookies).apply();
        }
        return rsp;
    }
}
