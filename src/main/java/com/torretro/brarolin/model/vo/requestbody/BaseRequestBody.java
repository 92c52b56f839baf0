/*
 * Wraps a request payload with a header of device, app and account details, and serializes both to
 * a JSON OkHttp body. The header is filled once, at construction, so its timestamp records when
 * the object was built, not when it is sent. removeChannel and removeImei null header fields
 * before toRequestBody is called. Gson skips null fields by default, so those keys drop out of the
 * JSON.
 */
package com.torretro.brarolin.model.vo.requestbody;

import com.google.gson.Gson;
import com.ixdevan.utils.DeviceIdHelper;
import com.ixdevan.utils.DeviceUtils;
import com.torretro.brarolin.util.AppUtil;

import brarolin.dz.business.core.config.AccountManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 服务端公用的请求体（head + body）
 */
public class BaseRequestBody<T> implements IRequestBody, Serializable {

    private T body;
    private HeadBean head;

    public BaseRequestBody(T body) {
        this.body = body;
        head = new HeadBean().init();
    }

    public void setBody(T body) {
        this.body = body;
    }

    /**
     * Still builds a full header with no payload; setBody can supply the payload later.
     */
    public BaseRequestBody() {
        this(null);
    }

    /**
     * Returns this so the removals can be chained right after construction.
     */
    public BaseRequestBody<T> removeChannel() {
        if (head != null) head.channel = null;
        return this;
    }

    public BaseRequestBody<T> removeImei(){
        if (head !=null) head.imei = null;
        return this;
    }

    @Override
    public RequestBody toRequestBody() {
        Gson gson = new Gson();
        // Serializes this whole object, so the JSON has top-level body and head keys named after
        // the fields.
        String s = gson.toJson(this);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        return requestBody;
    }

    public static class HeadBean implements Serializable {
        /**
         * de : 请求时间 yyyy-MM-dd HH:mm:ss
         * screenx : 屏幕宽
         * screeny : 屏幕高
         * mos : android + 系统版本
         * ver : 版本号
         * aid : 应用包名
         * phone : 用户手机号
         * channel 渠道
         * imei 手机标识
         */

        private String de;
        private String screenx;
        private String screeny;
        private String mos;
        private String ver;
        private String aid;
        private String phone;

        private String channel;

        private String imei;

        public HeadBean(){}

        public HeadBean init() {
            // Formats in the device's default time zone, at second precision.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            de = formatter.format(curDate);
            // Concatenating with an empty string stores the numbers as text.
            screenx = DeviceUtils.getScreenX() + "";
            screeny = DeviceUtils.getScreenY() + "";
            mos = "android" + DeviceUtils.getOsVersion();
            ver = DeviceUtils.getVersion();
            aid = "com.torretro.brarolin";
            // The phone is read at construction, so a body built before the account phone changes
            // keeps the earlier value.
            phone = AccountManager.getInstance().getPhone();
            channel = AppUtil.getChannel();
            imei = DeviceIdHelper.getDeviceId();
            return this;
        }
    }
}
