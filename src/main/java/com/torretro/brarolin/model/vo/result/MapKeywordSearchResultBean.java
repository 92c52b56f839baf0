package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.item.PoiBean;
import java.util.List;

/** Answer of a map keyword search. */
public class MapKeywordSearchResultBean extends DZBaseResponse {
    private String city;
    private Integer cityIdInt;
    private List<PoiBean> pois;

    public String getCity() {
        return city;
    }

    public Integer getCityIdInt() {
        return cityIdInt;
    }

    public List<PoiBean> getPois() {
        return pois;
    }
}
