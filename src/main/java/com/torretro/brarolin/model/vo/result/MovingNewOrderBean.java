package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.util.List;

/** A moving order as the server answers it. */
public class MovingNewOrderBean extends DZBaseResponse {
    private String orderId;
    private String bakstr1;
    private String bakstr3;
    private String bakstr4;
    private String bakstr5;
    private long bookDate;
    private long callDate;
    private long updateDate;
    private String customerName;
    private String customerPhone;
    private String callbackPhone;
    private RemoverOderListBean.EndPlace startPlace;
    private List<RemoverOderListBean.EndPlace> endPlace;
    private String totalPrice;
    private String userCouponsList;
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public String getBakstr1() {
        return bakstr1;
    }

    public String getBakstr3() {
        return bakstr3;
    }

    public String getBakstr4() {
        return bakstr4;
    }

    public String getBakstr5() {
        return bakstr5;
    }

    public long getBookDate() {
        return bookDate;
    }

    public long getCallDate() {
        return callDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCallbackPhone() {
        return callbackPhone;
    }

    public RemoverOderListBean.EndPlace getStartPlace() {
        return startPlace;
    }

    public List<RemoverOderListBean.EndPlace> getEndPlace() {
        return endPlace;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUserCouponsList() {
        return userCouponsList;
    }

    public int getStatus() {
        return status;
    }
}
