package com.torretro.brarolin.model.vo.result;

/** Real-name state of the user. */
public class RealNameDetailBean {
    private boolean alreadyRealName;
    private String idCardNo;
    private String name;
    private String phone;

    public boolean isAlreadyRealName() {
        return alreadyRealName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getName() {
        return name;
    }
    public String getPhone() {
        return phone;
    }
}
