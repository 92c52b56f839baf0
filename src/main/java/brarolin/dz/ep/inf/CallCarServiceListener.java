/*
 * Reports per-service changes in address and flight choice, each tied to an EPService and, for
 * addresses, an int address type.
 */
package brarolin.dz.ep.inf;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.enums.EPService;

import java.util.Date;

public interface CallCarServiceListener {
    /**
     * 成功设置address后的回调
     */
    void onServiceChanged(int addressTpye, EPService service);

    /**
     * 地址变化后的回调
     */
    void onServiceAddressChanged(EPService service, int addressType, AddrInfoBean bean);

    /**
     * 航班变化
     */
    void onFlightChanged(EPService service, AirInfoBean bean, Date date, boolean isReturn);
}
