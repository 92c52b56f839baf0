/*
 * Receives address-input events, covering both an address picked from a list and the raw or paired
 * departure and destination text typed before a pick.
 */
package brarolin.dz.ep.inf;

import brarolin.dz.business.common.model.AddrInfoBean;

public interface CallCarInputListener {
    void onReset();

    /**
     * 地址选择后进行的回调
     */
    void onAddressChanged(AddrInfoBean addrInfo);

    /**
     * 输入的关键字变化后进行的回调
     */
    void onTextChanged(String keyword);

    /**
     * 当保留地址选取框时，回调
     */
    void onTextPairChanged(String depAddress, String desAddress);


    /**
     * 点击取消
     */
    void onCancel();
}
