package brarolin.dz.business.common.model;

import java.io.Serializable;

/** Service order attached to an order detail. */
public class ServiceOrderBean implements Serializable {
    private String serviceOrderId;
    private int serviceOrderStatus;

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public int getServiceOrderStatus() {
        return serviceOrderStatus;
    }
}
