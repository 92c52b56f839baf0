package brarolin.dz.ep.tailoredtaxi.bean;

import java.util.ArrayList;

/** One car type with the companies that offer it for a tailored order. */
public class EPMultipleTransportCapacityBean {
    private int rideId;
    private String rideName;
    private String carTypeName;
    private boolean taxi;
    private boolean allChecked;
    private int checkedNum;
    private ArrayList<EPMultipleTransportCompanyBean> estimateRideList;

    public int getRideId() {
        return rideId;
    }

    public String getRideName() {
        return rideName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public boolean isTaxi() {
        return taxi;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public ArrayList<EPMultipleTransportCompanyBean> getEstimateRideList() {
        return estimateRideList;
    }
}
