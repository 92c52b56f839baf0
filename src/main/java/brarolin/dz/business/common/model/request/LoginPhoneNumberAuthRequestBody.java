/*
 * Request body for one-tap login, carrying the device identifier, the city name and ID, and the
 * one-tap login token, all set once through the constructor.
 */
package brarolin.dz.business.common.model.request;

/**
 * 输入一键登录提交的body对象
 */
public class LoginPhoneNumberAuthRequestBody {

    public String imei;                 //设备唯一编号
    public String city;                 //城市名称
    public int cityId;                  //城市ID
    public String loginToken;           //一键登录token


    public LoginPhoneNumberAuthRequestBody(String imei, String city, int cityId, String loginToken) {
        this.imei = imei;
        this.city = city;
        this.cityId = cityId;
        this.loginToken = loginToken;
    }
}
