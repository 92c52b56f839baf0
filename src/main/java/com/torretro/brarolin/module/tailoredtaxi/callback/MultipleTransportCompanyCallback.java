/*
 * One-method listener that receives the loaded list of vehicle options.
 */
package com.torretro.brarolin.module.tailoredtaxi.callback;

import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCompanyBean;

import java.util.List;

public interface MultipleTransportCompanyCallback {
    // 车辆信息加载完成回调
    void onCompaniesLoaded(List<MultipleTransportCompanyBean> companyBeans);
}
