/*
 * Result of a cancel request: an ok flag, a telephone string and an optional dialog. All of its
 * members are plain accessors.
 */
package com.torretro.brarolin.suzhou.bean;

public class OrderCancelResultBean {

    private String telephone;
    private DialogBean dialog;
    private boolean ok;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public DialogBean getDialog() {
        return dialog;
    }

    public void setDialog(DialogBean dialog) {
        this.dialog = dialog;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
