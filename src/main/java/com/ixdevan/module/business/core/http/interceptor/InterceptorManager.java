package com.ixdevan.module.business.core.http.interceptor;

import java.util.LinkedHashMap;

import okhttp3.Interceptor;

/** The OkHttp interceptors that every SDK client adds, keyed by slot. */
public class InterceptorManager {

    private static final LinkedHashMap<Integer, Interceptor> interceptors = new LinkedHashMap<>();

    public static synchronized void addInterceptor(int index, Interceptor interceptor) {
        interceptors.put(index, interceptor);
    }

    public static synchronized LinkedHashMap<Integer, Interceptor> getInterceptors() {
        return new LinkedHashMap<>(interceptors);
    }
}
