package com.ixdevan.module.business.core.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixdevan.module.business.core.http.interceptor.InterceptorManager;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Builds Retrofit services for a host: OkHttp with the registered interceptors, JSON bodies read by Gson, RxJava 2 calls. */
public class ApiClient {

    private static final Gson GSON = new Gson();

    private static final Converter.Factory GSON_CONVERTER = new Converter.Factory() {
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
    };

    public static <T> T create(Class<T> clz, String host) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        for (Interceptor interceptor : InterceptorManager.getInterceptors().values()) {
            builder.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(host)
                .client(builder.build())
                .addConverterFactory(GSON_CONVERTER)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clz);
    }
}
