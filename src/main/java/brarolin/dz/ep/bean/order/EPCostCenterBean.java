/*
 * Serializable cost center entry with id, number, name, type and a selection flag, whose display
 * text is rebuilt from name and number on every read.
 */
package brarolin.dz.ep.bean.order;

import android.text.TextUtils;

import java.io.Serializable;

public class EPCostCenterBean implements Serializable {

    private int costCenterId;
    private String costCenterNo;
    private String costCenterName;
    private String costCenterShow;
    private boolean isChoose;
    private int costCenterType;

    public int getCostCenterType() {
        return costCenterType;
    }

    public void setCostCenterType(int costCenterType) {
        this.costCenterType = costCenterType;
    }

    public int getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(int costCenterId) {
        this.costCenterId = costCenterId;
    }

    public String getCostCenterNo() {
        return costCenterNo;
    }

    public void setCostCenterNo(String costCenterNo) {
        this.costCenterNo = costCenterNo;
    }

    public String getCostCenterName() {
        return costCenterName;
    }

    public void setCostCenterName(String costCenterName) {
        this.costCenterName = costCenterName;
    }

    /**
     * Recomputes before returning, so the value never goes stale after the name or number changes.
     */
    public String getCostCenterShow() {
        jointCenterShow();
        return costCenterShow;
    }

    public void jointCenterShow(){
        if (TextUtils.isEmpty(costCenterName) && TextUtils.isEmpty(costCenterNo)){
            costCenterShow = "";
        }else if (TextUtils.isEmpty(costCenterName)){
            costCenterShow = costCenterNo;
        }else if (TextUtils.isEmpty(costCenterNo)){
            costCenterShow = costCenterName;
        }else {
            costCenterShow = costCenterName +"　"+costCenterNo;
        }
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
