package brarolin.dz.ep.bean;

import java.util.List;

/** The running enterprise orders. */
public class EPOrderGoingResultBean {
    private String orderId;
    private int status;
    private String scenario;
    private int unFinishOrderNum;
    private List<Integer> dispatchTypes;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getScenario() {
        return scenario;
    }

    public int getUnFinishOrderNum() {
        return unFinishOrderNum;
    }

    public List<Integer> getDispatchTypes() {
        return dispatchTypes;
    }
}
