/*
 * Runs the user center screen, which shows the signed-in account (avatar, name, verification text,
 * level badge), wallet, coupon and points figures, two trip lists in a tabbed pager, red dots for
 * messages, coupons and a pending update, and an invite banner. onCreate binds views, draws the
 * cached account, starts the banner request and builds the pager. onResume and pull-to-refresh
 * then reload the message counts, update check, account, bag figures and both order lists. Red
 * dots are decided by comparing server counts with counts and tap flags kept in PreferenceStore.
 * EventBus order events are routed to the first trip list, and registration is paired between
 * onCreate and onDestroy.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.api.NoticeApi;
import com.torretro.brarolin.api.PersonalCenterApi;
import com.torretro.brarolin.api.ShareInfoApi;
import com.torretro.brarolin.api.SysConfigApi;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.order.PickPassengerEvent;
import com.torretro.brarolin.component.order.OrderPayedEvent;
import com.torretro.brarolin.component.order.TailordPayEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.PersonalOrderFinishEvent;
import com.torretro.brarolin.component.order.TaxiPayEvent;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.preference.PreferenceStore;
import com.torretro.brarolin.model.vo.result.CheckUpdateBean;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;
import com.torretro.brarolin.model.vo.result.SelectOneResultBean;
import com.torretro.brarolin.model.vo.result.UserBagInfoBean;
import com.torretro.brarolin.model.vo.result.UserInfoResultBean;
import com.torretro.brarolin.module.message.ui.activity.MessageCenterActivity;
import com.torretro.brarolin.module.setting.ui.activity.SettingsActivity;
import com.torretro.brarolin.module.user.ui.remover.OrderRouteFragment;
import com.torretro.brarolin.module.user.ui.remover.RemoverOrderFragment;
import com.torretro.brarolin.module.user.ui.widget.UserCenterBtnView;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.NavigationUtils;

import brarolin.dz.base.ui.util.CircularRevealAnimator;
import brarolin.dz.base.ui.widget.FixedViewPager;
import brarolin.dz.base.ui.widget.PagerSlidingTabStrip;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.LogUtil;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.avatar.UserAvatarView;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.UserBean;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the single click listener for the header, the three figure buttons and, when
 * enabled, the invite banner; onClick dispatches on the view id.
 */
public class UserCenterActivity extends BaseEventActivity implements View.OnClickListener {

    private TextView nickNameText;
    private ImageView levelImage;
    private TextView authText;
    private UserAvatarView avatarView;
    private UserCenterBtnView accountBtn;
    private UserCenterBtnView couponBtn;
    private UserCenterBtnView integralBtn;
    private FixedViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Created once in onCreate and handed out by the pager adapter; refreshAll, onResume and the
     * event handlers call these same fields directly.
     */
    private OrderRouteFragment myTripFragment;
    private RemoverOrderFragment moveTripFragment;

    /**
     * Created lazily on the first loadUserData call and reused afterwards.
     */
    private InvoiceApi bagInfoApi;

    /**
     * Snapshot of AccountManager's account, replaced by each refreshUserInfo call; when it is
     * null, loadUserData skips its requests.
     */
    private UserBean userBean;
    private UserInfoApi userInfoApi;
    private SwipeRefreshLayout refreshLayout;
    private View msgPoint;
    private View settingPoint;
    /**
     * Runs the exit animation; both the system back key and the rl_back button go through it
     * instead of finishing directly.
     */
    private CircularRevealAnimator backHandler;
    private RelativeLayout inviteLayout;
    private ImageView inviteShareImage;
    /**
     * Set in onRetry and cancelled in onDestroy, so onRetry must run before the activity can be
     * destroyed.
     */
    private AnimatorSet scaleAnimator;

    /**
     * Stays null until a share fetch returns a non-empty share URL; after that, taps reuse it
     * without another request.
     */
    private SelectOneResultBean shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        // Registered this early so that the sticky TailordPayEvent can be delivered right away;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        RelativeLayout root_layout = findViewById(R.id.root_layout);
        // Built from the root layout and the launching intent; its exitWithAnimation is the only
        // exit path used by this screen.
        backHandler = new CircularRevealAnimator(root_layout, getIntent(), this);

        setEnableTitleBar(false);
        tabStrip = findViewById(R.id.pagerSlidingTabStrip);
        viewPager = findViewById(R.id.mViewPager);
        avatarView = findViewById(R.id.uav_image);
        nickNameText = findViewById(R.id.tv_nickName);
        authText = findViewById(R.id.tv_auth);
        levelImage = findViewById(R.id.iv_level);
        inviteShareImage = findViewById(R.id.iv_invite_friends_share);
        msgPoint = findViewById(R.id.msg_point);
        settingPoint = findViewById(R.id.setting_point);


        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_msg).setOnClickListener(this);
        findViewById(R.id.rl_setting).setOnClickListener(this);
        findViewById(R.id.rl_userprofile).setOnClickListener(this);

        accountBtn = findViewById(R.id.btn_account);
        accountBtn.setOnClickListener(this);
        couponBtn = findViewById(R.id.btn_coupon);
        couponBtn.setOnClickListener(this);
        integralBtn = findViewById(R.id.btn_integral);
        integralBtn.setOnClickListener(this);

        refreshLayout = findViewById(R.id.srl_content);

        inviteLayout = findViewById(R.id.rl_invite_friends);
        // Must run before the first loadUserData, because it fills userBean and loadUserData
        // returns early when userBean is null.
        refreshUserInfo();
        loadConfig();
        setupRefresh();

        myTripFragment = new OrderRouteFragment();
        moveTripFragment = new RemoverOrderFragment();

        // The adapter hands out the pre-built fragment fields rather than creating new ones, so
        // the fields stay the instances that are refreshed elsewhere.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentAt(position);
            }

            @Override
            public int getCount() {
                // Fixed at two, which matches fragmentAt and the two titles below.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "我的行程" : "搬场行程";
            }
        };
        // With only two pages, a limit of 2 keeps both fragments alive, so both lists can be
        // reloaded even while off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // The tab strip reads pages and titles from the pager, so it has to be bound after
        // setAdapter.
        onCommonUsedSaved();
        viewPager.setCurrentItem(0);
        // Starts the endless pulse on the share button image; it runs even if the banner later
        // ends up hidden.
        onRetry();
        getImages();

        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * Fetches three dictionary values in one request and sets up the invite banner from them. With
     * a null map, both images empty, or an error, the banner is hidden. If only one image is
     * present, only that one is loaded.
     */
    private void getImages() {
        ArrayList<String> dictCodes = new ArrayList<>();
        dictCodes.add("APP邀请好友通栏大图");
        dictCodes.add("APP邀请好友通栏按钮");
        dictCodes.add("APP邀请好友跳转开关");
        new SysConfigApi().getDictList(dictCodes, new BaseStateSubscriber<DZBaseResponse<Map<String, String>>>() {
            @Override
            public void onSuccess(DZBaseResponse<Map<String, String>> stringMapDZBaseResponse) {
                Map<String, String> stringMap = stringMapDZBaseResponse.getData();
                if (stringMap != null) {
                    String bigImage = stringMap.get("APP邀请好友通栏大图");
                    String shareButton = stringMap.get("APP邀请好友通栏按钮");
                    String enableFlag = stringMap.get("APP邀请好友跳转开关");
                    if (TextUtils.isEmpty(bigImage) && TextUtils.isEmpty(shareButton)) {
                        inviteLayout.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(bigImage)) {
                            ImageView viewById = (ImageView) findViewById(R.id.iv_invite_friends);
                            Glide.with(AppContextHolder.getAppContext())
                                    .load(bigImage)
                                    .into(viewById);
                        }

                        if (!TextUtils.isEmpty(shareButton)) {
                            Glide.with(AppContextHolder.getAppContext())
                                    .load(shareButton)
                                    .into(inviteShareImage);
                        }
                        // Only the exact string "1" makes the banner clickable; any other value or
                        // a missing key leaves it visible but inert, so the rl_invite_friends
                        // branch of onClick never fires.
                        if (TextUtils.equals("1", enableFlag)) {
                            inviteLayout.setOnClickListener(UserCenterActivity.this);
                        }
                    }
                } else {
                    inviteLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // Hides the banner after the base error handling; showError below has an empty
                // body.
                inviteLayout.setVisibility(View.GONE);
            }

            @Override
            protected void showError(ApiException e) {
            }
        });
    }

    /**
     * Pulses the share image from scale 1 to 1.12 and back on both axes. Each half of a cycle
     * takes 300 ms and the cycle repeats forever, until onDestroy cancels the set.
     */
    private void onRetry() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(inviteShareImage, View.SCALE_X, 1f, 1.12f);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(inviteShareImage, View.SCALE_Y, 1f, 1.12f);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setDuration(300);
        scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(scaleX, scaleY);
        scaleAnimator.start();
    }

    /**
     * Any position other than 0 returns the moving-trip fragment.
     */
    private Fragment fragmentAt(int position) {
        if (position == 0)
            return myTripFragment;
        else
            return moveTripFragment;
    }

    /**
     * Styles the tab strip after attaching it to the pager; sizes are passed as plain numbers to
     * the widget.
     */
    private void onCommonUsedSaved() {
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabPaddingLeftRight(12);
        tabStrip.setDividerColor(ColorUtil.getColor(android.R.color.transparent));
        tabStrip.setUnderlineHeight(1);
        tabStrip.setUnderlineColor(ColorUtil.getColor(R.color.color_E5E6EB));
        tabStrip.setIndicatorHeight(2);
        tabStrip.setIndicatorColor(ColorUtil.getColor(R.color.color_2f2f2f_127));
        tabStrip.setTextSize(14);
        tabStrip.setSelectedTextColor(ColorUtil.getColor(R.color.color_2f2f2f));
        tabStrip.setTextColor(ColorUtil.getColor(R.color.color_989898));
        tabStrip.setFadeEnabled(true);
        tabStrip.setZoomMax(0.14f);
    }

    @Override
    public void onBackPressed() {
        backHandler.exitWithAnimation();
    }

    private void setupRefresh() {
        // The spinner started here is stopped only inside loadUserData, either by the bag-info
        // callbacks or by its early return when there is no account.
        refreshLayout.setOnRefreshListener(() -> refreshAll());
    }

    /**
     * Does the same reloads as onResume but passes false to loadUserData, so the bag-info
     * subscriber is built with its loading flag off.
     */
    private void refreshAll() {
        loadMsgCount();
        myTripFragment.loadOrderList(1);
        moveTripFragment.loadOrders(1);
        checkUpdate();
        loadUserData(false);
    }

    private void loadConfig() {
        new PersonalCenterApi().loadPersonalCenter(new BaseStateSubscriber() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserData(true);
        loadMsgCount();
        checkUpdate();
        myTripFragment.loadOrderList(1);
        moveTripFragment.loadOrders(1);

        LogAutoHelper.onActivityResume(this);
    }

    /**
     * The settings dot is shown only when the response has data and isNewest is false. A null data
     * object hides it, and errors leave it unchanged.
     */
    private void checkUpdate() {
        new SysConfigApi().checkUpdate(new BaseStateSubscriber<CheckUpdateBean>() {
            @Override
            public void onSuccess(CheckUpdateBean checkUpdateBean) {
                if (checkUpdateBean.getData() != null) {
                    if (!checkUpdateBean.getData().isNewest()) {
                        settingPoint.setVisibility(View.VISIBLE);
                    } else {
                        settingPoint.setVisibility(View.GONE);
                    }
                } else {
                    settingPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Feeds message plus notice counts to updateMsgPoint and the coupon count to
     * updateCouponPoint. Each of those also rewrites the stored counts, so the order in which
     * results arrive matters for the next comparison.
     */
    private void loadMsgCount() {
        NoticeApi noticeApi = new NoticeApi();
        noticeApi.getMsgCount(new BaseStateSubscriber<MsgCountResultBean>() {

            @Override
            public void onSuccess(MsgCountResultBean msgCountResultBean) {
                int msgCount = msgCountResultBean.getMessageCount();
                int noticeCount = msgCountResultBean.getNoticeCount();
                int coupCount = msgCountResultBean.getCouponsCount();
                msgPoint.setVisibility(updateMsgPoint(msgCount, noticeCount) ? View.VISIBLE : View.GONE);
                if (updateCouponPoint(coupCount)) {
                    couponBtn.setPointVisibility(View.VISIBLE);
                } else {
                    couponBtn.setPointVisibility(View.GONE);
                }
            }

            @Override
            protected void showError(ApiException e) {
            }
        });
    }

    // Show the point unless nothing new arrived and the user already opened the coupons
    private boolean updateCouponPoint(int couponCount) {
        // A count of zero or less clears the stored count, so any later positive count shows the
        // point again.
        if (couponCount <= 0) {
            PreferenceStore.putInt("c_c", 0);
            return false;
        }
        boolean couponPoint = true;
        int coupCacheCount = PreferenceStore.getInt("c_c", 0);
        // Example: with a stored count of 3 and the tap flag at 1, a server count of 3 hides the
        // point, while a count of 5 shows it.
        if (couponCount <= coupCacheCount && PreferenceStore.getInt("event_u_c", 0) > 0) {
            couponPoint = false;
        }

        // Clearing the flag when the point is shown means the point stays visible until the user
        // taps the coupon button while it is visible.
        if (couponPoint) {
            PreferenceStore.putInt("event_u_c", 0);
        }
        // The latest count is stored on every positive result, so the next call compares against
        // it.
        PreferenceStore.putInt("c_c", couponCount);
        return couponPoint;
    }


    // 更新消息和通知
    private boolean updateMsgPoint(int msgCount, int nMsgCount) {
        // The two kinds are judged together. Example: with stored counts of 2 and 1 and the flag
        // set, new counts of 0 and 3 also sum to 3, so the point stays hidden.
        int count = msgCount + nMsgCount;
        if (count <= 0) {
            PreferenceStore.putInt("m_c", 0);
            PreferenceStore.putInt("n_c", 0);
            return false;
        }

        boolean point = true;
        // Missing keys read as 0, so on a first run any positive total shows the point.
        int countCache = PreferenceStore.getInt("m_c", 0) +
                PreferenceStore.getInt("n_c", 0);
        if (count <= countCache && PreferenceStore.getInt("event_u_g", 0) > 0) {
            point = false;
        }

        if (point) {
            PreferenceStore.putInt("event_u_g", 0);
        }
        PreferenceStore.putInt("m_c", msgCount);
        PreferenceStore.putInt("n_c", nMsgCount);
        return point;
    }

    /**
     * Reads the current account from AccountManager each time. When there is none, the views keep
     * whatever they showed before.
     */
    private void refreshUserInfo() {
        userBean = AccountManager.getInstance().getAccount();
        if (userBean != null) {
            int level = userBean.getLevel();
            avatarView.loadAvatar(userBean.getHeadPic(), level, R.mipmap.icon_avatar_user);
            // Falls back to the phone number when the name is empty.
            nickNameText.setText(TextUtils.isEmpty(userBean.getName()) ? userBean.getPhone() : userBean.getName());

            // A null status and any value other than 1, 2 or 4 both show the unverified text.
            if (userBean.getIsValid() != null) {
                if (userBean.getIsValid() == 1) {
                    authText.setText("已认证");
                } else if (userBean.getIsValid() == 2) {
                    authText.setText("认证失败");
                } else if (userBean.getIsValid() == 4) {
                    authText.setText("认证中");
                } else {
                    authText.setText("未认证");
                }
            } else {
                authText.setText("未认证");
            }

            // Levels 2 to 4 get their own badge; every other value, including 0, shows the level 1
            // badge.
            if (level == 2) {
                levelImage.setImageResource(R.mipmap.icon_user_level_2);
            } else if (level == 3) {
                levelImage.setImageResource(R.mipmap.icon_user_level_3);
            } else if (level == 4) {
                levelImage.setImageResource(R.mipmap.icon_user_level_4);
            } else {
                levelImage.setImageResource(R.mipmap.icon_user_level_1);
            }
        }
    }

    /**
     * Sends two independent requests: account info keyed by the phone number, and the bag figures.
     * Only the bag callbacks stop the refresh spinner, and the account request does not touch it.
     */
    private void loadUserData(boolean isShowLoading) {
        if (userInfoApi == null) {
            userInfoApi = new UserInfoApi();
        }

        // Without an account, both requests are skipped and the spinner is stopped here, since no
        // callback would stop it.
        if (userBean == null) {
            refreshLayout.setRefreshing(false);
            return;
        }

        userInfoApi.getUserInfo(userBean.getPhone(), new BaseStateSubscriber<UserInfoResultBean>() {

            @Override
            public void onSuccess(UserInfoResultBean userInfoResultBean) {
                if (userInfoResultBean.getData() != null) {
                    // Stores the fresh account first, because refreshUserInfo reads from
                    // AccountManager, not from this response.
                    AccountManager.getInstance().login(userInfoResultBean.getUserBean());
                    LogUtil.logError("userBeanuser", userInfoResultBean.getUserBean().toJsonString());
                    refreshUserInfo();
                }
            }

        });

        if (bagInfoApi == null) {
            bagInfoApi = new InvoiceApi();
        }

        bagInfoApi.getBagInfo(new BaseStateSubscriber<DZBaseResponse<UserBagInfoBean>>(this, isShowLoading) {
            @Override
            public void onSuccess(DZBaseResponse<UserBagInfoBean> userBagInfoBean) {
                // Stopped before the checks below, so an early return cannot leave the spinner
                // running.
                refreshLayout.setRefreshing(false);
                if (userBagInfoBean == null) return;
                if (!userBagInfoBean.isSuccess()) return;
                if (userBagInfoBean.getData() == null) return;

                UserBagInfoBean data = userBagInfoBean.getData();
                // wallet
                double balance = data.getBalance().doubleValue();
                // The balance is rounded to two places by NumberUtils and then formatted with two
                // decimals for the wallet button.
                double numAmt = NumberUtils.roundDoubleClampNegative(balance, 2, true);
                accountBtn.setContent(NumberUtils.formatTwoDecimals(numAmt) + "");

                // coupon
                int couponNum = data.getCouponsNum();
                // Both the coupon count and the points are formatted through
                // DecimalUtil.toNonNegativeString.
                couponBtn.setContent(DecimalUtil.toNonNegativeString(couponNum));

                // score
                int pointsAvailable = data.getPointsAvailable();
                integralBtn.setContent(DecimalUtil.toNonNegativeString(pointsAvailable));
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click is logged before dispatch, including clicks that match no branch.
        LogAutoHelper.onClick(v);
        int vid = v.getId();
        if (vid == R.id.rl_back) {
            backHandler.exitWithAnimation();
        } else if (vid == R.id.rl_setting) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (vid == R.id.rl_userprofile) {
            Intent intent = createIntent(this, UserProfileEditActivity.class);
            startActivityForResult(intent, 1001);//头像修改，昵称修改
        } else if (vid == R.id.btn_account) {
            // Wallet, points and settings simply open their screens; only the coupon, message and
            // invite branches also write PreferenceStore flags.
            launch(this, AccountActivity.class);
        } else if (vid == R.id.btn_coupon) {
            // The flag is set only if the dot was visible when tapped; the next count load then
            // hides the dot unless the coupon count has grown.
            if (couponBtn.isPointVisible()) {
                recordEvent("event_u_c", 1);
            }
            AppNavigator.openCouponPage(getActivity(), -1, 0);
        } else if (vid == R.id.btn_integral) {
            launch(this, MyIntegralActivity.class);
        } else if (vid == R.id.rl_msg) {
            startActivity(new Intent(this, MessageCenterActivity.class));
            // The check reads this screen's dot, which starting the message center does not
            // change. The flag is read back by updateMsgPoint.
            if(msgPoint.getVisibility() == View.VISIBLE){
                recordEvent("event_u_g", 1);
            }
        } else if (vid == R.id.rl_invite_friends) {
            // Written on every tap, before the share info is known to exist.
            recordEvent("event_i_d", 1);
            shareInvite();
        }
    }

    /**
     * Fetches the share info with the loading flag on, but only when none is cached. An answer
     * without a share URL shows a toast and leaves shareInfo null, so the next tap asks again.
     */
    private void shareInvite() {
        if (shareInfo == null) {
            new ShareInfoApi().getShareInfo(new BaseStateSubscriber<SelectOneResultBean>(this, true) {
                                                @Override
                                                public void onSuccess(SelectOneResultBean selectOneResultBean) {
                                                    if (selectOneResultBean != null && selectOneResultBean.getData() != null && !TextUtils.isEmpty(selectOneResultBean.getData().getShareUrl())) {
                                                        shareInfo = selectOneResultBean;
                                                        doShare();
                                                    } else {
                                                        ToastUtils.showShortToast("暂无分享活动");
                                                    }
                                                }
                                            }
            );
        } else {
            doShare();
        }
    }

    /**
     * Requires shareInfo with non-null data; both callers guarantee this. The page address comes
     * from getUrl, and the four share fields travel as one JSON string.
     */
    private void doShare() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("share_title", shareInfo.getData().getTitle());
        jsonObject.put("share_text", shareInfo.getData().getIntroduce());
        jsonObject.put("share_icon", shareInfo.getData().getIcon());
        jsonObject.put("share_url", shareInfo.getData().getShareUrl());
        NavigationUtils.openWebShare(this, getString(R.string.invite_title), shareInfo.getData().getUrl(), jsonObject.toJSONString());
    }

    /**
     * Stores a tap flag under the given key. updateCouponPoint and updateMsgPoint read the coupon
     * and message flags back.
     */
    private void recordEvent(String key, int value) {
        PreferenceStore.putInt(key, value);
    }


    /**
     * Each order event handler below runs on the main thread, ignores a null event and passes the
     * order id only to the first trip list; the moving-trip list is not notified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent id) {
        if (id == null) return;
        myTripFragment.onOrderUpdated(id.getOrderId());
    }

    //接联系人通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickPassenger(PickPassengerEvent id) {
        if (id == null) return;
        myTripFragment.onOrderUpdated(id.getOrderId());
    }

    //行程结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(PersonalOrderFinishEvent id) {
        if (id == null) return;
        myTripFragment.onOrderUpdated(id.getOrderId());
    }

    //取消订单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverCancel(OrderCanceledEvent id) {
        if (id == null) return;
        myTripFragment.onOrderUpdated(id.getOrderId());
    }

    /**
     * Being sticky, this also receives a TailordPayEvent that was posted sticky before
     * registration in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTailordPay(TailordPayEvent id) {
        if (id == null) return;
        myTripFragment.onOrderUpdated(id.getOrderId());
    }

    //完成支付
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaxiPay(TaxiPayEvent id) {
        if (id == null) return;
        myTripFragment.onOrderUpdated(id.getOrderId());
    }

    //完成支付
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayed(OrderPayedEvent id) {
        if (id == null) return;
        myTripFragment.onOrderUpdated(id.getOrderId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the profile editor started with 1001 redraws the account
        // from AccountManager.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            refreshUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endless pulse before leaving. Unregistering ends event delivery to the
        // fragments' handler methods here.
        if(scaleAnimator.isStarted())
            scaleAnimator.cancel();
        EventBus.getDefault().unregister(this);
        LogAutoHelper.onActivityDestroy(this);
    }
}
