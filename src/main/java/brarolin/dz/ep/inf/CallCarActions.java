package brarolin.dz.ep.inf;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.enums.EPOrderType;

import java.util.Date;

/**
 * 叫车页面动作参数接口
 */
public interface CallCarActions {
    /**
     * 重置界面
     */
    void onReset();

    /**
     * 地址改变
     */
    void onAddressChanged(AddrInfoBean addressBean);

    /**
     * 联系人改变
     */
    void onContactChanged(ContactBean contactBean);

    /**
     * 航班选择变更
     */
    void onFlightChanged(AirInfoBean airInfoBean);

    /**
     * 叫车说明信息变更
     */
    void onExplainChanged(CarExplainInfoEntity entity);

    /**
     * 标准预估价载入
     */
    void onStandardListLoaded(EPStandardListBean bean);

    /**
     * 地址类型变更
     */
    void onOrderTypeAddressChanged(EPOrderType orderType, AddrInfoBean addressBean);

    /**
     * 文本变更
     */
    void onTextChanged(String content);

    /**
     * 时间变更
     */
    void onTimeChanged(Date date);

    /**
     * 备注的变更
     */
    void onRemarkChanged(String remark);
}
