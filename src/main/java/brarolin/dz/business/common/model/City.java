package brarolin.dz.business.common.model;

import java.io.Serializable;

/** A city row of the local city tables. */
public class City implements Serializable {
    private Integer city_id;
    private String city_name;
    private Integer service_open;
    private String pinyin;

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public Integer getService_open() {
        return service_open;
    }

    public void setService_open(Integer service_open) {
        this.service_open = service_open;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return city_name;
    }
}
