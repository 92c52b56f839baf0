package com.torretro.brarolin.component.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.torretro.brarolin.util.HostUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/** Creates the older app's Retrofit services (RxJava 1 calls, JSON replies read by Gson) on the host that HostUtil gives. */
public class HttpServiceFactory {
    private static final Gson GSON = new Gson();

    public static <T> T create(Class<T> clz) {
        return new Retrofit.Builder()
                .baseUrl(HostUtil.getHost())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        final TypeAdapter<?> adapter = GSON.getAdapter(TypeToken.get(type));
                        return (Converter<ResponseBody, Object>) body -> {
                            try {
                                return adapter.read(GSON.newJsonReader(body.charStream()));
                            } finally {
                                body.close();
                            }
                        };
                    }
                })
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clz);
    }
}
