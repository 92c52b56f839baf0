package brarolin.dz.ep.bean.order;

import java.util.List;

/** Trip export query. */
public class EPQueryOrderReqBean {
    private String startDate;
    private String endDate;
    private List<String> arrScenes;
    private List<String> arrCarTypes;
    private int pageNumber;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<String> getArrScenes() {
        return arrScenes;
    }

    public void setArrScenes(List<String> arrScenes) {
        this.arrScenes = arrScenes;
    }

    public List<String> getArrCarTypes() {
        return arrCarTypes;
    }

    public void setArrCarTypes(List<String> arrCarTypes) {
        this.arrCarTypes = arrCarTypes;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void resetPageNumer() {
        pageNumber = 1;
    }
}
