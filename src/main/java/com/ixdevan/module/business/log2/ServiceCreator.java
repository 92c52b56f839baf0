/*
 * Builds API service objects through ApiClient and caches them by interface class.
 */
package com.ixdevan.module.business.log2;

import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.module.business.core.http.ApiClient;

import java.util.HashMap;

public class ServiceCreator {

    private static HashMap<Class, Object> serviceCache = new HashMap<>();

    public static <T> T create(Class<T> clz) {
        String url = ServerConfig.getServerHost();
        return createForHost(clz, url);
    }

    public static <T> T createForHost(Class<T> clz, String host) {
        return getOrCreate(clz, host, true);
    }

    /**
     * Keyed by class alone: a cached service is returned whatever host is given, so clearCache
     * must run before a new host takes effect. With useCache false, a new service is built and
     * replaces the cached one.
     */
    public static <T> T getOrCreate(Class<T> clz, String host, boolean useCache){
        Object o = serviceCache.get(clz);
        if(!useCache || o == null){
            o = ApiClient.create(clz, host);
            serviceCache.put(clz, o);
        }

        return (T)o;
    }



    public static void clearCache(){
        serviceCache.clear();
    }
}
