/*
 * Wraps every outgoing payload in a two-part envelope: a head of client metadata and a generic
 * body. The head is filled when the envelope is constructed, from the clock, DeviceUtils, the user
 * session and DeviceIdHelper. The remove methods null out chosen head fields. Because
 * toRequestBody uses a default Gson, which skips null fields, those keys are left out of the sent
 * JSON, and so is the body when the no-argument constructor was used.
 */
package brarolin.dz.business.core.http.data.request;

import com.ixdevan.utils.DeviceIdHelper;
import com.google.gson.Gson;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.config.UserSession;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseRequestBody<T> implements Serializable {
    protected HeadBean head;
    protected T body;

    public BaseRequestBody() {
        this(null);
    }

    public BaseRequestBody(T body) {
        this.body = body;
        // The head is stamped at construction, so the time field records when the envelope was
        // built, not when it was sent.
        head = new HeadBean().init();
    }

    public void setBody(T body) {
        this.body = body;
    }

    public static class HeadBean implements Serializable {

        //版本号
        private String ver;
        //时间
        private String de;
        //客户端分辨率
        private String screenx;
        private String screeny;
        //操作系统版本，安卓就是“android”+操作系统版本：androidx.x
        private String mos;
        //应用编码，常量
        private String aid;
        //手机号
        private String phone;
        // 渠道
        private String channel;
        private String cd;
        //device
        private String imei;

        /**
         * Overwrites every head field and returns the same HeadBean so the call can be chained.
         */
        public HeadBean init(){
            // A new formatter is made on each call, using the device's default time zone and
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            de = format.format(new Date(System.currentTimeMillis()));
            // Concatenating with an empty string turns the number into text, so for example 1080
            // becomes "1080".
            screenx = "" + DeviceUtils.getScreenX();
            screeny = "" + DeviceUtils.getScreenY();
            mos = "android" + DeviceUtils.getOsVersion();
            ver = DeviceUtils.getVersion();
            aid = "com.torretro.brarolin";
            phone = UserSession.getInstance().getPhone();
            channel = DeviceUtils.getChannel();
            imei = DeviceIdHelper.getDeviceId();
            return this;
        }
    }


    public BaseRequestBody<T> removeChannel(){
        if(head==null)
            return this;
        // The outer class can write HeadBean's private fields directly because HeadBean is nested
        // inside it.
        head.channel = null;
        return this;
    }

    public BaseRequestBody<T> removeImei(){
        if(head==null)
            return this;
        head.imei = null;
        return this;
    }

    /**
     * Does both removals at once; the result is the same as calling removeChannel and removeImei.
     */
    public BaseRequestBody<T> formatRemoverParams(){
        if(head==null)
            return this;
        head.imei = null;
        head.channel = null;
        return this;
    }

    public RequestBody toRequestBody() {
        // Serializes the whole envelope with a fresh default Gson. The body is written using its
        // runtime class, and null head fields are omitted.
        String json = new Gson().toJson(this);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
