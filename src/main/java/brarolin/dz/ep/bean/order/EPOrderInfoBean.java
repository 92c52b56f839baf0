/*
 * Plain holder for order data in the sample shape shown in its field comment: a status code and
 * message, the order id and type, a booking date string, a seconds count and a list of dispatch
 * type codes, exposed only through getters and setters.
 */
package brarolin.dz.ep.bean.order;

import java.util.List;

public class EPOrderInfoBean {

    /**
     * bookDate : string
     * code : 0
     * dispatchTypes : [0]
     * message : string
     * orderId : string
     * orderType : 0
     * seconds : 0
     */

    private String bookDate;
    private int code;
    /**
     * A List<Integer>, so when never set it is null, which differs from an empty list; the int
     * fields read 0 instead.
     */
    private List<Integer> dispatchTypes;
    private String message;
    private String orderId;
    private int orderType;
    private int seconds;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Integer> getDispatchTypes() {
        return dispatchTypes;
    }

    public void setDispatchTypes(List<Integer> dispatchTypes) {
        this.dispatchTypes = dispatchTypes;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getBookDate() {
        return bookDate;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getOrderId() {
        return orderId;
    }
}
