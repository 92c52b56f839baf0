/*
 * Adds a single dispatch text string to the base response, with a plain getter and setter.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class RepeatResultBean extends DZBaseResponse{

    private String dispatchText;

    public String getDispatchText() {
        return dispatchText;
    }

    public void setDispatchText(String dispatchText) {
        this.dispatchText = dispatchText;
    }
}
