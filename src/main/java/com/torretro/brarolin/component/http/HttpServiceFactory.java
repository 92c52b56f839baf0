package com.torretro.brarolin.component.http;

import com.google.gson.Gson;
import com.torretro.brarolin.util.HostUtil;

import brarolin.dz.business.core.http.converter.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/** Creates the older app's Retrofit services (RxJava 1 calls, JSON replies read by Gson) on the host that HostUtil gives. */
public class HttpServiceFactory {
    private static final Gson GSON = new Gson();

    public static <T> T create(Class<T> clz) {
        return new Retrofit.Builder()
                .baseUrl(HostUtil.getHost())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clz);
    }
}
