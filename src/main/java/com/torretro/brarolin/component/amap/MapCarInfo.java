/*
 * Holds one company's car icon URL together with a spin value; MarkerIconLoader keeps only the
 * first entry for each positive company id that has a non-empty icon.
 */
package com.torretro.brarolin.component.amap;

public class MapCarInfo {

    private int spin;
    private String carIcon;
    /**
     * Used as the key for sharing one icon across all cars of a company; MarkerIconLoader ignores
     * values of zero or below.
     */
    private int companyId;

    public MapCarInfo(int spin, String carIcon, int companyId) {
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
