/*
 * Carries an order id, the current position and a new destination as one request object. Every
 * field is a String, including the coordinates, and there is no logic beyond getters and setters.
 */
package brarolin.dz.ep.bean.requestbody;

/**
 * 修改目的地
 */
public class EPDestModifyEstimatePriceRequestBody {

    private String orderId;
    /**
     * The current latitude and longitude are kept as text, so any numeric formatting is left to
     * whoever sets them.
     */
    private String currentLat;
    private String currentLng;
    private String currentName;
    /**
     * The new destination is described by latitude, longitude, display name and a POI value, all
     * as strings.
     */
    private String newEndLat;
    private String newEndLng;
    private String newEndName;
    private String newEndPoi;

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
