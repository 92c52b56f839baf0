/*
 * Result of creating a service order. It holds serviceOrderId and maps the string success code to
 * named checks.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class NewServiceOrderResultBean extends DZBaseResponse {
    String serviceOrderId;
    public String getServiceOrderId() {
        return serviceOrderId;
    }
    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }
    @Override
    public boolean isSuccess(){
        // Accepts "0", "8", "9" and "6" but not "7", so when isIdentityEffect is true, isSuccess
        // is false, unlike the other three checks here.
        return "0".equals(success)||"8".equals(success) || "9".equals(success) || "6".equals(success);
    }

    public boolean isPoorMan(){//黑名单
        return "8".equals(success);
    }

    public boolean isPoorService(){//服务费不足
        return "9".equals(success);
    }

    public boolean isIdentityEffect(){ //身份证失效
        return "7".equals(success);
    }

    public boolean isServiceDue(){ //服务已到期
        return "6".equals(success);
    }

}
