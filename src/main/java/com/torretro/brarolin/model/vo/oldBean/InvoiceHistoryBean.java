package com.torretro.brarolin.model.vo.oldBean;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.List;

/** Invoices applied for. */
public class InvoiceHistoryBean extends DZBaseResponse<List<InvoiceHistoryBean.DataBean>> {

    public static class DataBean {
        private String id;
        private String electronicInvoiceId;
        private int type;
        private int status;
        private String applyDate;
        private String companyName;
        private String totalAmount;

        public String getId() {
            return id;
        }

        public String getElectronicInvoiceId() {
            return electronicInvoiceId;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }
    }
}
