package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.item.AlipaySignRetBean;
import com.torretro.brarolin.model.vo.item.WechatPaySignRetBean;

/**
 * A reward for the driver as the server booked it: its id, and the Alipay or WeChat sign to pay
 * it with when a gateway pays.
 */
public class RewardAndroidResultBean extends DZBaseResponse {
    private String id;
    private AlipaySignRetBean alipaySignRet;
    private WechatPaySignRetBean wechatPaySignRet;

    public String getId() {
        return id;
    }

    public AlipaySignRetBean getAlipaySignRet() {
        return alipaySignRet;
    }

    public WechatPaySignRetBean getWechatPaySignRet() {
        return wechatPaySignRet;
    }
}
