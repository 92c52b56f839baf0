/*
 * Response carrying a list of DerminalInformation entries. The list is held and handed back by
 * reference, not copied, and stays null until set.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.oldBean.DerminalInformation;

import java.util.List;

public class GetAirportTerminalResultBean extends DZBaseResponse {
    private List<DerminalInformation> lists;

    public List<DerminalInformation> getLists() {
        return lists;
    }

    public void setLists(List<DerminalInformation> lists) {
        this.lists = lists;
    }
}
