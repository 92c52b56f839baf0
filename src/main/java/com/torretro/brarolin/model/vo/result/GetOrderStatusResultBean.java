package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** Status of an order while it waits for a driver. */
public class GetOrderStatusResultBean extends DZBaseResponse {
    private int status;
    private boolean receiving;
    private boolean canceled;

    public int getStatus() {
        return status;
    }

    public boolean isReceiving() {
        return receiving;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
