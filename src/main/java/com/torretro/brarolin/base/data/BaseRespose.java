/*
 * Wraps a server reply as a status code string in success, a message, a typed data payload and
 * three extra string fields, behind the IResponse interface. The static constants name the known
 * code values, and isSuccess and getIStatus read the stored code. The class is Serializable and
 * can render itself back to JSON with Gson.
 */
package com.torretro.brarolin.base.data;

import com.google.gson.Gson;
import com.galvalor.core.component.net.response.IResponse;

import java.io.Serializable;

public class BaseRespose<T> implements IResponse, Serializable {
    /**
     * These constants are public and non-final, so any caller can reassign them; isSuccess
     * compares with the literal "0" rather than with SUCCESS_CODE_SUCCESS.
     */
    public static String SUCCESS_CODE_ERROR_TOKEN = "-2";
    public static String SUCCESS_CODE_ERROR_TOKEN_1 = "-1";
    public static String OFFLINE = "-3";
    public static String BACKSTAGECLERAR = "-5";//后台清除登录
    public static String SUCCESS_CODE_SUCCESS = "0";
    public static String SUCCESS_CODE_ERROR_EXPECTION = "1";
    public static String SUCCESS_CODE_ERROR_SERVER = "2";
    public static String SUCCESS_CODE_ERROR_OVER = "3";
    public static String SUCCESS_CODE_UPGRADE = "98";//可更新
    public static String SUCCESS_CODE_UPGRADE_FOUCE = "99";//强制更新

    protected String msg;
    /**
     * Holds the status code as text, compared against the constants above, and not a boolean.
     */
    protected String success;

    protected T data;

    protected String dec;
    protected String ul;
    protected String st;

    /**
     * 请求成功
     *
     * @return 是否成功
     */
    @Override
    public boolean isSuccess() {
        // Calling equals on the literal means a null success gives false instead of throwing.
        return "0".equals(success);
    }

    /**
     * 请求失败文本提示
     *
     * @return 文本描述
     */
    @Override
    public String getMessage() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }



    /**
     * @return success 转为整数，无法解析时为 -1
     */
    @Override
    public int getIStatus() {
        // For example "98" gives 98 and "-2" gives -2, while null or "abc" fall to -1, so a real
        // "-1" code and an unreadable one both return -1.
        int successI;
        try {
            successI = Integer.parseInt(success);
        }catch (Exception e){
            successI = -1;
        }
        return successI;
    }


    /**
     *
     * @return 返回数据
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    /**
     * 请求返回Json数据
     *
     * @return response Json数据
     */
    public String toJsonString() {
        // Gson skips static fields by default, so the output holds msg, success, data, dec, ul and
        // st but not the code constants; a new Gson is built on every call.
        return new Gson().toJson(this);
    }
    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }


    public String getUl() {
        return ul;
    }

    public void setUl(String ul) {
        this.ul = ul;
    }


    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
