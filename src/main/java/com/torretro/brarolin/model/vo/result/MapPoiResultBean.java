package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.item.PoiBean;
import java.util.List;

/** Answer of a regeocode: the address at a point. */
public class MapPoiResultBean extends DZBaseResponse {
    private RegeocodeBean regeocode;

    public RegeocodeBean getRegeocode() {
        return regeocode;
    }

    public static class RegeocodeBean {
        private String formatted_address;
        private String city;
        private Integer cityIdInt;
        private int connectionSwitch;
        private int has7Seats;
        private String feeFor7Seats;
        private List<PoiBean> pois;

        public String getFormatted_address() {
            return formatted_address;
        }

        public String getCity() {
            return city;
        }

        public Integer getCityIdInt() {
            return cityIdInt;
        }

        public int getConnectionSwitch() {
            return connectionSwitch;
        }

        public int getHas7Seats() {
            return has7Seats;
        }

        public String getFeeFor7Seats() {
            return feeFor7Seats;
        }

        public List<PoiBean> getPois() {
            return pois;
        }
    }
}
