/*
 * Holds a response's list of CityBean2 area entries and converts them into City models. Each
 * city's id, name and service flag are copied across, and its pinyin field is derived from the
 * area name.
 */
package com.torretro.brarolin.model.vo.oldBean;

import com.bralevex.core.city.model.City;
import com.torretro.brarolin.base.data.BaseRespose;
import brarolin.dz.base.util.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

public class CityBean extends BaseRespose {

    List<CityBean2> area;

    public List<CityBean2> getArea() {
        return area;
    }

    public void setArea(List<CityBean2> area) {
        this.area = area;
    }

    /**
     * Returns null, not an empty list, when data is null or empty, so callers must null-check the
     * result.
     */
    public static List<City> parseCityBean(List<CityBean2> data) {
        List<City> citys = null;
        if (null != data && !data.isEmpty()) {
            citys = new ArrayList<>();
            for (CityBean2 cityBean2 : data) {
                City city = new City();
                city.setCity_id(cityBean2.getId());
                city.setCity_name(cityBean2.getArea());
                city.setService_open(cityBean2.getServiceOpen());
                // Stores only the first character of the pinyin conversion of the area name.
                city.setPinyin(PinyinUtil.toPinyin(cityBean2.getArea()).substring(0, 1));
                citys.add(city);
            }
        }
        return citys;
    }
}
