/*
 * Wraps a list of area items in a base response and converts them into City objects carrying id,
 * name, service flag and the first pinyin character of the name.
 */
package brarolin.dz.business.common.model;

import brarolin.dz.base.util.PinyinDatabase;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DCity extends BaseResponse {


    List<DCityItem> area;

    public List<DCityItem> getArea() {
        return area;
    }

    public void setArea(List<DCityItem> area) {
        this.area = area;
    }

    /**
     * Returns null, not an empty list, for null or empty input, so callers must null-check.
     * substring(0, 1) needs PinyinDatabase.getPinyin to return at least one character for each
     * area name.
     */
    public static List<City> parseCityBean(List<DCityItem> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<City> cities = new ArrayList<>();
        for (DCityItem item : list) {
            City city = new City();
            city.setCity_id(item.getId());
            city.setCity_name(item.getArea());
            city.setService_open(item.getServiceOpen());
            city.setPinyin(PinyinDatabase.getPinyin(item.getArea()).substring(0, 1));
            cities.add(city);
        }
        return cities;
    }

}
