/*
 * Resolves the server base URL and caches it in a static field. It uses the developer-config
 * HOST_KEY value if present, or else a built-in default. The lookup repeats only while the cached
 * value is empty.
 */
package com.torretro.brarolin.util;

import android.text.TextUtils;

import com.torretro.brarolin.DApplication;

import sj.hello_developer.data.DeveloperConfigManage;

public class HostUtil {
       private static String cachedHost;

        public static  String getHost(){
            if(TextUtils.isEmpty(cachedHost)){
                cachedHost = (String) DeveloperConfigManage.getInstance().getValue(DApplication.getApplicationContext(), DeveloperHelper.HOST_KEY);
            }

            if(TextUtils.isEmpty(cachedHost)){
                cachedHost = "http://api-host.example:12015/";
            }
            return cachedHost;
        }
}
