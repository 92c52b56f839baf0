package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.math.BigDecimal;
import java.util.List;

/** Answer of placing an order. */
public class NewOrderV2ResultBean extends DZBaseResponse<NewOrderV2ResultBean.DataBean> {

    public static class DataBean {
        private String orderId;
        private int orderType;
        private int status;
        private int code;
        private int seconds;
        private boolean pay;
        private boolean prePayOrder;
        private boolean isolate;
        private String message;
        private String dispatchText;
        private List<Integer> dispatchTypes;
        private Double prepayPrice;
        private BigDecimal amountToBePaid;
        private BigDecimal balance;
        private String payPanelTitle;
        private String prepayRuleTitle;
        private String prepayRuleContent;
        private String prepayRuleName;
        private DialogBean dialog;

        public String getOrderId() {
            return orderId;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getStatus() {
            return status;
        }

        public int getCode() {
            return code;
        }

        public int getSeconds() {
            return seconds;
        }

        public boolean isPay() {
            return pay;
        }

        public boolean isPrePayOrder() {
            return prePayOrder;
        }

        public boolean isIsolate() {
            return isolate;
        }

        public String getMessage() {
            return message;
        }

        public String getDispatchText() {
            return dispatchText;
        }

        public List<Integer> getDispatchTypes() {
            return dispatchTypes;
        }

        public Double getPrepayPrice() {
            return prepayPrice;
        }

        public BigDecimal getAmountToBePaid() {
            return amountToBePaid;
        }

        public BigDecimal getBalance() {
            return balance;
        }

        public String getPayPanelTitle() {
            return payPanelTitle;
        }

        public String getPrepayRuleTitle() {
            return prepayRuleTitle;
        }

        public String getPrepayRuleContent() {
            return prepayRuleContent;
        }

        public String getPrepayRuleName() {
            return prepayRuleName;
        }

        public DialogBean getDialog() {
            return dialog;
        }

        public static class DialogBean {
            private String title;
            private String text;
            private String prompt;
            private int type;

            public int getType() {
                return type;
            }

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
