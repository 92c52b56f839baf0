/*
 * Holds the app's server endpoints and shared string values as static fields. Every endpoint is
 * HTTP_URL followed by a path, and most paths start with dzcx_ck while a few start with dzwl_hz.
 * HTTP_URL and each sum built from it are compile-time constants, so the Java compiler copies
 * their text into any class that reads them. A change to the base therefore takes effect only in
 * classes that are recompiled. The last block differs from the rest: it holds mutable static
 * strings that any code can assign.
 */
package com.torretro.dazhongwl.utils;

public class Constant {
    /**
     * Every endpoint below is this text joined directly to a path that has no leading slash. The
     * trailing slash here is the only separator, so removing it would run the port number straight
     * into dzcx_ck or dzwl_hz.
     */
    public static final String HTTP_URL="http://api.example:12015/";

    /**
     * This is the literal four-letter text null, not a null reference; FormatUtil.Formatstring
     * turns this same text, after trimming, into an empty string.
     */
    public static final String STRING_DEFULT = "null";

    /**
     * These three are short plain names rather than URLs, and nothing in this class reads them.
     */
    public static final String APK_PATH = "apk_path";
    public static final String APK_URL = "apk_url";
    public static final String APP_NAME = "app_name";

    /**
     * Fixed JSON text in which success is the quoted string "-1", not a number; FAILURE_JSON and
     * Net_JSON differ only in their msg value.
     */
    public static final String FAILURE_JSON="{\"success\":\"-1\",\"msg\":\"服务器连接错误\"}";
    public static final String Net_JSON="{\"success\":\"-1\",\"msg\":\"请检查你的网络\"}";
    /**
     * 登录
     */
    public static final String LOGIN_URL=HTTP_URL+"dzcx_ck/nm/login";
    /**
     * Uses the same login path extended by a loginNew segment; it and LOGIN_URL are separate
     * endpoints and both remain declared.
     */
    public static final String LOGIN_URL_NEW=HTTP_URL+"dzcx_ck/nm/login/loginNew";
    /**
     * 一键登录
     */
    public static final String lOGIN_UT=HTTP_URL+"dzcx_ck/nm/login/loginUT";
    /**
     * 注册
     */
    public static final String REGISTER_URL=HTTP_URL+"dzcx_ck/nm/user/register";
    /**
     * 忘记密码
     */
    public static final String FORGET_PASSWORD_URL=HTTP_URL+"dzcx_ck/nm/user/forget";
    /**
     * 修改密码
     */
    public static final String REVISE_PASSWORD_URL=HTTP_URL+"dzwl_hz/nm/user/password";
    /**
     * 用户认证
     */
    public static final String ACCOUNT_INFORMATION_USERAUTHERIZED=HTTP_URL+"dzcx_ck/nm/user/customerAuth";
    /**
     * Shares the nm/user path with the customerAuth submission above but ends in getAuth.
     */
    public static final String GETAUTH=HTTP_URL+"dzcx_ck/nm/user/getAuth";
    /**
     * 获取加价信息
     */
    public static final String ADD_PRICE=HTTP_URL+"dzcx_ck/nm/sys/getPeek";
    /**
     * 获取附近车辆
     */
    public static final String GET_BOUNDS_CAR=HTTP_URL+"dzwl_hz/m/order/nearby";

    /**
     * 首页获取滚动车的信息
     */
    public static final String GET_ROUND_CAR_URL=HTTP_URL+"dzcx_ck/m/cargps/getCarGps";

    /**
     * 获取手机验证码
     */
    public static final String GET_CODE_URL=HTTP_URL+"dzcx_ck/nm/sCode/get";

    /**
     * 验证手机号是否注册
     */
    public static final String PHONE_IS_REFISTER=HTTP_URL+"dzcx_ck/nm/user/isValid";

    /**
     * 立即现在订单接口
     */
    public static final String NOW_CAR_URL=HTTP_URL+"dzwl_hz/m/order/add";

    /**
     * The coupon detail endpoint sits under m/coupons with the coupon list endpoints further down,
     * not under m/bag.
     */
    public static final String ONE_FAVORABLE_DETAIL=HTTP_URL+"dzcx_ck/m/coupons/selectCouponDetail";

    /**
     * Not the same endpoint as MY_EXCELLENT_COST_URL_NEW: this one is bag/selectByBagCouponsNew,
     * while that one is coupons/selectCouponsList.
     */
    public static final String MY_EXCELLENTNEW_COST_URL=HTTP_URL+"dzcx_ck/m/bag/selectByBagCouponsNew";

    /**
     * 获取车的类型信息
     */
    public static final String GET_CAR_TYPE_INFO=HTTP_URL+"dzcx_ck/nm/sys/getCarTypeInfo";

    /**
     * 获取车辆的图片信息
     */
    public static final String ACQUIRE_PICTURE_CAR =HTTP_URL+"dzcx_ck/nm/sys/getImgs";

    /**
     * 定制车的接口
     */
    public static final String NEW_ORDER_CAR_URL=HTTP_URL+"dzcx_ck/m/order/newOrder";

    /**
     * 预订单获取司机信息，及车的位置和状态信息，车的经度纬度
     */
    public static final String GET_DRIVER_IMFORMATION_URL=HTTP_URL+"dzcx_ck/m/order/carUserInfo";

    /**
     * 预定单的订单历史
     */
    public static final String NOW_CAR_RECORD_URL=HTTP_URL+"dzcx_ck/m/order/orderslist";

    /**
     * 可开发票的订单列表
     */
    public static final String  NOW_CAR_RECORD_URL_INVOICE=HTTP_URL+"dzcx_ck/m/order/getOrdersListForInvoice";
    /**
     * 申请发票
     */
    public static final String NOW_CAR_RECORD_ASK_INVOICE=HTTP_URL+"dzcx_ck/m/order/invoiceStatus";
    /**
     * 急单的开发票
     */
    public static final String NOW_CAR_RECORD_INVOICE_INFORMATION=HTTP_URL+"dzwl_hz/m/order/addInvoice";
    /**
     * 查看详细
     */
    public static final String NOW_CAR_RECORD_INVOICE_INFORMATION_DETAILS=HTTP_URL+"dzwl_hz/m/order/invoiceInfo";
    /**
     * 历史订单详情
     */
    public static final String RECORD_DETAILS_URL=HTTP_URL+"dzcx_ck/m/order/orderInfo";

    /**
     * 发票开票接口
     */
    public static final String INVOICEINFO_URL=HTTP_URL+"dzcx_ck/m/bag/invoiceOldInfo";
    /**
     * These four invoice paths sit under m/bag. invoiceNew stands beside the older invoiceOldInfo
     * and invoiceOldList paths, and invoice and invoiceMoney are separate calls.
     */
    public static final String POST_INVOICE_URL=HTTP_URL+"dzcx_ck/m/bag/invoiceNew";
    public static final String INVOICELIST_URL=HTTP_URL+"dzcx_ck/m/bag/invoiceOldList";
    public static final String INVOICE_URL=HTTP_URL+"dzcx_ck/m/bag/invoice";
    public static final String INVOICEMONEY_URL=HTTP_URL+"dzcx_ck/m/bag/invoiceMoney";
    /**
     * 获取用户取消订单的个数
     */
    public static final String ORDER_CANCELCOUNT=HTTP_URL+"dzcx_ck/m/order/orderCancelCount";
    /**
     * 获取 用户的 是否有 没有完成的订单
     */
    public static final String ORDER_NoFinish=HTTP_URL+"dzcx_ck/m/order/orderNoFinish";
    /**
     * 获取订单状态
     */
    public static final String GET_ORDER_STATUS=HTTP_URL+"dzcx_ck/m/order/getOrderStatus";
    /**
     * 取消订单
     */
    public static final String CANCEL_ORDER_URL=HTTP_URL+"dzcx_ck/m/order/cancel";

    /**
     * 急单订单评分接口
     */
    public static final String ORDETR_APPRAISE_URL=HTTP_URL+"dzwl_hz/m/order/orderGrade";
    /**
     * 预定单评价接口
     */
    public static final String EVALUATE_URL=HTTP_URL+"dzcx_ck/m/order/orderGrade";

    /**
     * 投诉
     */
    public static final String COMPLAIN_URL=HTTP_URL+"dzcx_ck/m/order/complaint";

    /**
     * 订单支付接口
     */
    public static final String ORDERR_PLAY_URL=HTTP_URL+"dzwl_hz/m/order/pay";
    /**
     * 判断订单支付状态
     */
    public static final String PAYSTATUS=HTTP_URL+"dzcx_ck/m/order/payStatus";
    /**
     * 获取支付方式
     */
    public static final String GET_PAY_STYLE_URL=HTTP_URL+"dzcx_ck/m/order/gerPayStyle";
    /**
     * 通过账户支付
     */
    public static final String ACCOUNT_PAY_URL=HTTP_URL+"dzcx_ck/m/order/orderPay";

    /**
     * Android variant of ACCOUNT_PAY_URL. The same Android suffix pairing appears for
     * PAY_REWARDANDROID and RECHARGEANDROID.
     */
    public static final String ACCOUNTANDROID_PAY_URL=HTTP_URL+"dzcx_ck/m/order/orderPayAndroid";

    public static final String CALLBACKPAY=HTTP_URL+"dzcx_ck/m/order/callBackPay";
    /**
     * 支付宝支付
     */
    public static final String ALIPAYSIGN_URL=HTTP_URL+"dzcx_ck/m/order/alipaySign";
    /**
     * 获取签名
     */
    public static final String GETPAYSIGN=HTTP_URL+"dzcx_ck/m/order/getPaySign";

    /**
     * Unlike ALIPAYSIGN_URL, which uses dzcx_ck, this signing endpoint starts with dzwl_hz.
     */
    public static final String WEIXIN_PAY_URL=HTTP_URL+"dzwl_hz/m/order/wxpaySign";
    /**
     * 获取金额
     */
    public static final String GETTOTALPRICE=HTTP_URL+"dzcx_ck/m/order/getTotalPrice";
    /**
     * 添加小费
     */
    public static final String PAY_REWARD=HTTP_URL+"dzcx_ck/m/order/reward";

    /**
     * Android counterpart of PAY_REWARD; the path differs only by the Android suffix.
     */
    public static final String PAY_REWARDANDROID=HTTP_URL+"dzcx_ck/m/order/rewardAndroid";

    /**
     * 重复订单,此功能急单与预订单共用
     */
    public static final String REPEAT_ORDERS_URL=HTTP_URL+"dzcx_ck/m/order/repeat";
    /**
     * 客户头像上传
     */
    public static final String UPLOADING_PICTURE=HTTP_URL+"dzcx_ck/m/file/upload?fileName=avatar.jpg&busName=";
    /**
     * 修改个人资料
     */
    public static final String ACCOUNT_INFORMATION_PERSON=HTTP_URL+"dzcx_ck/m/userinfo/updateInfo";
    /**
     * 获取基本数据信息
     */
    public static final String BASIC_DAT_SYNCHRONIZAT_URL=HTTP_URL+"dzcx_ck/nm/sys/data";
    /**
     * 客户获取手机号获取邀请码
     */
    public static final String GET_INVITE_CODE_URL=HTTP_URL+"dzcx_ck/nm/user/getInviteCode";
    /**
     * 获取个人资料接口
     */
    public static final String ACCOUNT_INFORMATION=HTTP_URL+"dzcx_ck/m/userinfo/queryInfo";
    /**
     * 编辑个人页面的头像
     */
    public static final String EDIT_HEADER=HTTP_URL+"dzcx_ck/m/userinfo/updateheadPic";
    /**
     * 获取客户的邀请码
     */
    public static final String GET_CUSTOMER_INVITE_CODE_URL=HTTP_URL+"dzcx_ck/nm/user/getInvite";


    /**
     * 获取发票的信息
     */
    public static final String GET_SETTING_INVOICEINFO_LIST=HTTP_URL+"dzcx_ck/m/bag/invoiceInfoShow";
    /**
     * 发票设置
     */
    public static final String INVOICE_INFO_SET=HTTP_URL+"dzcx_ck/m/bag/invoiceSet";


    /**
     * 删除发票信息
     */
    public static final String INVOICE_INFO_DELETE=HTTP_URL+"dzcx_ck/m/bag/invoiceInfoDel";
    /**
     * 修改发票信息
     */
    public static final String INVOICE_INFO_UPDATE=HTTP_URL+"dzcx_ck/m/bag/invoiceInfoUpdate";


    /**
     * 帐户余额
     */
    public static final String MY_BALANCE_UEL=HTTP_URL+"dzcx_ck/m/bag/selectByBagRemain";
    /**
     * 钱包统计
     */
    public static final String MY_WALLET_URL =HTTP_URL+"dzcx_ck/m/bag/selectCount";
    /**
     * 优惠券列表
     */
    public static final String MY_EXCELLENT_COST_URL=HTTP_URL+"dzcx_ck/m/bag/selectByBagCoupons";

    /**
     * 优惠券列表
     */
    public static final String MY_EXCELLENT_COST_URL_NEW=HTTP_URL+"dzcx_ck/m/coupons/selectCouponsList";
    /**
     * 获取能使用的优惠券的数量
     */
    public static final String PAY_FAVORABLE_NUM=HTTP_URL+"dzcx_ck/m/coupons/selectCouponsCanUseCount";
    /**
     * 获取能使用的优惠券的信息
     */
    public static final String PAY_FAVORABLE_LIST=HTTP_URL+"dzcx_ck/m/coupons/selectCouponsCanUseList";

    /**
     * 查询活动
     */
    public static final String SelectOne=HTTP_URL+"dzcx_ck/m/activity/selectOne";
    /**
     * 充值
     */
    public static final String RECHARGE=HTTP_URL+"dzcx_ck/m/bag/reCharge";
    /**
     * 类型为android的充值
     */
    public static final String RECHARGEANDROID=HTTP_URL+"dzcx_ck/m/bag/reChargeAndroid";
    /**
     * 城市列表
     */
    public static final String GET_CITYS=HTTP_URL+"dzcx_ck/nm/sys/getCitys";
    /**
     * getAd and getCustomerImage use the same nm/sys segment as the city list and car type data.
     */
    public static final String GET_AD=HTTP_URL+"dzcx_ck/nm/sys/getAd";

    public static final String CUSTOMERIMAGE=HTTP_URL+"dzcx_ck/nm/sys/getCustomerImage";
    /**
     * 我的积分
     */
    public static final String MY_INTEGRAL_URL=HTTP_URL+"dzcx_ck/m/bag/integralList";

    /**
     * 积分兑换界面
     */
    public static final String EXCHA_BGECOUPONS=HTTP_URL+"dzcx_ck/m/bag/exchangeCoupons";


    /**
     * Single-car variant of GET_ROUND_CAR_URL on the same m/cargps path.
     */
    public static final String GET_CAR_GPS_ONE=HTTP_URL+"dzcx_ck/m/cargps/getCarGpsOne";
    /**
     * 登出
     */
    public static final String LOG_OUT=HTTP_URL+"dzcx_ck/nm/login/logout";
    /**
     * 登陆发送验证码
     */
    public static final String lOGIN_SMS=HTTP_URL+"dzcx_ck/nm/login/loginSMS";
    /**
     * Pairs with lOGIN_SMS the way LOGIN_URL_NEW pairs with LOGIN_URL. Both names start with a
     * lowercase l, as declared.
     */
    public static final String lOGIN_SMS_NEW=HTTP_URL+"dzcx_ck/nm/login/loginSMSNew";

    /**
     * 用户提交建议和意见
     * 反馈的数据和列表
     */
    public static final String SUGGES_AND_FEEDBACK_URL=HTTP_URL+"dzcx_ck/m/about/feedback";
    /**
     * Shares the m/about segment with SUGGES_AND_FEEDBACK_URL; this one ends in list.
     */
    public static final String SUGGES_LIST_HISTORY=HTTP_URL+"dzcx_ck/m/about/list";

    /**
     * 修改密码
     */
    public static final String UPDATE_PASSWORD_URL=HTTP_URL+"dzcx_ck/m/userinfo/updatePassword";
    public static final String APP_ID ="YOUR_WECHAT_APP_ID";
    /**
     * Four short plain names grouped by the HEAD_ prefix. Unlike the endpoints, they carry no
     * HTTP_URL base.
     */
    public static final String HEAD_TOKEN="token";
    public static final String HEAD_AID="aid";
    public static final String HEAD_LN="ln";
    public static final String HEAD_VER="ver";

    /**
     * 百度识别标识
     */
    public static final String BAIDU_IDENTIFIER_URL=HTTP_URL+"dzcx_ck/m/push/sub_channel_id";
    /**获取公告界面消息*/
    public static final String MSGCOUNT=HTTP_URL+"dzcx_ck/m/notice/msgCount";
    /**消息中心*/
    public static final String MESSAGE_CENTER_URL=HTTP_URL+"dzcx_ck/m/message/selectMessageList";
    /**
     * 协议数据
     */
    public static final String DAZHONG_NOTICE_LIST_URL=HTTP_URL+"dzcx_ck/m/notice/customerNotice";
    /**
     * 消息详情
     */
    public static final String DAZHONG_NOTICE_DETAILS_URL=HTTP_URL+"dzcx_ck/m/notice/customerNoticeMsg";

    /**
     * 公告详情
     */
    public static final String MESSAGE_DETAILS_URL=HTTP_URL+"dzcx_ck/m/notice/msgDetail";

    /**
     * 积分里面
     * 商品列表接口
     */
    public static final String MARKET_LIST=HTTP_URL+"dzcx_ck/m/goods/goodslist";
    /**
     * Detail view of a single goods item, beside the goods list above.
     */
    public static final String MARKET_COMMODITY_DETAILS=HTTP_URL+"dzcx_ck/m/goods/goodsView";

    /**
     * 积分兑换接口
     */
    public static final String MARKET_EXCHANGE=HTTP_URL+"dzcx_ck/m/goods/ordergoods";
    /**
     * 积分兑换中未处理订单列表
     */
    public static final String MARKET_EXCHANGED=HTTP_URL+"dzcx_ck/m/goods/oldGoodslist";
    /**
     * Detail counterpart of MARKET_EXCHANGED. The name differs only by the trailing 2, and the
     * path ends in oldGoodsview instead of oldGoodslist.
     */
    public static final String MARKET_EXCHANGED2=HTTP_URL+"dzcx_ck/m/goods/oldGoodsview";
    /**
     * 积分兑换记录
     */
    public static final String MARKET_SCORE_DETAILS=HTTP_URL+"dzcx_ck/m/goods/selectByphone";

    /**
     * 查询是否有活动
     */
    public static final String SELECTVIRTUALCURRENVY=HTTP_URL+"dzcx_ck/m/bag/selectVirtualCurrenvy";

    /**
     * These fields are not final, and each starts as an empty string. Any code can overwrite them,
     * the last write wins, and they are plain statics with no synchronization.
     */
    public static String notice_url = "";
    public static String foreign_policy = "";
    public static String driver_code = "";
    public static String software_instructions = "";
    public static String licensing_services = "";
    /**
     * password and phone are also public mutable statics, so any class can read or replace them.
     */
    public static String password = "";
    public static String phone = "";
}
