/*
 * Request body pairing one email address with a list of order id strings; it only stores and
 * returns them.
 */
package brarolin.dz.ep.bean.order;

import java.util.List;

/**
 * 描述:发送邮件
 */

public class EPSendEmailReqBean {


    /**
     * arrOrderIds : ["string"]
     * email : string
     */

    private List<String> arrOrderIds;
    private String email;

    public List<String> getArrOrderIds() {
        return arrOrderIds;
    }

    public void setArrOrderIds(List<String> arrOrderIds) {
        this.arrOrderIds = arrOrderIds;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
