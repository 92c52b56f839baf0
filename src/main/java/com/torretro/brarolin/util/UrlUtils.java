/*
 * Builds URLs from one fixed host. The share base ends with an orderId parameter for callers to
 * append the id.
 */
package com.torretro.brarolin.util;

public class UrlUtils {

    /**
     * 获取分享连接的 基础url
     *
     * @return shareBaseUrl
     */
    public static String getShareBaseUrl() {
        return getHost() + "DZ_BackManage/bc_info.html?orderId=";
    }

    public static String getHost() {
        return "http://service.example:12015/";
    }
}
