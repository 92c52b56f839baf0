package brarolin.dz.business.common;

public enum PayTypeEnum {
    Reward, //打赏
    TaxiPay, //出租车
    TailoredPay, //私人订制
    CancelPay, //取消订单
    ReCharge//充值

}
