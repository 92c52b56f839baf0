/*
 * Response type holding one car type code and a list of car GPS entries, on top of whatever
 * BaseResponse already carries.
 */
package com.torretro.brarolin.suzhou.bean;

import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.util.List;

public class CarGpsData extends BaseResponse {
    private int carType;
    private List<CarGpsInfo> cars;

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * Returns the stored list itself, which is null if the response had no cars.
     */
    public List<CarGpsInfo> getCars() {
        return cars;
    }

    public void setCars(List<CarGpsInfo> cars) {
        this.cars = cars;
    }
}
