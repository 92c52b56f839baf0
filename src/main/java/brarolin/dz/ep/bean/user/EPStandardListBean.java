package brarolin.dz.ep.bean.user;

import java.io.Serializable;
import java.util.List;

/** A car-use standard (rule) of the enterprise. */
public class EPStandardListBean implements Serializable, Cloneable {
    private int id;
    private String name;
    private int entPayMethod;
    private boolean enterprisePay;
    private String carMethod;
    private List<String> carTypes;
    private String startDate;
    private String endDate;
    private List<PeriodsBean> periods;
    private List<Place> usePlaceList;
    private List<CarType> rulesModelList;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public boolean isEnterprisePay() {
        return enterprisePay;
    }

    public String getCarMethod() {
        return carMethod;
    }

    public List<String> getCarTypes() {
        return carTypes;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<PeriodsBean> getPeriods() {
        return periods;
    }

    public List<Place> getUsePlaceList() {
        return usePlaceList;
    }

    public List<CarType> getRulesModelList() {
        return rulesModelList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
    public static class CarType implements Serializable {
        private Integer carType;

        public Integer getCarType() {
            return carType;
        }
    }

    public static class PeriodsBean implements Serializable {
        private String day;
        private String startTime;
        private String endTime;

        public String getDay() {
            return day;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public static class Place implements Serializable {
        private String cityName;
        private String shortAddress;

        public String getCityName() {
            return cityName;
        }

        public String getShortAddress() {
            return shortAddress;
        }
    }
}
