/*
 * Serializable holder for the explanation attached to a car call: who the cost is charged to, the
 * remark and reason, the cost-center details and an airport pickup flag. haveCostCenterInfo
 * reports whether a cost center id was set.
 */
package brarolin.dz.ep.bean.callcar;

import java.io.Serializable;

/**
 * 叫车说明
 */
public class CarExplainInfoEntity implements Serializable {
    //用车费用归谁  上车人名称
    public String raiseName;
    //用车费用归谁 上车人单位
    public String raiseCompany;

    //用车费用归谁是否可编辑 true:可编辑， false  只能选择预先规定好的选项
    public Boolean isRaiseEnable = true;
    //用车备注
    public String useCarRemark;
    //用车原因
    public String useCarReason;
    //成本中心名称
    public String costCenterName;
    //成本中心编号
    public String costCenterNo;
    //成本中心id
    public int costCenterId = -1;
    //是指机场
    public boolean isAirPickUp;
    // 1:预置项 2输入项 3无选项
    public int costCenterType;


    /**
     * Treats costCenterId's default of -1 as the "no cost center" marker, so an id of 0 still
     * counts as set, and a fresh instance returns false.
     */
    public boolean haveCostCenterInfo() {
        return costCenterId != -1;
    }

    @Override
    public String toString() {
        return "CarExplainInfoEntity{" +
                "raiseName='" + raiseName + '\'' +
                ", raiseCompany='" + raiseCompany + '\'' +
                ", isRaiseEnable=" + isRaiseEnable +
                ", useCarRemark='" + useCarRemark + '\'' +
                ", useCarReason='" + useCarReason + '\'' +
                ", costCenterName='" + costCenterName + '\'' +
                ", costCenterNo='" + costCenterNo + '\'' +
                ", costCenterId=" + costCenterId +
                ", costCenterType=" + costCenterType +
                ", isAirPickUp=" + isAirPickUp +
                '}';
    }

}
