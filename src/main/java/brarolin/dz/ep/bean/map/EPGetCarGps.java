/*
 * Response carrying a car type and a list of EPGetCarGps2 entries, which getMapCarInfos turns into
 * EPMapCarInfo objects holding spin, icon and company id.
 */
package brarolin.dz.ep.bean.map;

import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class EPGetCarGps extends BaseResponse {

    private int carType;
    private List<EPGetCarGps2> cars;

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public List<EPGetCarGps2> getCars() {
        return cars;
    }

    public void setCars(List<EPGetCarGps2> cars) {
        this.cars = cars;
    }

    /**
     * Builds a new list each call, one entry per car in list order; null or empty cars gives an
     * empty list, and carType is not carried over.
     */
    public List<EPMapCarInfo> getMapCarInfos(){
        List<EPMapCarInfo> list = new ArrayList<>();
        if (cars != null && cars.size() > 0){
            for (EPGetCarGps2 car : cars){
                list.add(new EPMapCarInfo(car.getSpin(),car.getCarIcon(),car.getCompanyId()));
            }
        }
        return list;
    }
}
