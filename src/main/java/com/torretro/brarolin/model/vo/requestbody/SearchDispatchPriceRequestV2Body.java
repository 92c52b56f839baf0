package com.torretro.brarolin.model.vo.requestbody;

/** Request body of the dispatch-price query. */
public class SearchDispatchPriceRequestV2Body {
    private Integer cityId;
    private String orderDate;
    private String orderSource;
    private String startGps;

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getStartGps() {
        return startGps;
    }

    public void setStartGps(String startGps) {
        this.startGps = startGps;
    }
}
