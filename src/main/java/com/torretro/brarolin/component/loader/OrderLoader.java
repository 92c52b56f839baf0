package com.torretro.brarolin.component.loader;

import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.loader.callback.LoadCallback;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;

import java.util.function.Function;

import brarolin.core.CXMode;
import brarolin.core.DZError;
import brarolin.core.bean.request.OrderRequest;
import brarolin.core.bean.task.CancelTask;
import brarolin.dz.business.core.http.exception.ApiException;

/**
 * Loads one order for a screen and runs its cancel: the detail, then on cancel the order status
 * and, once the task executes, the cancel reply, each handed to the callback.
 */
public class OrderLoader {
    private final OrderRequest request;
    private final LoadCallback callback;
    private final OrderApi api = new OrderApi();

    public OrderLoader(CXMode mode, OrderRequest request, LoadCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void load() {
        api.getOrderDetail(request.getOrderId(), reply(response -> response.getData()));
    }

    public CancelTask startCancel() {
        api.getOrderStatus(request.getOrderId(), reply(status -> status));
        return () -> api.cancelOrder(request.getOrderId(), 0, reply(response -> response));
    }

    public void release() {
        api.dispose();
    }

    private <T> BaseStateSubscriber<T> reply(Function<T, Object> result) {
        return new BaseStateSubscriber<T>() {
            {
                // The callback shows the error (LoadCallback.onError), so the request itself doesn't toast it too.
                showErrorToast = false;
            }

            @Override
            public void onSuccess(T t) {
                callback.onSuccess(result.apply(t));
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                callback.onError(new DZError(e.code, e.message));
                callback.onComplete();
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        };
    }
}
