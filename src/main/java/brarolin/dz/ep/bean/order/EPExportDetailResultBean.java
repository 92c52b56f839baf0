package brarolin.dz.ep.bean.order;

/** One trip in the trip export list. */
public class EPExportDetailResultBean {
    private String orderId;
    private String callDate;
    private String scenarioName;
    private String carTypeName;
    private String startAddress;
    private String endAddress;
    private int entPayMethod;
    private double totalPrice;
    private boolean needExport;

    public String getOrderId() {
        return orderId;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public boolean isNeedExport() {
        return needExport;
    }

    public void setNeedExport(boolean needExport) {
        this.needExport = needExport;
    }
}
