/*
 * Response bean that adds, on top of BaseResponse, a list of EPDerminalInformation entries; the
 * list is read and replaced whole through its getter and setter.
 */
package brarolin.dz.ep.bean.addr;

import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.util.List;

public class EPGetAirportTerminalResultBean extends BaseResponse {

    private List<EPDerminalInformation> lists;

    public List<EPDerminalInformation> getLists() {
        return lists;
    }

    public void setLists(List<EPDerminalInformation> lists) {
        this.lists = lists;
    }
}
