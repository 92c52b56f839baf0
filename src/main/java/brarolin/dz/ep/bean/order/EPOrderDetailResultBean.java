package brarolin.dz.ep.bean.order;

import brarolin.dz.business.common.model.PayMoneyBean;
import java.util.List;

/** An enterprise order. */
public class EPOrderDetailResultBean {
    private String orderId;
    private int status;
    private int businessType;
    private String scenario;
    private String carType;
    private String bookDate;
    private String callDate;
    private boolean realtime;
    private boolean realOrder;
    private Integer passSeconds;
    private int[] secondsList;
    private String shareTips;
    private boolean sharable;
    private boolean gradeAble;
    private int carUserGrade;
    private String carUserTag;
    private String bakstr4;
    private String destModifyMessage;
    private boolean destinationFlag;
    private boolean canModifyDest;
    private boolean accelerateFlag;
    private boolean cashPay;
    private boolean editPrice;
    private boolean entPayMethod;
    private boolean forPeopleCallCar;
    private String rideManName;
    private String ridemanPhone;
    private StartAddrBean startAddr;
    private EndAddrBean endAddr;
    private CarBean car;
    private DriverBean driver;
    private PaymentBean payment;
    private PremierRideInfo premierRideInfo;
    private DocumentBean document;
    private PricingPackageBean pricingPackage;
    private List<EPPositionResListBean> positionResList;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getScenario() {
        return scenario;
    }

    public String getCarType() {
        return carType;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getCallDate() {
        return callDate;
    }

    public boolean isRealtime() {
        return realtime;
    }

    public boolean isRealOrder() {
        return realOrder;
    }

    public Integer getPassSeconds() {
        return passSeconds;
    }

    public int[] getSecondsList() {
        return secondsList;
    }

    public String getShareTips() {
        return shareTips;
    }

    public boolean isSharable() {
        return sharable;
    }

    public boolean isGradeAble() {
        return gradeAble;
    }

    public int getCarUserGrade() {
        return carUserGrade;
    }

    public String getCarUserTag() {
        return carUserTag;
    }

    public String getBakstr4() {
        return bakstr4;
    }

    public String getDestModifyMessage() {
        return destModifyMessage;
    }

    public boolean getDestinationFlag() {
        return destinationFlag;
    }

    public boolean isCanModifyDest() {
        return canModifyDest;
    }

    public boolean isAccelerateFlag() {
        return accelerateFlag;
    }

    public boolean isCashPay() {
        return cashPay;
    }

    public boolean isEditPrice() {
        return editPrice;
    }

    public boolean isEntPayMethod() {
        return entPayMethod;
    }

    public boolean isForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public String getRideManName() {
        return rideManName;
    }

    public String getRidemanPhone() {
        return ridemanPhone;
    }

    public StartAddrBean getStartAddr() {
        return startAddr;
    }

    public EndAddrBean getEndAddr() {
        return endAddr;
    }

    public CarBean getCar() {
        return car;
    }

    public DriverBean getDriver() {
        return driver;
    }

    public PaymentBean getPayment() {
        return payment;
    }

    public PremierRideInfo getPremierRideInfo() {
        return premierRideInfo;
    }

    public DocumentBean getDocument() {
        return document;
    }

    public PricingPackageBean getPricingPackage() {
        return pricingPackage;
    }

    public List<EPPositionResListBean> getPositionResList() {
        return positionResList;
    }

    public static class StartAddrBean {
        private String addr;
        private String addrDetail;
        private String city;
        private Integer cityId;
        private double lat;
        private double lon;

        public String getAddr() {
            return addr;
        }

        public String getAddrDetail() {
            return addrDetail;
        }

        public String getCity() {
            return city;
        }

        public Integer getCityId() {
            return cityId;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    public static class EndAddrBean {
        private String addr;
        private String addrDetail;
        private String city;
        private double lat;
        private double lon;

        public String getAddr() {
            return addr;
        }

        public String getAddrDetail() {
            return addrDetail;
        }

        public String getCity() {
            return city;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    public static class CarBean {
        private String number;
        private String name;
        private String company;
        private String brand;
        private String brandIconUrl;
        private String color;
        private String model;
        private int type;

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getBrand() {
            return brand;
        }

        public String getBrandIconUrl() {
            return brandIconUrl;
        }

        public String getColor() {
            return color;
        }

        public String getModel() {
            return model;
        }

        public int getType() {
            return type;
        }
    }

    public static class DriverBean {
        private String name;
        private String phone;
        private String avatar;
        private Integer driverStar;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public Integer getDriverStar() {
            return driverStar;
        }
    }

    public static class PaymentBean {
        private double price;
        private List<DetailsBean> details;
        private PayMoneyBean payMoneyBean;

        public double getPrice() {
            return price;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public PayMoneyBean getPayMoneyBean() {
            return payMoneyBean;
        }

        public static class DetailsBean {
            private String name;
            private double price;
        
            public String getName() {
                return name;
            }
        
            public double getPrice() {
                return price;
            }
        }
    }

    public static class PremierRideInfo {
        private int premierSelectedCarTypeCount;
        private String premierDispatchNoticeTime;
        private int premierMinEstimatePrice;
        private int premierMaxEstimatePrice;
        private String premierOrderBrandName;
        private String premierOrderRideTypeName;

        public int getPremierSelectedCarTypeCount() {
            return premierSelectedCarTypeCount;
        }

        public String getPremierDispatchNoticeTime() {
            return premierDispatchNoticeTime;
        }

        public int getPremierMinEstimatePrice() {
            return premierMinEstimatePrice;
        }

        public int getPremierMaxEstimatePrice() {
            return premierMaxEstimatePrice;
        }

        public String getPremierOrderBrandName() {
            return premierOrderBrandName;
        }

        public String getPremierOrderRideTypeName() {
            return premierOrderRideTypeName;
        }
    }

    public static class DocumentBean {
        private String h1;
        private String h2;

        public String getH1() {
            return h1;
        }

        public String getH2() {
            return h2;
        }
    }
}
