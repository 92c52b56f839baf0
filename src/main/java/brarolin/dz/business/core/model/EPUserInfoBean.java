/*
 * Plain holder of an enterprise user's name, company, cost-center settings and acceleration flag,
 * with no parcelling or validation.
 */
package brarolin.dz.business.core.model;

/**
 * Comment:企业用户信息
 */
public class EPUserInfoBean {

   private int costCenterRequired;//是否开启用车事由必填
   private int costCenterOptionType;//用车事由来源

    private String name;

    private String company;

    /**
     * Kept as Integer so an absent value stays null; isAccelerateEnable is the class's only reader
     * of it.
     */
    private Integer accelerateEnable;//0-不加速  1-加速


    public int getCostCenterRequired() {
        return costCenterRequired;
    }

    public void setCostCenterRequired(int costCenterRequired) {
        this.costCenterRequired = costCenterRequired;
    }

    public int getCostCenterOptionType() {
        return costCenterOptionType;
    }

    public void setCostCenterOptionType(int costCenterOptionType) {
        this.costCenterOptionType = costCenterOptionType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany(String company) {
        this.company = company;
    }


    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Null and 0 give false, and any other value gives true, so 2 or -1 count as enabled just like
     * 1. Unboxing happens only after the null check, so a missing value cannot throw.
     */
    public boolean isAccelerateEnable() {
        if (accelerateEnable == null||accelerateEnable==0) {
            return  false;
        }
        return true;
    }

    public void setAccelerateEnable(Integer accelerateEnable) {
        this.accelerateEnable = accelerateEnable;
    }
}
