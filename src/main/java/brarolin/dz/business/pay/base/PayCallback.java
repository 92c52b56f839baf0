/*
 * Receives a payment outcome: a result object on success, or a DZPayError on failure.
 */
package brarolin.dz.business.pay.base;

import brarolin.dz.business.pay.DZPayError;

public interface PayCallback {

    /**
     * 支付成功
     */
    void onSuccess(Object object);

    /**
     * 支付失败
     */
    void onError(DZPayError error);

}
