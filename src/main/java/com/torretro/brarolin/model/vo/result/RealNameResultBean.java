/*
 * Holds a real-name status code and answers three yes/no checks on it. A null status, or any value
 * other than 1, -1 or 0, makes all three checks return false.
 */
package com.torretro.brarolin.model.vo.result;

public class RealNameResultBean {

    private Integer realNameStatus;

    public Integer getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(Integer realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    // 实名制数据是否通过
    public boolean isRealNameSuccess() {
        return realNameStatus != null && realNameStatus == 1;
    }

    // 实名制数据有误
    public boolean isRealNameDataError() {
        return realNameStatus != null && realNameStatus == -1;
    }

    // 无实名制数据
    public boolean noRealNameRecord() {
        return realNameStatus != null && realNameStatus == 0;
    }
}
