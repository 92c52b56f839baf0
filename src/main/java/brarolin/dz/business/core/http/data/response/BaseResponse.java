/*
 * Holds the common response envelope that Gson fills from the server's JSON. A string status code,
 * where "0" means success, sits alongside a message, several string fields and a generic data
 * payload. The IResponse methods read that status either as a boolean or as an int.
 */
package brarolin.dz.business.core.http.data.response;

import com.ixdevan.module.base.IResponse;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 返回实体基类
 */

public class BaseResponse<T> implements IResponse, Serializable {
    //是否正确的返回。0：正确返回
    protected String success;
    //错误提示信息
    protected String msg;
    protected String dec;
    protected String ver;
    protected String ul;
    protected String st;
    //数据主体
    protected T data;

    /**
     * 判断返回是否成功
     */
    @Override
    public boolean isSuccess() {
        // Comparing from the literal side means a missing status (null) gives false instead of
        // throwing.
        return "0".equals(success);
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public int getResStatus() {
        try {
            // "0" gives 0, while a null, non-numeric or space-padded value such as "abc" throws
            // NumberFormatException, which is caught, and the method returns -1.
            return Integer.parseInt(success);
        } catch (Exception e) {

        }
        return -1;
    }

    public String getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 对象转Json
     */
    public String toJsonString() {
        // A default Gson omits null fields, so absent parts of the response do not appear in the
        // string.
        return new Gson().toJson(this);
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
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
