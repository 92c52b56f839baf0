/*
 * Result of creating a flight order. It holds the new orderId and widens success to four codes,
 * with one named check for each non-zero code.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class NewFlightOrderResultBean extends DZBaseResponse {

    /**
     * Package-private, so code in the same package can read it without the getter.
     */
    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public boolean isSuccess(){
        // isSuccess being true does not mean "0": codes "8", "9" and "6" also pass, and the checks
        // below tell those cases apart.
        return "0".equals(success)||"8".equals(success) || "9".equals(success) || "6".equals(success);
    }

    public boolean isPoorMan(){//黑名单
        return "8".equals(success);
    }

    public boolean isPoorService(){//服务费不足
        return "9".equals(success);
    }

    public boolean isServiceDue(){ //服务已到期
        return "6".equals(success);
    }

}
