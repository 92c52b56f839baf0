package brarolin.dz.ep.inf;

import brarolin.dz.ep.enums.EPOrderType;

/**
 * 订单类型选中接口
 */
public interface OrderTypeTabListener {
    /**
     * 订单类型的选中
     */
    void orderTypeTabSelected(EPOrderType orderType);
}
