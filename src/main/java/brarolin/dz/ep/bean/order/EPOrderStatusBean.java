package brarolin.dz.ep.bean.order;

import brarolin.dz.business.core.http.data.response.BaseResponse;

/** Order status answer. */
public class EPOrderStatusBean extends BaseResponse {
    private boolean receiving;

    public boolean isReceiving() {
        return receiving;
    }
}
