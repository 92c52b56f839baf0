package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.math.BigDecimal;

/** How many orders the user cancelled, with the dialog to show. */
public class OrderCancelCountResultBean extends DZBaseResponse<OrderCancelCountResultBean.DataBean> {

    public static class DataBean {
        private boolean b;
        private BigDecimal cancelMoney;
        private DialogBean dialog;

        public boolean isB() {
            return b;
        }

        public BigDecimal getCancelMoney() {
            return cancelMoney;
        }

        public DialogBean getDialog() {
            return dialog;
        }

        public static class DialogBean {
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
