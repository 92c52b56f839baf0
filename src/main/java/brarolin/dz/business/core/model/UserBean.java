package brarolin.dz.business.core.model;

import com.google.gson.Gson;

import java.io.Serializable;

/** The logged-in user's account data, as login and user-info answers carry it. */
public class UserBean implements Serializable, Cloneable {
    private String phone;
    private String name;
    private String nickName;
    private String headPic;
    private String city;
    private int cityId;
    private String token;
    private int isEnterprise;
    private Integer isValid;
    private int level;
    private boolean vip;
    private boolean networkAuth;
    private int realNameStatus;
    private boolean orderPayShowZCB;
    private boolean userCenterShowZCB;
    private RealAuthConfigDto realNameAuthConfig;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getToken() {
        return token;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public Integer getIsValid() {
        return isValid;
    }

    /** Identity check passed: isValid 1 or 4, the statuses the authorization screen treats as valid. */
    public boolean isValidSuccess() {
        return isValid != null && (isValid == 1 || isValid == 4);
    }

    public int getLevel() {
        return level;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isNetworkAuth() {
        return networkAuth;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public boolean isNoRealName() {
        return realNameStatus != 1;
    }

    public boolean isOrderPayShowZCB() {
        return orderPayShowZCB;
    }

    public boolean isUserCenterShowZCB() {
        return userCenterShowZCB;
    }

    public RealAuthConfigDto getRealNameAuthConfig() {
        return realNameAuthConfig;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public void setIsValid(Integer isValid) {
        this.isValid = isValid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setNetworkAuth(boolean networkAuth) {
        this.networkAuth = networkAuth;
    }

    public void setOrderPayShowZCB(boolean orderPayShowZCB) {
        this.orderPayShowZCB = orderPayShowZCB;
    }

    public void setUserCenterShowZCB(boolean userCenterShowZCB) {
        this.userCenterShowZCB = userCenterShowZCB;
    }

    public void setRealNameAuthConfig(RealAuthConfigDto realNameAuthConfig) {
        this.realNameAuthConfig = realNameAuthConfig;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static class RealAuthConfigDto implements Serializable {
        private int isRealNameFlag;
        private String url;
        private String tips;
        private String authUrlTips;

        public void setIsRealNameFlag(int isRealNameFlag) {
            this.isRealNameFlag = isRealNameFlag;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setAuthUrlTips(String authUrlTips) {
            this.authUrlTips = authUrlTips;
        }

        public int getIsRealNameFlag() {
            return isRealNameFlag;
        }

        public boolean isNeedRealName() {
            return isRealNameFlag == 1 || isRealNameFlag == 2;
        }

        public String getUrl() {
            return url;
        }

        public String getTips() {
            return tips;
        }

        public String getAuthUrlTips() {
            return authUrlTips;
        }
    }
}
