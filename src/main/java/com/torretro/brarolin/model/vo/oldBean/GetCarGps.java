/*
 * Response that carries a car type and a list of GetCarGps2 entries from the server.
 * getMapCarInfos turns those entries into MapCarInfo objects. The list and the car type are set
 * and read through plain accessors.
 */
package com.torretro.brarolin.model.vo.oldBean;

import com.torretro.brarolin.component.amap.MapCarInfo;

import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetCarGps extends BaseResponse {
    private int carType;
    private java.util.List<GetCarGps2> cars;

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public List<GetCarGps2> getCars() {
        return cars;
    }

    public void setCars(List<GetCarGps2> cars) {
        this.cars = cars;
    }

    /**
     * Builds a new list on each call, with one MapCarInfo per entry in cars, in the same order.
     * Each MapCarInfo takes the entry's spin, car icon and company id. A null or empty cars list
     * gives an empty list, never null.
     */
    public List<MapCarInfo> getMapCarInfos() {
        List<MapCarInfo> list = new ArrayList<>();
        if (cars != null && cars.size() > 0) {
            for (GetCarGps2 cs : cars) {
                list.add(new MapCarInfo(cs.getSpin(), cs.getCarIcon(), cs.getCompanyId()));
            }

        }
        return list;
    }
}
