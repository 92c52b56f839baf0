package brarolin.dz.ep.bean.order;

import java.util.List;

/** A page of exportable trips. */
public class EPExportResultBean {
    private int count;
    private List<EPExportDetailResultBean> orders;

    public int getCount() {
        return count;
    }

    public List<EPExportDetailResultBean> getOrders() {
        return orders;
    }
}
