package com.torretro.brarolin.model.vo.requestbody;

import brarolin.dz.business.core.config.AccountManager;

public class SelectCouponsListRequesBody {
    private String customerPhone = AccountManager.getInstance().getPhone();
    private int cityId;//		城市ID	false
    private int type;//		券类型当为打车券类型时:
    // 用车类型 (0:叫车;1:接机;2:送机;3:代驾;4:物流;5:包车;6:特价出租车;7出租车)
    // 当为折扣券类型时:
    // 1:首次打开App弹窗活动领取
    // 2:签到领取
    // 3:评论专享
    // 4:注册奖励
    // 5:活动优惠券
    // 6、新老用户券
    // 7、打车券
    // 8、索情福利券

    private int  businessType;//		业务类型(0:预约叫车;1:接机;2:送机;3:代驾;4:物流;5:包车)

    private String pageNum;//	是	String	页码(从0开始)	false
    private String pageSum ;//	是	String	每页条数	false

    /**
     * The phone is read at construction time. PageNum 2 becomes "2", and the page size is always
     * "10".
     */
    public SelectCouponsListRequesBody(int type, int businessType, int cityId, int PageNum) {
        this.type = type;
        this.businessType = businessType;
        this.cityId = cityId;
        this.pageNum =""+PageNum;
        this.pageSum =""+10;
    }
}
