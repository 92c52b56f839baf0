package brarolin.dz.ep.bean;

import brarolin.dz.business.core.http.data.response.BaseResponse;
import java.util.List;

/** Reverse-geocode result of the enterprise map service. */
public class EPMapPoiResult extends BaseResponse {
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
        private List<EPPoi> pois;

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

        public List<EPPoi> getPois() {
            return pois;
        }
    }
}
