/*
 * Holds one status string, null until set, in a field that code in the same package can also reach
 * directly.
 */
package com.torretro.brarolin.model.vo.item;

public class CBItemBean {

    String status;

    public CBItemBean() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
