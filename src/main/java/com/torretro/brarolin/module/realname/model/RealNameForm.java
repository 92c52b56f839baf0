/*
 * Holds the values one real-name submission carries: the account phone, the entered name and ID
 * card number, and whether verification is mandatory. RealNameView fills a single instance of it
 * and passes it to its submit listener.
 */
package com.torretro.brarolin.module.realname.model;

public class RealNameForm {
    private String phone;
    private String name;
    private String cardId;
    private boolean forceRealName;

    public boolean isForceRealName() {
        return forceRealName;
    }

    public void setForceRealName(boolean forceRealName) {
        this.forceRealName = forceRealName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
