/*
 * Typed reply whose integer data reports a pre-authorization result, with two extra fields used
 * while polling. A null data value makes isPrePaySuccess false.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class OrderPrePayConfirmBean extends DZBaseResponse<Integer> {

    // 服务器预授权是否成功，0:预授权成功
    public boolean isPrePaySuccess() {
        return this.data != null && this.data == 0;
    }

    /** 验证轮询：重试次数 **/
    private Integer retryTime;

    public Integer getRetryTime() {
        // A null retry count reads as 0, so the polling loop can compare it without a null check.
        return this.retryTime == null ? 0 : this.retryTime;
    }

    public void setRetryTime(Integer retryTime) {
        this.retryTime = retryTime;
    }

    /** 验证轮询：订单取消 **/
    private boolean orderCancelled;

    public boolean isOrderCancelled() {
        return this.orderCancelled;
    }

    public void setOrderCancelled(boolean orderCancelled) {
        this.orderCancelled = orderCancelled;
    }

}
