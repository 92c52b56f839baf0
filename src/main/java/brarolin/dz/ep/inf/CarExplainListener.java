package brarolin.dz.ep.inf;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;

import java.util.Date;

/**
 *
 * 车叫车说明回调接口
 */
public interface CarExplainListener {
    /**
     * 地址变更
     */
    void onAddressSelected(int isDepAddr, AddrInfoBean addrInfo);

    /**
     * 联系人变更
     */
    void onContactSelected(ContactBean contactBeen);

    /**
     * 航班变更
     */
    void onFlightSelected(AirInfoBean currentAirInfo, Date date, boolean isReturn);

    /**
     * 叫车说明变更
     */
    void onExplainSelected(CarExplainInfoEntity entity);
}
