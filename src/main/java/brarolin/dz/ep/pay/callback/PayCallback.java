/*
 * Reports a payment's final outcome as either success or cancel.
 */
package brarolin.dz.ep.pay.callback;

/**
 * 支付结果回调，统一封装“成功/取消”两种终局状态。
 */
public interface PayCallback {
    void onSuccess();
    void onCancel();
}
