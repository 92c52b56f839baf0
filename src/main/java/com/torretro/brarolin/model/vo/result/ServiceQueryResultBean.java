package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.model.vo.item.ServicesBean;

import java.util.List;

/** Answer of the additional-services query of a flight: data is the list of services on sale. */
public class ServiceQueryResultBean extends BaseRespose<List<ServicesBean>> {

    /** The services on sale, or null when the answer carries none. */
    public List<ServicesBean> getServices() {
        return getData();
    }
}
