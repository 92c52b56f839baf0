/*
 * Mutable holder of a car's spin, icon and company id, built by EPGetCarGps.getMapCarInfos from
 * each EPGetCarGps2 entry.
 */
package brarolin.dz.ep.bean.map;

public class EPMapCarInfo {
    private int spin;  //旋转角
    private String carIcon; //图标
    private int companyId;

    /**
     * Argument order is spin, icon, company id; both ints sit on either side of the icon, so
     * swapping them at a call site still compiles.
     */
    public EPMapCarInfo(int spin, String carIcon,int companyId) {
        this.spin = spin;
        this.carIcon = carIcon;
        this.companyId = companyId;
    }

    public int getSpin() {
        return spin;
    }

    public void setSpin(int spin) {
        this.spin = spin;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    @Override
    public String toString() {
        return "MapCarInfo{" +
                "spin=" + spin +
                ", carIcon='" + carIcon + '\'' +
                ", companyId=" + companyId +
                '}';
    }
}
