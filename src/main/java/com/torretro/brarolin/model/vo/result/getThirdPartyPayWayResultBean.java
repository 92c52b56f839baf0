/*
 * Carries two int values named alipay and weChat on top of the base response. Both read 0 until
 * set, and nothing here assigns a meaning to any value.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class getThirdPartyPayWayResultBean extends DZBaseResponse{

    private int alipay;
    private int weChat;

    public int getAlipay() {
        return alipay;
    }

    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }

    public int getWeChat() {
        return weChat;
    }

    public void setWeChat(int weChat) {
        this.weChat = weChat;
    }
}
