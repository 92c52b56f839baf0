/*
 * Wraps the reply to a service order request, whose data part is a DataBean holding only
 * serviceOrderId, and interprets the inherited success code.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class ServiceOrderV2ResultBean extends DZBaseResponse<ServiceOrderV2ResultBean.DataBean> {

    /**
     * Four codes count as success, so a reply with "8", "9" or "6" also passes. Callers then test
     * isPoorMan, isPoorService or isServiceDue to tell those replies apart from "0".
     */
    @Override
    public boolean isSuccess() {
        return "0".equals(success) || "8".equals(success) ||
                "9".equals(success) || "6".equals(success);
    }
    public boolean isPoorMan(){
        return "8".equals(success);
    }
    public boolean isPoorService(){
        return "9".equals(success);
    }
    /**
     * Of the codes checked here, "7" is the only one that isSuccess rejects, so this test belongs
     * on the failure path.
     */
    public boolean isIdentityEffect(){
        return "7".equals(success);
    }
    public boolean isServiceDue(){
        return "6".equals(success);
    }

    public static class DataBean {
        private String serviceOrderId;

        public String getServiceOrderId() {
            return serviceOrderId;
        }

        public void setServiceOrderId(String serviceOrderId) {
            this.serviceOrderId = serviceOrderId;
        }
    }
}
