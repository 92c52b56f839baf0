package com.torretro.brarolin.module.main.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.module.market.ui.activity.MarketActivity;
import com.torretro.brarolin.module.order.ui.activity.Favorable_exchangeActivity;
import com.torretro.brarolin.module.record.ui.activity.NowCarRecordActivity2;
import com.torretro.brarolin.module.remover.ui.activity.NewRemoveRecordActivity;
import com.torretro.brarolin.module.setting.ui.activity.AboutUsActivity;
import com.torretro.brarolin.module.setting.ui.activity.DaZhongNoticeActivity;
import com.torretro.brarolin.module.setting.ui.activity.InvitedCodeActivity;
import com.torretro.brarolin.module.user.ui.activity.AccountInformationActivity;
import com.torretro.brarolin.module.wallet.ui.activity.MyWalletActivity;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.visiont.dzcore.component.log.DLog;

/**
 * 类的介绍：首页侧边栏菜单
 */
public class MainSlideMenuView extends LinearLayout implements View.OnClickListener {
    View rootView;

    private RelativeLayout usecarRecordLayout;
    private RelativeLayout moveRecordLayout;
    private RelativeLayout myWalletLayout;
    private RelativeLayout discountExchangeLayout;
    private RelativeLayout integralMallLayout;
    private RelativeLayout dazhongNoticeLayout;
    private RelativeLayout recommendFriendsLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout personLayout;
    private ImageView walletIcon;
    private TextView identifyText;
    private TextView accountText;
    private RoundImageView avatarImage;
    private ImageView medalImage;
    private String userPhone;
    private String nickName;
    private ImageView noticeIcon;
    private messageIcon msgIcon;

    public MainSlideMenuView(Context context) {
        this(context, null);
    }

    public MainSlideMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the layout is inflated whether the view is built in
     * code or from XML.
     */
    public MainSlideMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root and attach true, inflate adds the layout's children to this view
        // and returns this view itself.
        rootView = inflater.inflate(R.layout.view_main_slidemenu, this);
        // bindViews must run first because setListeners dereferences the fields it assigns.
        bindViews(rootView);
        setListeners();
    }

    private void bindViews(View rootView) {
        usecarRecordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_usecar_record);
        moveRecordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_move_record);
        myWalletLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_wallet);
        discountExchangeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_discount_exchange);
        integralMallLayout = (RelativeLayout) rootView.findViewById(R.id.rl_integral_mall);
        dazhongNoticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dazhong_notice);
        recommendFriendsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_reommend_friends);
        aboutUsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_about_us);
        avatarImage = (RoundImageView) rootView.findViewById(R.id.img_user_pic);
        medalImage = (ImageView) rootView.findViewById(R.id.iv_user_medal);
        personLayout = (RelativeLayout) rootView.findViewById(R.id.rl_person);
        accountText = (TextView) rootView.findViewById(R.id.tv_user_account);
        identifyText = (TextView) rootView.findViewById(R.id.tv_user_dec_identify);
        noticeIcon = (ImageView) rootView.findViewById(R.id.img_dazhong_notice);
        walletIcon = (ImageView) rootView.findViewById(R.id.img_my_wallet);
    }

    private void setListeners() {
        usecarRecordLayout.setOnClickListener(this);
        moveRecordLayout.setOnClickListener(this);
        myWalletLayout.setOnClickListener(this);
        discountExchangeLayout.setOnClickListener(this);
        integralMallLayout.setOnClickListener(this);
        dazhongNoticeLayout.setOnClickListener(this);
        recommendFriendsLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // One Intent is shared and only its target class changes. Ids not listed hit default and
        // start nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_person:
                intent.setClass(getContext(), AccountInformationActivity.class);
                getContext().startActivity(intent);
                break;
            // 用车记录
            case R.id.rl_usecar_record:
                intent.setClass(getContext(), NowCarRecordActivity2.class);
                getContext().startActivity(intent);
                break;
            // 搬家记录
            case R.id.rl_move_record:
                intent.setClass(getContext(), NewRemoveRecordActivity.class);
                getContext().startActivity(intent);
                break;
            // 我的钱包
            case R.id.rl_my_wallet:
                intent.setClass(getContext(), MyWalletActivity.class);
                getContext().startActivity(intent);
                break;
            // 优惠兑换
            case R.id.rl_discount_exchange:
                intent.setClass(getContext(), Favorable_exchangeActivity.class);
                getContext().startActivity(intent);
                break;
            // 积分商城
            case R.id.rl_integral_mall:
                intent.setClass(getContext(), MarketActivity.class);
                getContext().startActivity(intent);
                break;
            // 大众通知
            case R.id.rl_dazhong_notice:
                intent.setClass(getContext(), DaZhongNoticeActivity.class);
                getContext().startActivity(intent);
                break;
            // 推荐好友
            case R.id.rl_reommend_friends:
                intent.setClass(getContext(), InvitedCodeActivity.class);
                getContext().startActivity(intent);
                break;
            // 关于我们
            case R.id.rl_about_us:
                intent.setClass(getContext(), AboutUsActivity.class);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the cached phone, which is null when never saved, and sends it as the only request
     * field. Badge counts are only requested after a successful account response.
     */
    public void loadUserInfo() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        userPhone = sharedPreferences.getString("userPhone", null);
        nickName = sharedPreferences.getString("nickName", null);
        //请求账号信息
        WaitingDataFromRemote remote = new WaitingDataFromRemote(getContext(), new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String response) {
                JSONObject jsObj = JSONObject.parseObject(response);
                DLog.json("------侧栏个人信息-------", jsObj);
                // getIntValue yields 0 for an absent key, so a response without "success" also
                // takes this branch. Any other value shows the server's msg.
                if (jsObj.getIntValue("success") == 0) {
                    String phone = jsObj.getString("phone");
                    accountText.setText(phone);
                    String iconPath = jsObj.getString("headPic");
                    // A missing level reads as 0, which setLevel ignores.
                    int level = jsObj.getIntValue("level");
                    ImageUtils.displayImageWithPicasso(iconPath, avatarImage, R.drawable.icon_avatar_user, getContext());
                    //判断等级
                    setLevel(level);
                    loadRedDots();
                } else {
                    Toast.makeText(getContext(), jsObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", userPhone);
        // The URL goes first and the JSON body second.
        remote.execute(new String[]{Constant.userInfoQueryUrl, jsonObject.toJSONString()});
    }

    private void loadRedDots() {
        WaitingDataFromRemote netConn = new WaitingDataFromRemote(getContext(), new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String response) {
                JSONObject jsObj = JSONObject.parseObject(response);
                DLog.json("---小红点---", jsObj);
                // As in loadUserInfo, 0 or an absent "success" counts as success.
                if (jsObj.getIntValue("success") == 0) {
                    int noticeCount = jsObj.getIntValue("noticeCount");
                    int couponCount = jsObj.getIntValue("couponsCount");
                    // messageCount is read separately and is not summed from the two counts. For
                    // example, noticeCount 2 and couponCount 0 highlight the notice icon and leave
                    // the wallet icon plain.
                    updateBadges(noticeCount, couponCount);
                    int sum = jsObj.getIntValue("messageCount");
                    // msgIcon must be set through setMsgIcon before this response arrives.
                    msgIcon.setMessageCount(sum);
                    msgIcon.setNoticeAndCouponCount(noticeCount, couponCount);
                } else {
                    Toast.makeText(getContext(), jsObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("phone", userPhone);
        netConn.execute(new String[]{Constant.msgCountUrl, jsonObj.toJSONString()});
    }

    /**
     * Levels 1 to 4 map to a label and medal. Any other value leaves both unchanged, keeping the
     * layout default or an earlier level.
     */
    private void setLevel(int level) {
        if (level == 1) {
            identifyText.setText("铜牌用户");
            medalImage.setImageResource(R.drawable.new_logo_tong);
        } else if (level == 2) {
            identifyText.setText("银牌用户");
            medalImage.setImageResource(R.drawable.new_logo_yin);
        } else if (level == 3) {
            identifyText.setText("金牌用户");
            medalImage.setImageResource(R.drawable.menu_user_head_coin);
        } else if (level == 4) {
            identifyText.setText("钻石用户");
            medalImage.setImageResource(R.drawable.new_diamond_medal);
        }
    }

    /**
     * A count above zero picks the highlighted drawable, while zero or negative picks the plain
     * one. Both branches always set an image, so a later refresh clears an old highlight.
     */
    private void updateBadges(int noticeCount, int couponCount) {
        if (noticeCount > 0) {
            noticeIcon.setImageResource(R.drawable.new_notice_h);
        } else {
            noticeIcon.setImageResource(R.drawable.menu_dazhong_notice);
        }

        if (couponCount > 0) {
            walletIcon.setImageResource(R.drawable.new_mywallet_h);
        } else {
            walletIcon.setImageResource(R.drawable.menu_my_wallet);
        }
    }

    /**
     * Only one receiver is held, and a later call replaces it.
     */
    public void setMsgIcon(messageIcon messageIcon) {
        this.msgIcon = messageIcon;
    }

    /**
     * Receives the counts from each badge response: the total message count and the notice and
     * coupon counts as two separate values.
     */
    public interface messageIcon {
        void setMessageCount(int count);

        void setNoticeAndCouponCount(int noticeCount, int couponCount);
    }
}
