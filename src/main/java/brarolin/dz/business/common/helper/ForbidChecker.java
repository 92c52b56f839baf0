/*
 * Runs the pre-order electronic fence check and tells a listener when the server refuses the
 * order. checkForbidFence builds an OrderForbidCheckRequest and sends it through this instance's
 * own OrderApi. A successful reply is ignored, and only an error with status 10 reaches the
 * OnForbidListener. cancel disposes that OrderApi, which stops the fence check registered there.
 */
package brarolin.dz.business.common.helper;

import brarolin.dz.business.common.api.OrderApi;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.request.OrderForbidCheckRequest;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import com.ixdevan.utils.DateUtils;

import java.util.Date;

/**
 * 预下单电子围栏校验
 */
public class ForbidChecker {

    private final OrderApi orderApi;
    private OnForbidListener listener;

    public ForbidChecker() {
        this.orderApi = new OrderApi();
    }

    public void checkForbidFence(String businessType, Date bookDate, AddrInfoBean startAddrInfo, AddrInfoBean viaAddrInfo) {
        OrderForbidCheckRequest orderCheckForbidFenceRequest = new OrderForbidCheckRequest();
        orderCheckForbidFenceRequest.setBusinessType(businessType);
        orderCheckForbidFenceRequest.setStartAddr(startAddrInfo);
        // The via address is sent as the end address of the check.
        orderCheckForbidFenceRequest.setEndAddr(viaAddrInfo);
        // A null booking date is treated as booking now, so the current time is formatted instead.
        String bookDateStr = bookDate == null ? DateUtils.formatDefault(new Date()) : DateUtils.formatDefault(bookDate);
        orderCheckForbidFenceRequest.setBookDate(bookDateStr);

        orderApi.checkForbidFence(orderCheckForbidFenceRequest, new HttpObserver<BaseResponse>() {
            // This override is empty, so this observer displays nothing through showError.
            @Override
            protected void showError(ApiException e) {

            }

            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // The listener is read when the error arrives, so it has to be set before the
                // reply comes back. Other statuses end after the default handling.
                if (e.status == 10) {
                    if (ForbidChecker.this.listener != null) {
                        ForbidChecker.this.listener.onForbid(e);
                    }
                }
            }
        });
    }

    /**
     * This replaces any earlier listener, and passing null stops further notifications.
     */
    public void setOnCheckForbidListener(OnForbidListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        this.orderApi.dispose();
    }

    /**
     * 预下单校验的回调
     */
    public interface OnForbidListener {
        /**
         * 预下单要求不能下单
         */
        void onForbid(ApiException apiException);
    }
}
