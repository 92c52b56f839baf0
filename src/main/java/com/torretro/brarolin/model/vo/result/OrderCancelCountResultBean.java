package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;

/** How many orders the user cancelled, with the dialog to show. */
public class OrderCancelCountResultBean extends DZBaseResponse<OrderCancelCountResultBean.DataBean> {

    public static class DataBean implements Serializable {
        private boolean b;
        private BigDecimal cancelMoney;
        private DialogBean dialog;
        /** Whether the cancel fee must be paid first, the pay panel's title and the user's balance. */
        private boolean pay;
        private String payPanelTitle;
        private BigDecimal balance;

        public boolean isPay() {
            return pay;
        }

        public String getPayPanelTitle() {
            return payPanelTitle;
        }

        public BigDecimal getBalance() {
            return balance;
        }

        public boolean isB() {
            return b;
        }

        public BigDecimal getCancelMoney() {
            return cancelMoney;
        }

        public DialogBean getDialog() {
            return dialog;
        }

        public static class DialogBean implements Serializable {
            private String title;
            private String text;
            private String prompt;

            public String getTitle() {
                return title;
            }

            public String getText() {
                return text;
            }

            public String getPrompt() {
                return prompt;
            }
        }
    }
}
