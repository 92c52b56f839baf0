/*
 * Request body for getting a price estimate when an order's destination changes. It carries the
 * order id, the name, POI and coordinates of the new end point, and the current position's
 * coordinates and name. Every field is a String, so coordinates arrive already formatted as text,
 * and unset fields stay null. It holds only getters and setters, with no checks or conversion.
 */
package com.torretro.brarolin.model.vo.requestbody;

public class DestModifyEstimatePriceRequestBody {
    private String orderId;
    private String newEndName;
    private String newEndPoi;
    private String newEndLat;
    private String newEndLng;
    /**
     * The current position is sent as a separate lat/lng/name triple next to the new end point.
     * Both pairs are Strings and are never parsed here.
     */
    private String currentLat;
    private String currentLng;
    private String currentName;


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
