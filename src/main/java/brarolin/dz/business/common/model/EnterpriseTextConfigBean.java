/*
 * Holds enterprise ride texts: the driver-waiting and in-trip messages, a fee-confirmation text,
 * and tag lists for complaints, cancellation reasons and three rating bands. Each list starts with
 * built-in defaults that a setter replaces whole. toJsonString serializes the current state with
 * Gson.
 */
package brarolin.dz.business.common.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 企业配置文字bean
 */
public class EnterpriseTextConfigBean implements Serializable {

    /**
     * 预约成功，等待行程开始
     */
    public static final String APPOINTMENT_FOR_WAITING = "预约成功，等待行程开始…";
    /**
     * 请您尽快前往上车地
     */
    public static final String WAITING_FOR_CAR_TEXT = "请您尽快前往上车地";
    /**
     * 行程中默认文字
     */
    public static final String MOVING_FOR_CAR_TEXT = "感谢您选择星航约车，如有问题请联系客服";

    /**
     * 司机等待时文字
     */
    private String waitingForCar = "";

    /**
     * 司机行程中文字
     */
    private String movingForCar = "";

    /**
     * 投诉文案
     */
    private String[] complaints = {"司机绕路", "车辆不符", "司机要求取消", "不按约定时间出发", "司机多收费", "要求线下支付", "态度恶劣", "恶意完单"};
    /**
     * 取消原因
     */
    private String[] cancelReason = {"行程有变", "换其他平台叫车", "司机要求取消", "人车不符", "司机太远", "司机拒载", "态度恶劣", "司机迟到"};
    /**
     * 评分4，5星文案
     */
    private String[] commentHight = {"司机未佩戴口罩", "接驾及时", "车技高超", "服务热情", "准时送达", "干净整洁", "活地图"};
    /**
     * 3星文案
     */
    private String[] commentMedium = {"司机未佩戴口罩", "导航不准", "接驾迟到", "车内不整洁", "未到目的地", "道路不熟", "态度恶劣", "危险驾驶","不会操作APP"};
    /**
     * 1，2星文案
     */
    private String[] commentLow = {"司机未佩戴口罩","未乘坐车辆", "故意绕路", "接驾太慢", "提前计费", "态度恶劣", "车牌不符", "司机多收费", "车内脏乱", "拒绝APP付款"};
    /**
     * 确认车费提示
     */
    private String confirmFee = "";

    /**
     * Empty by default; the public constants above hold fallback texts, but nothing in this class
     * applies them.
     */
    public String getWaitingForCar() {
        return waitingForCar;
    }

    public void setWaitingForCar(String waitingForCar) {
        this.waitingForCar = waitingForCar;
    }

    public String getMovingForCar() {
        return movingForCar;
    }

    public void setMovingForCar(String movingForCar) {
        this.movingForCar = movingForCar;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this bean's list.
     */
    public String[] getComplaints() {
        return complaints;
    }

    /**
     * Replaces the whole list; passing null makes the getter return null.
     */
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

    public String getConfirmFee() {
        return confirmFee;
    }

    public void setConfirmFee(String confirmFee) {
        this.confirmFee = confirmFee;
    }

    /**
     * Gson skips static fields by default, so the three constants are left out. Only instance
     * fields appear, including any defaults never overwritten.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
