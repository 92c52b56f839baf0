/*
 * Callback that receives the list of EPMultipleTransportCompanyBean ride options once loading
 * finishes.
 */
package brarolin.dz.ep.tailoredtaxi.callback;

import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCompanyBean;

import java.util.List;

/**
 * 运力列表回调接口。
 */
public interface TransportCompanyListCallback {
    void onTransportCompaniesLoaded(List<EPMultipleTransportCompanyBean> transports);
}
