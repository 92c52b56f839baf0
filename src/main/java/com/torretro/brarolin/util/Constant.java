/*
 * Gathers the server endpoint addresses the app calls, plus a few mutable strings shared across
 * screens. Each URL field is the host from getBaseUrl joined to a fixed path. Because every URL is
 * a static final field initialised with getBaseUrl(), the host is read during class initialisation
 * and frozen into each address. A host value changed later is not seen by these fields for the
 * life of the process. Paths have no leading slash and rely on the host ending in "/", as
 * HostUtil's fallback does. Some paths appear under more than one field; for example, priceUrl and
 * priceQueryUrl both point at dzcx_ck/m/price/getPrice. uploadFileUrl ends with an empty busName
 * parameter, so text appended by the caller becomes that parameter's value.
 */
package com.torretro.brarolin.util;

/**
 * The class is used only through its static members. The first access to any of them runs
 * HostUtil.getHost. Unless a host is already cached, that call reads the developer config through
 * DApplication's application context.
 */
public class Constant {

    /**
     * These seven shared strings start empty and are not final, so any code may overwrite them.
     * Every later reader in the process sees the last value written.
     */
    public static String emptyTextA = "";
    public static String emptyTextB = "";
    public static String emptyTextC = "";
    public static String emptyTextD = "";
    public static String emptyTextE = "";
    public static String emptyTextF = "";
    public static String emptyTextG = "";
    /** The phone and encrypted password of the last password login. */
    public static String loginPhone;
    /**
     * Both login fields are null until something assigns them, so readers must handle null before
     * any password login has stored values.
     */
    public static String loginPassword;

    /**
     * This returns whatever HostUtil.getHost yields at the time of the call. Unlike the URL
     * fields, a later call reflects the host cached at that moment. HostUtil keeps the first
     * non-empty value it finds, so in practice this matches the fields.
     */
    public static String getBaseUrl(){
        return HostUtil.getHost();
    }

    //获取可用优惠券数量
    public static final String couponsCanUseCountUrl = getBaseUrl() + "dzcx_ck/m/coupons/selectCouponsCanUseCount";

    //获取可用优惠券列表
    public static final String couponsCanUseListUrl = getBaseUrl() + "dzcx_ck/m/coupons/selectCouponsCanUseList";

    //优惠券详情
    public static final String couponDetailUrl = getBaseUrl() + "dzcx_ck/m/coupons/selectCouponDetail";

    //获取城市
    public static final String citysUrl = getBaseUrl() + "dzcx_ck/nm/sys/getCitys";

    // 下单
    public static final String orderAddUrl = getBaseUrl() + "dzwl_hz/m/order/add";

    // 开发票
    public static final String orderAddInvoiceUrl = getBaseUrl() + "dzwl_hz/m/order/addInvoice";

    // 开发票信息
    public static final String orderInvoiceInfoUrl = getBaseUrl() + "dzwl_hz/m/order/invoiceInfo";

    // 附近订单
    public static final String nearbyOrdersUrl = getBaseUrl() + "dzwl_hz/m/order/nearby";

    // 去付款
    public static final String orderPayUrl = getBaseUrl() + "dzwl_hz/m/order/pay";

    // 评价订单
    public static final String orderGradeUrl = getBaseUrl() + "dzwl_hz/m/order/orderGrade";

    //修改密码
    public static final String userPasswordUrl = getBaseUrl() + "dzwl_hz/nm/user/password";

    //获取微信支付签名
    public static final String wxpaySignUrl = getBaseUrl() + "dzwl_hz/m/order/wxpaySign";

    //非登陆查询图片
    public static final String customerImageUrl = getBaseUrl() + "dzcx_ck/nm/sys/getCustomerImage";

    //查询备注信息
    public static final String  carTypeInfoUrl = getBaseUrl() + "dzcx_ck/nm/sys/getCarTypeInfo";

    // 登陆
    public static final String loginUtUrl = getBaseUrl() + "dzcx_ck/nm/login/loginUT";
//注销
    public static final String logoutUrl = getBaseUrl() + "dzcx_ck/nm/login/logout";

    // 验证码登录
    public static final String loginSmsUrl = getBaseUrl() + "dzcx_ck/nm/login/loginSMS";

    // 验证码登录new
    public static final String loginSmsNewUrl = getBaseUrl() + "dzcx_ck/nm/login/loginSMSNew";

    // 文件上传
    public static final String uploadFileUrl = getBaseUrl()
            + "dzcx_ck/m/file/upload?fileName=liutong.jpg&busName=";

    // 验证码
    public static final String sCodeUrl = getBaseUrl() + "dzcx_ck/nm/sCode/get";

    // 查询个人信息
    public static final String userInfoQueryUrl = getBaseUrl() + "dzcx_ck/m/userinfo/queryInfo";

    // 注册
    public static final String registerUrl = getBaseUrl() + "dzcx_ck/nm/user/register";

    // 登录
    public static final String loginUrl = getBaseUrl() + "dzcx_ck/nm/login";

    // 登录new
    public static final String loginNewUrl = getBaseUrl() + "dzcx_ck/nm/login/loginNew";

    // 忘记密码
    public static final String forgetPasswordUrl = getBaseUrl() + "dzcx_ck/nm/user/forget";

    // 修改密码
    public static final String updatePasswordUrl = getBaseUrl() + "dzcx_ck/m/userinfo/updatePassword";

    // 上传baidu push userid & channel_id
    public static final String pushSubChannelIdUrl = getBaseUrl() + "dzcx_ck/m/push/sub_channel_id";

    // 判断账号情况
    public static final String isValidUrl = getBaseUrl() + "dzcx_ck/nm/user/isValid";

    //重新呼叫车
    public static final String  repeatOrderUrl= getBaseUrl() + "dzcx_ck/m/order/repeat";

    // 取消订单
    public static final String cancelOrderUrl = getBaseUrl() + "dzcx_ck/m/order/cancel";

    // 取消订单统计
    public static final String orderCancelCountUrl = getBaseUrl() + "dzcx_ck/m/order/orderCancelCount";

    // 城市原始数据
    public static final String sysDataUrl = getBaseUrl() + "dzcx_ck/nm/sys/data";

    // 保存意见
    public static final String feedbackUrl = getBaseUrl() + "dzcx_ck/m/about/feedback";

    // 关于
    public static final String aboutListUrl = getBaseUrl() + "dzcx_ck/m/about/list";

    // 消息列表
    public static final String messageListUrl = getBaseUrl() + "dzcx_ck/m/message/selectMessageList";

    // 消息详情
    public static final String noticeDetailUrl = getBaseUrl() + "dzcx_ck/m/notice/msgDetail";

    // 获取二手商品详情 (新)
    public static final String oldGoodsViewUrl = getBaseUrl() + "dzcx_ck/m/goods/oldGoodsview";

    // 查询二手商品列表 (新)
    public static final String oldGoodsListUrl = getBaseUrl() + "dzcx_ck/m/goods/oldGoodslist";

    // 保存下单商品 (新)
    public static final String orderGoodsUrl = getBaseUrl() + "dzcx_ck/m/goods/ordergoods";

    //商品平台商品详情
    public static final String goodsViewUrl = getBaseUrl() +"dzcx_ck/m/goods/goodsView";

    //商品平台商品列表
    public static final String goodsListUrl = getBaseUrl() +"dzcx_ck/m/goods/goodslist";

    //商品平台手机号注册判断
    public static final String goodsByPhoneUrl = getBaseUrl() +"dzcx_ck/m/goods/selectByphone";

    //我的钱包
    public static final String bagCouponsUrl = getBaseUrl() + "dzcx_ck/m/bag/selectByBagCoupons";
    //优惠券
    public static final String couponsListUrl = getBaseUrl() + "dzcx_ck/m/coupons/selectCouponsList";

    //我的积分
    public static final String bagCouponsNewUrl = getBaseUrl() + "dzcx_ck/m/bag/selectByBagCouponsNew";

    //余额及冻结金额
    public static final String bagRemainUrl = getBaseUrl() + "dzcx_ck/m/bag/selectByBagRemain";

    /**
     * The value is built the same way as its neighbours. If getHost returns a host H ending in
     * "/", the field holds H followed by dzcx_ck/m/bag/integralList.
     */
    public static final String integralListUrl = getBaseUrl() + "dzcx_ck/m/bag/integralList";

    //修改个人信息
    public static final String updateInfoUrl = getBaseUrl() + "dzcx_ck/m/userinfo/updateInfo";

    //判断未读总数
    public static final String bagCountUrl = getBaseUrl() + "dzcx_ck/m/bag/selectCount";

    // 个人头像修改(新)
    public static final String updateHeadPicUrl = getBaseUrl()
            + "dzcx_ck/m/userinfo/updateheadPic";

    // 投诉
    public static final String complaintUrl = getBaseUrl()
            + "dzcx_ck/m/order/complaint";

    // 发送开发票请求
    public static final String invoiceStatusUrl = getBaseUrl()
            + "dzcx_ck/m/order/invoiceStatus";

    // 订单列表
    public static final String ordersListUrl = getBaseUrl()
            + "dzcx_ck/m/order/orderslist";

    // 发票待开
    public static final String ordersForInvoiceUrl = getBaseUrl()
            + "dzcx_ck/m/order/getOrdersListForInvoice";

    // 订单详情
    public static final String orderInfoUrl = getBaseUrl()
            + "dzcx_ck/m/order/orderInfo";

    // 支付宝支付签名
    public static final String alipaySignUrl = getBaseUrl()
            + "dzcx_ck/m/order/alipaySign";

    // 客服界面三条消息
    public static final String customerNoticeUrl = getBaseUrl()
            + "dzcx_ck/m/notice/customerNotice";

    // 客服消息
    public static final String customerNoticeMsgUrl = getBaseUrl()
            + "dzcx_ck/m/notice/customerNoticeMsg";

    // 用户认证
    public static final String customerAuthUrl = getBaseUrl()
            + "dzcx_ck/nm/user/customerAuth";

    // 用户认证获取
    public static final String getAuthUrl = getBaseUrl()
            + "dzcx_ck/nm/user/getAuth";

    // 取消和过期次数(新)
    public static final String msgCountUrl = getBaseUrl()
            + "dzcx_ck/m/notice/msgCount";

    // 首页图片轮播与跑马灯(新)
    public static final String imgsUrl = getBaseUrl() + "dzcx_ck/nm/sys/getImgs";

    // 获取支付订单(新)
    public static final String orderPayStartUrl = getBaseUrl()
            + "dzcx_ck/m/order/orderPay";

    // 获取支付订单（ANDRIOD）
    public static final String orderPayAndroidUrl = getBaseUrl()
            + "dzcx_ck/m/order/orderPayAndroid";

    // 获取callback
    public static final String callBackPayUrl = getBaseUrl()
            + "dzcx_ck/m/order/callBackPay";

    // 获取Status
    public static final String payStatusUrl = getBaseUrl()
            + "dzcx_ck/m/order/payStatus";

    // 请求订单支付异步回调(新)
    public static final String payCallbackUrl = getBaseUrl()
            + "dzcx_ck/m/appCallBack/payCB";

    // 小费添加支付异步回调
    public static final String tipsCallbackUrl = getBaseUrl()
            + "dzcx_ck/m/appCallBack/tipsCB";

    // 获取支付方式
    public static final String payStyleUrl = getBaseUrl()
            + "dzcx_ck/m/order/gerPayStyle";

    // 获取分享链接 (新)
    public static final String inviteUrl = getBaseUrl()
            + "dzcx_ck/nm/user/getInvite";

    // 呼叫司机或预估价 (新)
    public static final String priceUrl = getBaseUrl()
            + "dzcx_ck/m/price/getPrice";

    // （未派/已派单/确认）查找司机 (新)
    public static final String carGpsUrl = getBaseUrl()
            + "dzcx_ck/m/cargps/getCarGps";

    // （预估/新单/经济/车型都可） 下单
    public static final String newOrderUrl = getBaseUrl()
            + "dzcx_ck/m/order/newOrder";

    // 支付中（获取签名）
    public static final String paySignUrl = getBaseUrl()
            + "dzcx_ck/m/order/getPaySign";

    // 获取签名和订单号
    public static final String reChargeUrl = getBaseUrl()
            + "dzcx_ck/m/bag/reCharge";

    // 获取签名和订单号（android）
    public static final String reChargeAndroidUrl = getBaseUrl()
            + "dzcx_ck/m/bag/reChargeAndroid";

    // 实时价格展示
    public static final String totalPriceUrl = getBaseUrl()
            + "dzcx_ck/m/order/getTotalPrice";

    // 虚拟货币
    public static final String virtualCurrencyUrl = getBaseUrl()
            + "dzcx_ck/m/bag/selectVirtualCurrenvy";

    // 获得邀请码
    public static final String inviteCodeUrl = getBaseUrl()
            + "dzcx_ck/nm/user/getInviteCode";

    // 订单评价(新)
    public static final String orderGradeSubmitUrl = getBaseUrl()
            + "dzcx_ck/m/order/orderGrade";

    // 车辆信息
    public static final String carUserInfoUrl = getBaseUrl()
            + "dzcx_ck/m/order/carUserInfo";

    // 开发票账单(新)
    public static final String bagInvoiceUrl = getBaseUrl()
            + "dzcx_ck/m/bag/invoice";

    // 可开发票总金额(新)
    public static final String invoiceMoneyUrl = getBaseUrl()
            + "dzcx_ck/m/bag/invoiceMoney";

    // 发票记录列表(新)
    public static final String invoiceOldListUrl = getBaseUrl()
            + "dzcx_ck/m/bag/invoiceOldList";

    // 发票详情
    public static final String invoiceOldInfoUrl = getBaseUrl()
            + "dzcx_ck/m/bag/invoiceOldInfo";

    // 首页广告图片
    public static final String adUrl = getBaseUrl() + "dzcx_ck/nm/sys/getAd";

    // 首页小黄人
    public static final String peekUrl = getBaseUrl() + "dzcx_ck/nm/sys/getPeek";

    //行程中司机位置
    public static final String carGpsOneUrl = getBaseUrl() + "dzcx_ck/m/cargps/getCarGpsOne";

    //虚拟开发票
    public static final String invoiceNewUrl = getBaseUrl() + "dzcx_ck/m/bag/invoiceNew";

    //开票抬头信息展示
    public static final String invoiceInfoShowUrl = getBaseUrl() + "dzcx_ck/m/bag/invoiceInfoShow";

    //设置默认抬头
    public static final String invoiceSetUrl = getBaseUrl() + "dzcx_ck/m/bag/invoiceSet";

    //修改开票抬头
    public static final String invoiceInfoUpdateUrl = getBaseUrl() + "dzcx_ck/m/bag/invoiceInfoUpdate";

    //删除开票抬头
    public static final String invoiceInfoDelUrl = getBaseUrl() + "dzcx_ck/m/bag/invoiceInfoDel";

    /**
     * 未完成订单
     */
    public static final String noFinishOrderUrl = getBaseUrl() + "dzcx_ck/m/order/orderNoFinish";

    /**
     * 去打赏的请求接口
     */
    public static final String rewardUrl = getBaseUrl() + "dzcx_ck/m/order/reward";
    /**
     * This is the counterpart of rewardUrl with a separate Android path, following the same
     * pairing as orderPayAndroidUrl with orderPayStartUrl and reChargeAndroidUrl with reChargeUrl.
     */
    public static final String rewardAndroidUrl = getBaseUrl() + "dzcx_ck/m/order/rewardAndroid";


    /**
     * 兑换优惠券
     */
    public static final String exchangeCouponsUrl = getBaseUrl() + "dzcx_ck/m/bag/exchangeCoupons";


    /**
     * Like every URL here, this value is fixed when the class loads, and reading it never looks up
     * the host again.
     */
    public static final String activityOneUrl = getBaseUrl() + "dzcx_ck/m/activity/selectOne";

    /**
     * 航班查询
     */
    public static final String flightInfoUrl = getBaseUrl() + "dzcx_ck/m/flight/getFlightInfo";


    /**
     * 获取机场
     */
    public static final String airportTerminalUrl = getBaseUrl() + "dzcx_ck/m/flight/getAirportTerminal";


    /**
     * 航班下单
     */
    public static final String newFlightOrderUrl = getBaseUrl() + "dzcx_ck/m/flightOrder/newFlightOrder";


    /**
     * 订单状态
     */
    public static final String orderStatusUrl = getBaseUrl() + "dzcx_ck/m/order/getOrderStatus";

    /**
     * 航班订单详情
     */
    public static final String flightOrderDetailUrl = getBaseUrl() + "dzcx_ck/m/flightOrder/getFlightOrderDetail";

    /**
     * 机场小图标圆点
     */
    public static final String flightSmallRedDotUrl = getBaseUrl() + "dzcx_ck/m/flight/smallRedDot";

    /**
     * 航班首页
     */
    public static final String flightHomePageUrl = getBaseUrl() + "dzcx_ck/m/flight/viewFlightHomePage";

    // 获取司机收款码
    public   static final String carUserCollectionUrl =getBaseUrl()+"dzcx_ck/m/pay/carUserCollection";


    // 获取第三方支付渠道列表
    public   static final String thirdPartyPayWayUrl =getBaseUrl()+ "dzcx_ck/m/pay/getThirdPartyPayWay";


    // 查询订单金额
    public   static final String priceQueryUrl =getBaseUrl()+"dzcx_ck/m/price/getPrice";


}
