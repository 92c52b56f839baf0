package com.torretro.brarolin_apk.push;

import java.math.BigDecimal;

/** The push extras JSON: bizType and its bizData. */
public class DZPushModel {
    private String bizType;
    private BizData bizData;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public BizData getBizData() {
        return bizData;
    }

    public void setBizData(BizData bizData) {
        this.bizData = bizData;
    }

    public static class BizData {
        private String orderId;
        private String message;
        private BigDecimal money;
        private int notify;
        private boolean enterprise;
        private String title;
        private String description;
        private String body;
        private long date;
        private long createDate;
        private boolean whetherRead;
        private long sendDate;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public BigDecimal getMoney() { return money; }
        public void setMoney(BigDecimal money) { this.money = money; }
        public int getNotify() { return notify; }
        public void setNotify(int notify) { this.notify = notify; }
        public boolean isEnterprise() { return enterprise; }
        public void setEnterprise(boolean enterprise) { this.enterprise = enterprise; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getBody() { return body; }
        public void setBody(String body) { this.body = body; }
        public long getDate() { return date; }
        public void setDate(long date) { this.date = date; }
        public long getCreateDate() { return createDate; }
        public void setCreateDate(long createDate) { this.createDate = createDate; }
        public boolean isWhetherRead() { return whetherRead; }
        public void setWhetherRead(boolean whetherRead) { this.whetherRead = whetherRead; }
        public long getSendDate() { return sendDate; }
        public void setSendDate(long sendDate) { this.sendDate = sendDate; }
    }
}
