/*
 * Holds the values for a request that changes an order's destination: the order id, the new end
 * point's name, short name, POI and coordinates, the current position, and estimates for distance
 * and price. Every field is private and reached only through a plain getter and setter pair with
 * no checks or conversions, so whatever a setter receives is exactly what the getter returns.
 */
package brarolin.dz.ep.bean.requestbody;

/**
 * 修改目的地
 */

public class EPDestModifyRequestBody {

    private String  orderId;
    private String  newEndName;
    private String  newShortEndName;
    private String  newEndPoi;
    /**
     * Coordinates are kept as strings, so no range or numeric validation happens here and their
     * text format is whatever the caller supplies.
     */
    private String  newEndLng;
    private String  newEndLat;
    private String  currentLng;
    private String  currentLat;
    private String  currentName;
    /**
     * The two estimates are primitive ints, so an instance that never had them set reports 0
     * rather than null.
     */
    private int     estimateDistance;
    private int     estimatePrice;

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
