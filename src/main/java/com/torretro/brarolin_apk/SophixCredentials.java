package com.torretro.brarolin_apk;

/**
 *  阿里云热修复配置
 */

public class SophixCredentials {
    //阿里云sophix用于标识应用的id
    public static String appId = "YOUR_SOPHIX_APP_ID";

    //阿里云sophix用于校验应用的秘钥
    public static String appSecret = "YOUR_SOPHIX_APP_SECRET";

    //阿里云sophix的RSA私钥
    public static String rsaPrivateKey = "YOUR_SOPHIX_RSA_PRIVATE_KEY";
}
