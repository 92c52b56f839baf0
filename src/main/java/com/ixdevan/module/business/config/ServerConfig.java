/*
 * Resolves the server base URL lazily: first the in-memory value, then the stored develop URL,
 * then a built-in default. setServerHost persists the URL and caches it in memory in one step.
 */
package com.ixdevan.module.business.config;

import android.text.TextUtils;

public class ServerConfig {

    private static String serverHost;

    public static String getServerHost() {
        // Empty strings count as unset, so an empty stored URL falls through to the default.
        if(TextUtils.isEmpty(serverHost)){
            serverHost = AppStorage.getDevelopConfigUrl();
        }

        if(TextUtils.isEmpty(serverHost)){
            serverHost = "https://api.example/";
        }
        return serverHost;
    }

    public static void setServerHost(String url){
        AppStorage.setDevelopConfigUrl(url);
        serverHost = url;
    }


}
