/*
 * Contract for a channel handler that takes a callback and typed data and starts payment through
 * pay().
 */
package brarolin.dz.business.pay.base;

/**
 * 调用支付的接口，发起支付
 */
public interface PayHandler<T> {

    /**
     * 发起支付
     */
    void pay();

    void setPayCallback(PayCallback callback);

    void setPayData(PayData<T> payData);
}
