/*
 * Holds a phone number and an order id, set only through the constructor, with no accessors.
 */
package com.torretro.brarolin.model.vo.requestbody;

public class OrderInfoRequestBody {
    private String phone;
    private String orderId;

    public OrderInfoRequestBody(String phone, String orderId) {
        this.phone = phone;
        this.orderId = orderId;
    }
}
