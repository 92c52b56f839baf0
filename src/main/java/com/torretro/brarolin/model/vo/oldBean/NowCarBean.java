package com.torretro.brarolin.model.vo.oldBean;

/**
 * One car type of the base data entry "车型": its name and the start, per-kilometre and
 * per-minute prices the estimate adds up.
 */
public class NowCarBean {
    private String type;
    private String startPrice;
    private String unitPrice;
    private String minitePrice;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getMinitePrice() {
        return minitePrice;
    }

    public void setMinitePrice(String minitePrice) {
        this.minitePrice = minitePrice;
    }
}
