/*
 * Request body for phone-and-verification-code login, carrying the phone number, the code, the
 * device identifier and the city name and ID, all set through the constructor.
 */
package brarolin.dz.business.common.model.request;

public class LoginRequestBody {

    public String phone;            //手机号码
    public String code;             //验证码
    public String imei;             //设备唯一编号
    public String city;             //城市名称
    public int cityId;              //城市ID


    public LoginRequestBody(String phone, String code, String imei, String city, int cityId) {
        this.phone = phone;
        this.code = code;
        this.imei = imei;
        this.city = city;
        this.cityId = cityId;
    }
}
