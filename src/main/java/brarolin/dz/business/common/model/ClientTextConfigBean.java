/*
 * Holds one text entry for the client, tagged by audience (personal 1 or enterprise 0), client
 * type, page and location, along with the text to show. Each is... predicate checks the audience
 * first, then compares the trimmed page and/or location with one fixed label. A caller can scan a
 * list of entries and pick the one that fits a given slot. Every predicate except the booking-time
 * one calls trim() on viewLocation, and some on viewPage, once the audience check passes. Those
 * fields must therefore be non-null for entries of the matching audience.
 */
package brarolin.dz.business.common.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description：客户端文案配置bean
 */
public class ClientTextConfigBean implements Serializable {

    private int id;
    /**
     * Any value other than 0 or 1 makes both isPersonal and isEnterprise false, so no predicate
     * below can match that entry.
     */
    private int personal; // 客户端标签:    0:企业   1:个人
    private String clientType; // 客户端类型
    private String viewPage; // 页面项
    private String viewLocation; // 位置项
    private String textType;// 文案类型，如"TIME"
    /**
     * Starts as an empty string, so a bean whose text is never set returns "" from getDisplayText
     * rather than null.
     */
    private String displayText = "";//文本内容

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPersonal() {
        return personal;
    }

    public void setPersonal(int personal) {
        this.personal = personal;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getViewPage() {
        return viewPage;
    }

    public void setViewPage(String viewPage) {
        this.viewPage = viewPage;
    }

    public String getViewLocation() {
        return viewLocation;
    }

    public void setViewLocation(String viewLocation) {
        this.viewLocation = viewLocation;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

//------------------------公共的逻辑--------------------------------

    /**
     * 判断是否为个人出行配置
     */
    public boolean isPersonal() {
        return personal == 1;
    }

    /**
     * 判断是否为企业出行配置
     */
    public boolean isEnterprise() {
        return personal == 0;
    }

//---------------------------个人出行逻辑------------------------------

    /**
     * 判断个人出行是否满足出租车预约时间控件的条件
     */
    public boolean isPersonalBookTime() {
        // Unlike the others, this compares viewLocation untrimmed and also requires textType
        // "TIME". TextUtils.equals accepts null, so a missing location just yields false.
        return isPersonal() && "TIME".equals(textType) && TextUtils.equals("出租车预约时间控件", viewLocation);
    }

    /**
     * 判断个人出行是否满足调度费文案的条件
     */
    public boolean isPersonalDispatchFee() {
        // && short-circuits here, so for enterprise entries trim() is never reached. A null
        // viewLocation only throws when personal is 1.
        return isPersonal() && TextUtils.equals("调度费文案", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足等待界面-出租车中的司机标签上方提醒栏的条件
     */
    public boolean isPersonalWaitingForTaxi() {
        // Both page and location must match after trimming. For example, page " 等待界面-出租车 " with
        // location "司机标签上方提醒栏" passes because surrounding spaces are removed first.
        return isPersonal() && TextUtils.equals("等待界面-出租车", viewPage.trim()) && TextUtils.equals("司机标签上方提醒栏", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足等待界面-专车中的司机标签上方提醒栏的条件
     */
    public boolean isPersonalWaitingForTailore() {
        return isPersonal() && TextUtils.equals("等待界面-专车", viewPage.trim()) && TextUtils.equals("司机标签上方提醒栏", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足行程中界面-出租车中的司机标签上方提醒栏的条件
     */
    public boolean isPersonalMovingForTaxi() {
        return isPersonal() && TextUtils.equals("行程中界面-出租车", viewPage.trim()) && TextUtils.equals("司机标签上方提醒栏", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足行程中界面-专车中的司机标签上方提醒栏的条件
     */
    public boolean isPersonalMovingForTailore() {
        return isPersonal() && TextUtils.equals("行程中界面-专车", viewPage.trim()) && TextUtils.equals("司机标签上方提醒栏", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足投诉文案配置条件
     */
    public boolean isPersonalComplaints() {
        return isPersonal() && TextUtils.equals("投诉", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足取消原因文案配置条件
     */
    public boolean isPersonalCancelReason() {
        return isPersonal() && TextUtils.equals("取消原因", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足评分界面4，5星文案配置条件
     */
    public boolean isPersonalCommentHight() {
        // The three rating bands differ only by exact location text, so one entry can match at
        // most one of the High/Medium/Low predicates.
        return isPersonal() && TextUtils.equals("评价页面-4星、5星", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足评分界面3星文案配置条件
     */
    public boolean isPersonalCommentMedium() {
        return isPersonal() && TextUtils.equals("评价页面-3星", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足评分界面1、2星文案配置条件
     */
    public boolean isPersonalCommentLow() {
        return isPersonal() && TextUtils.equals("评价页面-1星、2星", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足五座出租车文案配置条件
     */
    public boolean isPersonalTaxiFiveDisplayText() {
        return isPersonal() && TextUtils.equals("五座出租车文案", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足六座车显示配置条件
     */
    public boolean isPersonalTaxiSixShow() {
        return isPersonal() && TextUtils.equals("六座车显示配置", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足五座出租车文案配置条件
     */
    public boolean isPersonalTaxiFiveName() {
        // Compares against the same label as isPersonalTaxiFiveDisplayText, so the two methods
        // return the same answer for any bean.
        return isPersonal() && TextUtils.equals("五座出租车文案", viewLocation.trim());
    }

    /**
     * 判断个人出行是否满足六座出租车文案配置条件
     */
    public boolean isPersonalTaxiSixName() {
        // The six-seat name and isPersonalTaxiSixShow use different labels, so a single entry
        // matches one or the other, never both.
        return isPersonal() && TextUtils.equals("六座出租车文案", viewLocation.trim());
    }

    //------------------------------企业出行逻辑--------------------------------------------------------

    /**
     * 判断企业出行是否满足等待界面-专车中的司机标签上方提醒栏的条件
     */
    public boolean isEnterpriseWaitingForCar() {
        // On the enterprise side there is one car page label per ride state, with no taxi variant.
        return isEnterprise() && TextUtils.equals("等待界面-专车", viewPage.trim()) && TextUtils.equals("司机标签上方提醒栏", viewLocation.trim());
    }

    /**
     * 判断企业出行是否满足行程中界面-专车中的司机标签上方提醒栏的条件
     */
    public boolean isEnterpriseMovingForCar() {
        return isEnterprise() && TextUtils.equals("行程中界面-专车", viewPage.trim()) && TextUtils.equals("司机标签上方提醒栏", viewLocation.trim());
    }

    /**
     * 判断企业出行是否满足投诉文案配置条件
     */
    public boolean isEnterpriseComplaints() {
        return isEnterprise() && TextUtils.equals("投诉", viewLocation.trim());
    }

    /**
     * 判断企业出行是否满足取消原因文案配置条件
     */
    public boolean isEnterpriseCancelReason() {
        return isEnterprise() && TextUtils.equals("取消原因", viewLocation.trim());
    }

    /**
     * 判断企业出行是否满足评分界面4，5星文案配置条件
     */
    public boolean isEnterpriseCommentHight() {
        return isEnterprise() && TextUtils.equals("评价页面-4星、5星", viewLocation.trim());
    }

    /**
     * 判断企业出行是否满足评分界面3星文案配置条件
     */
    public boolean isEnterpriseCommentMedium() {
        return isEnterprise() && TextUtils.equals("评价页面-3星", viewLocation.trim());
    }

    /**
     * 判断企业出行是否满足评分界面1、2星文案配置条件
     */
    public boolean isEnterpriseCommentLow() {
        return isEnterprise() && TextUtils.equals("评价页面-1星、2星", viewLocation.trim());
    }

    /**
     * 判断企业出行是否满足确认车费文案配置条件
     */
    public boolean isEnterpriseConfirm() {
        // Only enterprise entries are tested for the fare-confirmation label; no personal
        // predicate uses it.
        return isEnterprise() && TextUtils.equals("确认车费提示", viewLocation.trim());
    }
}
