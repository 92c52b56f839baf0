/*
 * Logging interceptor that skips its own logging for any request whose full URL contains a
 * whitelist entry, passing such requests straight down the chain. Every other request goes through
 * the parent's intercept.
 */
package com.torretro.brarolin.component.statehttp.interceptor;

import brarolin.dz.business.core.http.JHttpLoggingInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求url包含白名单之一时直接放行，不经过日志拦截
 */
public class UrlWhitelistInterceptor extends JHttpLoggingInterceptor {
    /**
     * Entries are matched as substrings, so the relative path fragment matches on any host.
     */
    private final static String[] whitelistUrls = {"dzcx_ck/m/file/upload2",
            "http://api.example:12015/dzwl_hz/m/moving/orderList",
            "http://api.example:12015/dzwl_hz/m/moving/newOrder",
            "http://api.example:12015/dzwl_hz/m/moving/orderCancel"};

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        boolean whitelisted = false;
        try {
            String url = request.url().url().toString();
            for (String whiteUrl : whitelistUrls) {
                if (url.contains(whiteUrl)) {
                    whitelisted = true;
                    break;
                }
            }
        } catch (Exception e) {
            // If reading the URL throws, the request falls back to the logged path.
            return super.intercept(chain);
        }

        if (whitelisted) {
            return chain.proceed(request);
        }
        return super.intercept(chain);
    }
}
