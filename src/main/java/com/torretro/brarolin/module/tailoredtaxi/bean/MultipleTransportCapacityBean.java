/*
 * Serializable group of vehicle options under one ride type in a multi-capacity estimate, holding
 * the type's name and id, its option list and selection counters. checkedNum and isAllChecked are
 * plain fields that nothing here derives from the list, so callers must keep them in step with
 * each option's checked flag.
 */
package com.torretro.brarolin.module.tailoredtaxi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description：多运力数据
 */
public class MultipleTransportCapacityBean implements Serializable {

    private String rideName;                // 乘车类型名称
    private int checkedNum = 0;             // 已选数量
    private boolean isAllChecked;           // 当前选车器是否全选
    private int rideId;                     // 乘车类型

    private ArrayList<MultipleTransportCompanyBean> estimateRideList;

    /**
     * Only the list is set; the name stays null and the id 0 until their setters run.
     */
    public MultipleTransportCapacityBean(ArrayList<MultipleTransportCompanyBean> bean) {
        this.estimateRideList = bean;
    }

    /**
     * Reads and writes the rideName field despite the accessor name.
     */
    public String getCarTypeName() {
        return rideName;
    }

    public void setCarTypeName(String carTypeName) {
        this.rideName = carTypeName;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public boolean isAllChecked() {
        return isAllChecked;
    }

    public void setAllChecked(boolean allChecked) {
        isAllChecked = allChecked;
    }

    public ArrayList<MultipleTransportCompanyBean> getEstimateRideList() {
        return estimateRideList;
    }

    public void setEstimateRideList(ArrayList<MultipleTransportCompanyBean> estimateRideList) {
        this.estimateRideList = estimateRideList;
    }

    public int getRideId() {
        return rideId;
    }

    public void setRideId(int rideId) {
        this.rideId = rideId;
    }
}
