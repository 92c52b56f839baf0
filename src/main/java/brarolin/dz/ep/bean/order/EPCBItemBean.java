/*
 * Payload holding the status string that EPCBBean.isSuccess compares.
 */
package brarolin.dz.ep.bean.order;

public class EPCBItemBean {

    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
