/*
 * Request body for changing an order's destination. It holds the same String fields as the
 * estimate body plus a short end name and two int estimates, estimateDistance and estimatePrice.
 * The estimates are primitives, so when no setter is called they are sent as 0, not null. The
 * String fields stay null when unset. It is all accessors, with no validation or conversion
 * between fields.
 */
package com.torretro.brarolin.model.vo.requestbody;

public class DestModifyRequestBody {
    private String orderId;
    private String newEndName;
    /**
     * A second, separate name for the new end point, set and read apart from newEndName. Neither
     * name is derived from the other.
     */
    private String newShortEndName;
    private String newEndPoi;
    private String newEndLat;
    private String newEndLng;
    private String currentLat;
    private String currentLng;
    private String currentName;
    /**
     * Primitive int, so it defaults to 0, and a fractional estimate has to be rounded by the
     * caller before it is set. The unit is not fixed by this class.
     */
    private int estimateDistance;
    /**
     * Also an int defaulting to 0, unlike the BigDecimal amounts in the other request bodies, so
     * any fractional part is dropped before the value reaches here.
     */
    private int estimatePrice;

    public String getNewShortEndName() {
        return newShortEndName;
    }

    public void setNewShortEndName(String newShortEndName) {
        this.newShortEndName = newShortEndName;
    }

    public int getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(int estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public int getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(int estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public String getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(String currentLat) {
        this.currentLat = currentLat;
    }

    public String getCurrentLng() {
        return currentLng;
    }

    public void setCurrentLng(String currentLng) {
        this.currentLng = currentLng;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getNewEndLat() {
        return newEndLat;
    }

    public void setNewEndLat(String newEndLat) {
        this.newEndLat = newEndLat;
    }

    public String getNewEndLng() {
        return newEndLng;
    }

    public void setNewEndLng(String newEndLng) {
        this.newEndLng = newEndLng;
    }

    public String getNewEndName() {
        return newEndName;
    }

    public void setNewEndName(String newEndName) {
        this.newEndName = newEndName;
    }

    public String getNewEndPoi() {
        return newEndPoi;
    }

    public void setNewEndPoi(String newEndPoi) {
        this.newEndPoi = newEndPoi;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
