package brarolin.dz.ep.bean.addr;

import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.bean.EPPoi;
import java.util.List;

/** Keyword search result of the enterprise map service. */
public class EPMapKeywordSearchResultBean extends BaseResponse {
    private String city;
    private Integer cityIdInt;
    private List<EPPoi> pois;

    public String getCity() {
        return city;
    }

    public Integer getCityIdInt() {
        return cityIdInt;
    }

    public List<EPPoi> getPois() {
        return pois;
    }
}
