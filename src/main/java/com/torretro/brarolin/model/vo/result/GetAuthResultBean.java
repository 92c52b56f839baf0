/*
 * Response holding three path strings, two for the sides of an identity card and one more. Each
 * stays null until set, and nothing here checks their form.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class GetAuthResultBean extends DZBaseResponse {

    /**
     * The front and back paths are independent, so either may be set without the other.
     */
    private String idCardPathFront;
    private String idCardPathBack;
    private String otherPath;

    public String getIdCardPathFront() {
        return idCardPathFront;
    }

    public void setIdCardPathFront(String idCardPathFront) {
        this.idCardPathFront = idCardPathFront;
    }

    public String getIdCardPathBack() {
        return idCardPathBack;
    }

    public void setIdCardPathBack(String idCardPathBack) {
        this.idCardPathBack = idCardPathBack;
    }

    public String getOtherPath() {
        return otherPath;
    }

    public void setOtherPath(String otherPath) {
        this.otherPath = otherPath;
    }
}
