/*
 * Holds the callback and pay data that arrive through the PayHandler setters, as protected fields
 * for subclasses that implement pay().
 */
package brarolin.dz.business.pay.base;

/**
 * 发起支付的接口
 */
public abstract class AbstractPayment<T> implements PayHandler {
    /**
     * 支付回调
     */
    protected PayCallback callback;

    /**
     * 支付数据
     */
    protected PayData<T> payData;

    @Override
    public void setPayCallback(PayCallback payCallback) {
        this.callback = payCallback;
    }

    @Override
    public void setPayData(PayData payData) {
        this.payData = payData;
    }
}
