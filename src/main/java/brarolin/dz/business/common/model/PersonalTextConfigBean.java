/*
 * Carries the display texts and option lists a client shows around ordering: the booking lead
 * time, the dispatch-fee label, the waiting and in-trip messages, the complaint, cancel and rating
 * reasons, and the taxi seat names. Every field starts with a built-in default, so an instance is
 * usable before any setter runs, and toJsonString turns the current values into JSON with Gson.
 * The static text constants are separate defaults that no instance method reads.
 */
package brarolin.dz.business.common.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class PersonalTextConfigBean implements Serializable{

    /**
     * As static fields these constants are skipped by Gson's default settings, so they never
     * appear in toJsonString output.
     */
    public static final String APPOINTMENT_FOR_WAITING = "预约成功，等待行程开始…";
    public static final String WAITING_FOR_TAXI_TEXT = "请您尽快前往上车地";
    public static final String WAITING_FOR_TAILORED_TEXT = "请您尽快前往上车地";
    public static final String MOVING_FOR_TAXI_TEXT = "感谢您选择示例公司，如有问题请联系客服";
    public static final String MOVING_FOR_TAILORED_TEXT = "感谢您选择示例公司，如有问题请联系客服";

    /**
     * Stored in days and exposed only through getBookTimeHour. With the default 2 the getter
     * returns 48, and a value of 3 set through setBookTime gives 72.
     */
    private int bookTime = 2;//预约提前时间（天）
    /**
     * The default label contains a literal $ that nothing in this class replaces.
     */
    private String dispatchFee = "含调度费$元";// -- 说明性，例如“含调度费”。
    private String waitingForTaxi = "";//：string,//等待时文本： 预约成功，等待行程开始…
    private String waitingForTailore = "";//：string,//等待时文本： 预约成功，等待行程开始…
    private String movingForTaxi = "";//：string,//行程中文本： 行程开始…
    private String movingForTailore = "";//：string,//行程中文本： 行程开始…
    /**
     * The getters for these arrays hand out the stored array itself, so a caller that edits an
     * element also changes this configuration's list.
     */
    private String[] complaints = new String[]{"司机绕路", "车辆不符", "司机要求取消", "不按约定时间出发", "司机多收费", "要求线下支付", "态度恶劣", "恶意完单"};//投诉原因：array,//投诉类型： 司机绕路
    private String[] cancelReason = new String[]{"行程有变", "换其他平台叫车", "司机要求取消", "人车不符", "司机太远", "司机拒载", "态度恶劣", "司机迟到"};//取消原因：array
    private String[] commentHight = new String[]{"司机未佩戴口罩", "接驾及时", "车技高超", "服务热情", "准时送达", "干净整洁", "活地图"};//好评选项：array
    private String[] commentMedium = new String[]{"司机未佩戴口罩", "导航不准", "接驾迟到", "车内不整洁", "未到目的地", "道路不熟", "态度恶劣", "危险驾驶", "不会操作APP"};//中评选项：array
    private String[] commentLow = new String[]{"司机未佩戴口罩", "未乘坐车辆", "故意绕路", "接驾太慢", "提前计费", "态度恶劣", "车牌不符", "司机多收费", "车内脏乱", "拒绝APP付款"};//差评选项：array
    private String taxiFiveName = "五座出租车";//：五座出租车,
    private String taxiSixName = "六座出租车";//：六座出租车,
    /**
     * Gson names the JSON key after the field, so this flag appears as isShowTaxiSix in
     * toJsonString output; it defaults to false.
     */
    private boolean isShowTaxiSix;

    public int getBookTimeHour(){
        return bookTime  * 24;
    }

    public void setBookTime(int bookTime) {
        this.bookTime = bookTime;
    }

    public String getDispatchFee() {
        return dispatchFee;
    }

    public void setDispatchFee(String dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    public String getWaitingForTaxi() {
        return waitingForTaxi;
    }

    public void setWaitingForTaxi(String waitingForTaxi) {
        this.waitingForTaxi = waitingForTaxi;
    }

    public String getWaitingForTailore() {
        return waitingForTailore;
    }

    public void setWaitingForTailore(String waitingForTailore) {
        this.waitingForTailore = waitingForTailore;
    }

    public String getMovingForTaxi() {
        return movingForTaxi;
    }

    public void setMovingForTaxi(String movingForTaxi) {
        this.movingForTaxi = movingForTaxi;
    }

    public String getMovingForTailore() {
        return movingForTailore;
    }

    public void setMovingForTailore(String movingForTailore) {
        this.movingForTailore = movingForTailore;
    }

    public String[] getComplaints() {
        return complaints;
    }

    public void setComplaints(String[] complaints) {
        this.complaints = complaints;
    }

    public String[] getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String[] cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String[] getCommentHight() {
        return commentHight;
    }

    public void setCommentHight(String[] commentHight) {
        this.commentHight = commentHight;
    }

    public String[] getCommentMedium() {
        return commentMedium;
    }

    public void setCommentMedium(String[] commentMedium) {
        this.commentMedium = commentMedium;
    }

    public String[] getCommentLow() {
        return commentLow;
    }

    public void setCommentLow(String[] commentLow) {
        this.commentLow = commentLow;
    }

    public boolean isShowTaxiSix() {
        return isShowTaxiSix;
    }

    public void setShowTaxiSix(boolean showTaxiSix) {
        isShowTaxiSix = showTaxiSix;
    }

    public String getTaxiFiveName() {
        return taxiFiveName;
    }

    public void setTaxiFiveName(String taxiFiveName) {
        this.taxiFiveName = taxiFiveName;
    }

    public String getTaxiSixName() {
        return taxiSixName;
    }

    public void setTaxiSixName(String taxiSixName) {
        this.taxiSixName = taxiSixName;
    }

    /**
     * Builds a new Gson on each call and serializes the instance fields, including bookTime in
     * days rather than the hour value from getBookTimeHour.
     */
    public String toJsonString(){
        return new Gson().toJson(this);
    }
}
