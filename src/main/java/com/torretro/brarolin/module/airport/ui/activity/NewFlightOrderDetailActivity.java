/*
 * Shows one airport pickup or drop-off order and keeps the screen in step with the order's
 * progress. On start it loads the order detail from the server and maps the server status to one
 * of five page states held in orderStatus. It then fills the status header, the trip fields and
 * the driver card. Push broadcasts for the same order, replies to the POST calls, and a 100-second
 * timer that runs while dispatching all move the page to another state. Replies arrive on a
 * Handler whose message code picks the branch. The title bar's right button either cancels the
 * order or opens driver evaluation, depending on the current state.
 */
package com.torretro.brarolin.module.airport.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ant.liao.GifView;
import com.tandong.bottomview.view.BottomView;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.model.vo.oldBean.FlightInformation;
import com.torretro.brarolin.model.vo.result.FlightOrderDetailResyltBean;
import com.torretro.brarolin.module.order.ui.activity.CancelReasonActivity;
import com.torretro.brarolin.module.order.ui.activity.NewTaxiDriverEvalutionActivity;
import com.torretro.brarolin.module.order.ui.activity.SingleCarDetailsActivity;
import com.torretro.brarolin.module.record.ui.view.RewardBottomView;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.brarolin.widget.bottomview.BottomViewFactory;
import com.torretro.brarolin.widget.dailog.PromptDialog;
import com.visiont.dzcore.component.log.DLog;

import brarolin.dz.business.pay.PayType;

import java.util.ArrayList;
import java.util.List;

public class NewFlightOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    //订单编号
    private TextView orderNoText;
    //订单时间
    private TextView orderDateText;
    //调度中
    private TextView schedulingTitleText;
    //推送信息提示语
    private TextView schedulingInfoText;
    //图标
    private ImageView statusIcon;
    //司机信息布局
    private LinearLayout driverHeadInfoLayout;
    //司机信息布局
    private LinearLayout driverInfoLayout;
    //头像布局
    private RoundImageView headPortrait;
    //司机姓名
    private TextView driverNameText;
    //车牌号
    private TextView carNumberText;
    //车型
    private TextView carTypeText;
    //评分
    private ImageView star1Image;
    //评分
    private ImageView star2Image;
    //评分
    private ImageView star3Image;
    //评分
    private ImageView star4Image;
    //评分
    private ImageView star5Image;
    //评分文字
    private TextView starRatingText;

    //电话
    private ImageView headPhoneImage;
    //航班信息布局
    private LinearLayout flightInfoLayout;
    //用车模式
    private TextView usecarModeText;
    //乘车人
    private TextView usecarManText;
    //航班号
    private TextView flightNumberText;
    //航班详情
    private TextView flightInfoText;
    //用车时间
    private TextView usecarTimeText;
    //用车车型
    private TextView usecarTypeText;
    //起点
    private TextView departureAddressText;
     //终点
    private TextView destinationAddressText;
    //航班号
    private String flightNo;
    //航班日期
    private String flightDate;
    //订单号
    private String orderId = "";

    //菊花控件
    private GifView loadingGif;
    /**
     * Flight-information dialog; a new request dismisses the old one first, so at most one of
     * these dialogs is shown at a time.
     */
    private AlertDialog statusDialog = null;
    /**
     * Window of the current flight dialog; fillFlightInfo looks up its text views here, so it must
     * be set by showFlightInfoDialog before that method runs.
     */
    private Window dialogWindow = null;
    /**
     * Page state rather than server status: 1 dispatching, 2 cancelled, 3 car assigned, 4
     * completed, 5 timed out; updateStatusView and the right button both branch on it.
     */
    private int orderStatus = 1;
    /**
     * Written by the order-status reply: false when the server still reports the order as
     * searching for a car, true otherwise.
     */
    private boolean canCancel = false;
    /**
     * Last parsed detail reply; it is replaced both by the first load and by the refresh after an
     * "ok" push, and the fill methods read from it.
     */
    private FlightOrderDetailResyltBean flightOrderDetail = null;
    /**
     * Default shared preferences, used only to read the stored user phone.
     */
    SharedPreferences preferences = null;

    /**
     * Dispatch timeout of 100 seconds (100 * 1000 ms) with 1-second ticks; only the finish
     * callback does anything.
     */
    CountDownTimer countDownTimer = new CountDownTimer(100 * 1000, 1000) {

        // Ticks are ignored; no countdown is shown to the user.
        @Override
        public void onTick(long millisUntilFinished) {
            //do nothing
        }

        // Runs if nothing cancelled the timer within 100 s of the last start.
        @Override
        public void onFinish() {
            // No server status maps to 5, so this timer is the only way the page reaches the
            // timed-out state.
            orderStatus = 5;
            // Repaints the header as timed out and cancels the timer, which has already finished
            // anyway.
            updateStatusView();
        }
    };
    //打赏
    private ImageView rewardImage;

    /**
     * Screen set-up in a fixed order: views must be bound before initData writes the order number,
     * and the title bar is initialised before setListeners attaches a listener to rightButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_nodriver_details);
        // rightButton and backButton, used throughout this class, are not declared here and so
        // come from BaseActivity.
        initTitleBar("取消订单", "订单详情");
        bindViews();
        initData();
        setListeners();
    }
    private void bindViews() {
        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        orderDateText = (TextView) findViewById(R.id.tv_order_date);
        schedulingTitleText = (TextView) findViewById(R.id.tv_scheduling_title);
        schedulingInfoText = (TextView) findViewById(R.id.tv_scheduling_info);
        statusIcon = (ImageView) findViewById(R.id.iv_icon);
        driverHeadInfoLayout = (LinearLayout) findViewById(R.id.ll_driver_head_info);
        driverInfoLayout = (LinearLayout) findViewById(R.id.ll_driver_info);
        headPortrait=(RoundImageView)findViewById(R.id.head_portrait);
        driverNameText = (TextView) findViewById(R.id.tv_head_driver_name);
        carNumberText = (TextView) findViewById(R.id.tv_head_carnumber);
        carTypeText = (TextView) findViewById(R.id.tv_head_car_type);
        star1Image = (ImageView) findViewById(R.id.iv_star_head1);
        star2Image = (ImageView) findViewById(R.id.iv_star_head2);
        star3Image = (ImageView) findViewById(R.id.iv_star_head3);
        star4Image = (ImageView) findViewById(R.id.iv_star_head4);
        star5Image = (ImageView) findViewById(R.id.iv_star_head5);
        starRatingText = (TextView) findViewById(R.id.tv_head_star_rating);
        headPhoneImage = (ImageView) findViewById(R.id.iv_head_phone);
        flightInfoLayout = (LinearLayout) findViewById(R.id.ll_flight_info);
        usecarModeText = (TextView) findViewById(R.id.tv_usecar_mode);
        usecarManText = (TextView) findViewById(R.id.tv_usecar_man);
        flightNumberText = (TextView) findViewById(R.id.tv_flight_number);
        flightInfoText = (TextView) findViewById(R.id.tv_flight_info);
        usecarTimeText = (TextView) findViewById(R.id.tv_usecar_time);
        usecarTypeText = (TextView) findViewById(R.id.tv_usecar_type);
        departureAddressText = (TextView) findViewById(R.id.tv_departure_address);
        destinationAddressText = (TextView) findViewById(R.id.tv_destination_address);
        loadingGif = (GifView) findViewById(R.id.gif_load);
        rewardImage = (ImageView) findViewById(R.id.fight_order_reward);
    }

    /**
     * Listens for push messages about this order; registered in initData and unregistered in
     * onDestroy.
     */
    private OrderChangeBroadcastReceiver orderChangeReceiver;
    /**
     * Registers for the push-message action only; onReceive also checks the order id against this
     * page's order.
     */
    private void registerOrderReceiver() {
        orderChangeReceiver = new OrderChangeBroadcastReceiver();
        IntentFilter orderfilter = new IntentFilter();
        // The same action string is compared again in onReceive, so the two must stay equal.
        orderfilter.addAction("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION");
        this.registerReceiver(orderChangeReceiver, orderfilter);
    }
    /**
     * Reads the order id and user phone, fires the detail request, and shows a shortened order
     * number while the reply is still pending.
     */
    private void initData() {
        registerOrderReceiver();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            userPhone = preferences.getString("userPhone", "");
            // The request is asynchronous and runs even when orderId is null or empty; the detail
            // views are filled later, in the reply callback.
            requestOrderDetail();
            if (!TextUtils.isEmpty(orderId)) {
                String orderNo;
                // The first 8 characters are dropped before display; for example, a 20-character
                // id shows its last 12 characters, and ids of 8 characters or fewer are shown
                // whole.
                if (orderId.length() > 8) {
                    orderNo = orderId.substring(8);
                } else {
                    orderNo = orderId;
                }
                orderNoText.setText(orderNo);
            }
        }
    }
    /**
     * Posts {"orderId": ...} to the flight order detail URL through WaitingDataFromRemote, passing
     * params[0] as the URL and params[1] as the JSON body.
     */
    private void requestOrderDetail() {
        //请求订单
        WaitingDataFromRemote waitingDataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                DLog.log("GET_FLIGHTORDER_DETAIL result:" + result);
                // The reply is used without a null check, so an unparsable reply would fail at
                // getStatus below.
                flightOrderDetail = JSON.parseObject(result, FlightOrderDetailResyltBean.class);
                DLog.log("GET_FLIGHTORDER_DETAIL flightOrderDetail:" + flightOrderDetail);
                // Mapping: 1, 8, 9, 11, 12, 14 and 15 become 3 (car assigned), 2 becomes 4
                // (completed), 0 and 7 become 1 (dispatching), and any other value becomes 2
                // (cancelled).
                int status = flightOrderDetail.getStatus();
                // 把服务端订单状态映射为页面状态
                if (status == 1 || status == 8 || status == 9 || status == 11 ||status == 12 || status == 14 || status == 15) {
                    orderStatus = 3;
                } else if (status == 2) {
                    orderStatus = 4;
                } else if (status == 0 || status == 7) {
                    orderStatus = 1;
                } else {
                    orderStatus = 2;
                }
                // The header is set first; the order and driver fields are filled from the same
                // parsed object right after.
                updateStatusView();
                fillOrderInfo();
                fillDriverInfo();
            }

        });
        String[] params = new String[2];
        JSONObject jo=new JSONObject();
        jo.put("orderId",orderId);
        DLog.log("GET_FLIGHTORDER_DETAIL params:" + jo.toJSONString());
        params[0] = Constant.flightOrderDetailUrl;
        params[1] = jo.toJSONString();
        waitingDataFromRemote.execute(params);
    }

    /**
     * Switches the header, the buttons and the driver card to match orderStatus; any value outside
     * 1 to 5 changes nothing.
     */
    private void updateStatusView() {
        DLog.logValue("orderStatus: ", orderStatus);
        if (orderStatus == 1) {
            // Entering dispatching starts the 100-second timeout; every other state cancels it, so
            // a late onFinish cannot overwrite a newer state.
            countDownTimer.start();
            showSchedulingState();
        } else if (orderStatus == 2) {
            countDownTimer.cancel();
            showCancelledState();
        } else if (orderStatus == 3) {
            countDownTimer.cancel();
            showScheduledState();
        } else if (orderStatus == 4) {
            countDownTimer.cancel();
            showCompletedState();
        } else if (orderStatus == 5) {
            countDownTimer.cancel();
            showTimeoutState();
        }
    }
    /**
     * Hides the back button while dispatching, so the user leaves this page through the cancel
     * button instead.
     */
    private void showSchedulingState() {
        backButton.setVisibility(View.GONE);
        rightButton.setText("取消订单");
        rightButton.setVisibility(View.VISIBLE);

        schedulingTitleText.setText("调度中");
        schedulingInfoText.setText("我们正在玩命派单");
        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.new_order_scheduling_icon));
        driverHeadInfoLayout.setVisibility(View.GONE);
        loadingGif.setVisibility(View.VISIBLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The GIF is sized to the full screen width with its height fixed at 0.14537037037037037
        // of that width; on a 1080-pixel-wide screen this gives 157.0, truncated to 157 px.
        double pxHeight = 0.14537037037037037 * dm.widthPixels;
        int iHeight;
        iHeight = (int) pxHeight;
        ViewGroup.LayoutParams layoutParams = loadingGif.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = iHeight;
        loadingGif.setLayoutParams(layoutParams);
        loadingGif.setGifImage(R.drawable.new_order_animation_flow);
        // The display size is set to the same pixel values as the layout params, so the animation
        // fills the resized view.
        loadingGif.setShowDimension(dm.widthPixels, iHeight);
    }

    private void showCancelledState() {
        backButton.setVisibility(View.VISIBLE);
        // The right button is cleared and hidden; a cancelled order has no action left.
        rightButton.setText("");
        rightButton.setVisibility(View.GONE);
        schedulingTitleText.setText("已取消");
        schedulingInfoText.setText("");
        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.new_order_schedule_cancel_icon));
        driverHeadInfoLayout.setVisibility(View.GONE);
        loadingGif.setVisibility(View.GONE);
    }

    /**
     * Used both for the mapped server status and directly by the "ok" push branch of the handler;
     * the driver card is filled from whatever detail is currently held.
     */
    private void showScheduledState() {
        backButton.setVisibility(View.VISIBLE);
        rightButton.setText("取消订单");
        rightButton.setVisibility(View.VISIBLE);

        schedulingTitleText.setText("已派车");
        schedulingInfoText.setText("祝您用车愉快");
        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.new_order_scheduled_icon));
        driverHeadInfoLayout.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
        fillDriverInfo();

    }

    /**
     * The right button becomes "evaluate driver"; its click handler checks for state 4 and opens
     * the evaluation screen.
     */
    private void showCompletedState() {
        backButton.setVisibility(View.VISIBLE);
        rightButton.setText("评价司机");
        rightButton.setVisibility(View.VISIBLE);

        schedulingTitleText.setText("已完成");
        schedulingInfoText.setText("");
        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.new_order_schedule_done_icon));
        driverHeadInfoLayout.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);

        fillDriverInfo();
    }

    /**
     * Reached only from the countdown's onFinish; this uses the same icon as the cancelled state
     * but a different title.
     */
    private void showTimeoutState() {
        backButton.setVisibility(View.VISIBLE);
        // The text is left as it was, but the hidden button cannot be tapped.
        rightButton.setVisibility(View.GONE);

        schedulingTitleText.setText("超时取消");
        schedulingInfoText.setText("");
        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.new_order_schedule_cancel_icon));
        driverHeadInfoLayout.setVisibility(View.GONE);
        loadingGif.setVisibility(View.GONE);
    }

    /**
     * Fills the trip section from flightOrderDetail; it does nothing when no detail has been
     * parsed yet.
     */
    private void fillOrderInfo() {

        if (flightOrderDetail != null) {
            // flightShuttle 0 is treated as pickup and shows the flight block; any other value is
            // treated as drop-off and hides it.
            if (flightOrderDetail.getFlightShuttle() == 0) {
                usecarModeText.setText("接机");
                flightInfoLayout.setVisibility(View.VISIBLE);
                // A blank flight number or "0" leaves flightNo unchanged, so the field may stay
                // null and the flight-info tap in onClick then sends nothing.
                if (!TextUtils.isEmpty(flightOrderDetail.getFlightNo()) && !"0".equals(flightOrderDetail.getFlightNo())) {
                    flightNo = flightOrderDetail.getFlightNo();
                }
                flightDate = flightOrderDetail.getFlightDate();
                flightNumberText.setText(flightNo);
            } else {//送机
                flightInfoLayout.setVisibility(View.GONE);
                usecarModeText.setText("送机");
            }

            // getCarTypeText is called only when a car type is present; otherwise the field keeps
            // its layout text.
            if (!TextUtils.isEmpty(flightOrderDetail.getCarType()))
                usecarTypeText.setText(getCarTypeText());
            usecarManText.setText(flightOrderDetail.getCustomerPhone());
            departureAddressText.setText(flightOrderDetail.getStartPlace());
            destinationAddressText.setText(flightOrderDetail.getEndPlace());
            // Keeps the first 16 characters of the booking time; for a value shaped like
            // yyyy-MM-dd HH:mm:ss, that is the part up to the minutes. A shorter non-empty string
            // would throw.
            if(!TextUtils.isEmpty(flightOrderDetail.getBookDate()))
            usecarTimeText.setText(flightOrderDetail.getBookDate().substring(0,16));

            // The reward icon appears only when the order says tipping is allowed; after a
            // confirmed payment, the reward click handler hides it again.
            if (!flightOrderDetail.is_Tips() ) {
                rewardImage.setVisibility(View.GONE);//不可以赏
            } else
            {
                rewardImage.setVisibility(View.VISIBLE);//可以赏
            }
            carTypeText.setText(getCarTypeText());

        }
    }
    /**
     * Builds a comma-joined label from the digits found anywhere in the car type string: "0" gives
     * 舒适型, "1" gives 商务型, "2" gives 豪华型. For example, "0,2" gives "舒适型,豪华型", and a null value or
     * one with no such digit gives "".
     */
    private String getCarTypeText() {
        StringBuffer stringBuffer = new StringBuffer();
        String carType = flightOrderDetail.getCarType();
        if (carType != null && carType.contains("0")) {
            stringBuffer.append("舒适型");
        }
        if (carType != null && carType.contains("1")) {
            // The comma is only added once something is already in the buffer, so there is no
            // leading separator.
            if (!TextUtils.isEmpty(stringBuffer))
                stringBuffer.append(",");
            stringBuffer.append("商务型");
        }
        if (carType != null && carType.contains("2")) {
            if (!TextUtils.isEmpty(stringBuffer))
                stringBuffer.append(",");
            stringBuffer.append("豪华型");
        }
        return stringBuffer.toString();
    }
    /**
     * Fills the driver card (photo, name, plate, order time, car type, star row and numeric grade)
     * from flightOrderDetail; it does nothing when no detail is held.
     */
    private void fillDriverInfo(){

        if (flightOrderDetail != null) {
            ImageUtils.displayImageWithPlaceholder(flightOrderDetail.getHeadPic(), headPortrait, R.drawable.sliding_user);
            driverNameText.setText(flightOrderDetail.getCarUserName());
            carNumberText.setText(flightOrderDetail.getCarNumber());
            if (!TextUtils.isEmpty(flightOrderDetail.getCallDate()))
            orderDateText.setText("下单时间:" + flightOrderDetail.getCallDate().substring(0, 16));
            carTypeText.setText(getCarTypeText());
            Double carUserGrade = flightOrderDetail.getCarUserGradeAvg();
            // With no average grade, the stars and the grade text keep whatever they showed
            // before.
            if(carUserGrade !=null) {
                // All five stars are reset to new_star_g first, so any star not matched by the
                // checks below stays that way.
                star1Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_g));
                star2Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_g));
                star3Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_g));
                star4Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_g));
                star5Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_g));
                // For star n, a grade of at least n uses new_star_s, and a grade strictly between
                // n-1 and n uses new_star_q. For example, 3.5 gives stars 1 to 3 new_star_s, star
                // 4 new_star_q and star 5 new_star_g, while exactly 3.0 leaves stars 4 and 5 as
                // new_star_g.
                if (carUserGrade < 1) {
                    star1Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_q));
                } else if (carUserGrade >= 1) {
                    star1Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_s));
                }

                if (carUserGrade > 1 && carUserGrade < 2) {
                    star2Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_q));
                } else if (carUserGrade >= 2) {
                    star2Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_s));
                }

                if (carUserGrade > 2 && carUserGrade < 3) {
                    star3Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_q));
                } else if (carUserGrade >= 3) {
                    star3Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_s));
                }

                if (carUserGrade > 3 && carUserGrade < 4) {
                    star4Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_q));
                } else if (carUserGrade >= 4) {
                    star4Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_s));
                }

                if (carUserGrade > 4 && carUserGrade < 5) {
                    star5Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_q));
                } else if (carUserGrade >= 5) {
                    star5Image.setImageDrawable(getResources().getDrawable(R.drawable.new_star_s));
                }

                // Double's string form always contains a dot here, so the grade is cut to one
                // decimal place without rounding; for example, 4.56 gives "4.5" and 4.0 stays
                // "4.0".
                String grade = String.valueOf(carUserGrade);
                Double availGrade = Double.parseDouble(grade.substring(0, grade.indexOf(".", 0) + 2));
                starRatingText.setText(String.valueOf(availGrade));

            }

        }
    }
    /**
     * Handles push broadcasts for this page's order: "ok" goes to handler message 1 and
     * "pickPassenger" goes to message 2. Any other type, or a push for another order id, is
     * ignored.
     */
    private class OrderChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                try {
                    Bundle bundle = intent.getExtras();
                    // The push payload is a JSON string under the "extras" key; a missing bundle
                    // or bad JSON throws and is caught below.
                    JSONObject jo = JSON.parseObject(bundle.getString("extras"));
                    String type = jo.getString("type");
                    // Pushes for other orders are dropped here; TextUtils.equals also treats two
                    // nulls as equal.
                    if (!TextUtils.equals(orderId, jo.getString("orderId"))) {
                        return;
                    }
                    if ("ok".equals(type)) {
                        // The timer is stopped here so a pending timeout cannot replace the state
                        // that the handler sets next.
                        countDownTimer.cancel();
                        handler.sendEmptyMessage(1);
                    }else if ("pickPassenger".equals(type)){
                        countDownTimer.cancel();
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Wires the flight-info text and the phone icon to onClick, and sets inline listeners for the
     * reward icon and the title bar's right button.
     */
    private void setListeners() {
        flightInfoText.setOnClickListener(this);
        headPhoneImage.setOnClickListener(this);
        /**
         * 打赏
         */
        rewardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom view is created by the factory with the Reward type and then cast to
                // RewardBottomView, so the factory must return that class for this type.
                BottomView bottom = BottomViewFactory.create(NewFlightOrderDetailActivity.this, BottomViewFactory.Type.Reward);
                bottom.showBottomView(true);
                RewardBottomView reward = ((RewardBottomView) bottom);
                reward.setOrderId(orderId);
                reward.setPayListener(new RewardBottomView.PayListener() {

                    @Override
                    public void onPayConfirm(PayType type) {
                        // After the user confirms a payment, the reward icon is hidden so no
                        // second tip is offered from this page.
                        rewardImage.setVisibility(View.GONE);
                    }
                });
            }
        });
        /*
         *取消订单，评价司机
         */
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button's action depends on the page state: 4 opens evaluation, 1 first
                // asks the server for the live status, 3 goes straight to the cancel-count check,
                // and 2 or 5 do nothing.
                DLog.log("Cancel Order", "orderStatus: " + orderStatus);
                if (orderStatus == 4) {//已完成
                    Intent toDriverEvaluation = new Intent(NewFlightOrderDetailActivity.this, NewTaxiDriverEvalutionActivity.class);
                    toDriverEvaluation.putExtra("orderId", orderId);
                    startActivity(toDriverEvaluation);
                    // The detail page is popped after the evaluation screen starts, so going back
                    // does not return here.
                    AppActivityManager.getInstance().popActivity();
                } else if (orderStatus == 3 || orderStatus == 1) {//已派车，调度中
                    if (orderStatus == 1) {//调度中
                        JSONObject jo2=new JSONObject();
                        jo2.put("orderId", orderId);
                        DLog.log("GET_ORDER_STATUS","orderId=" + orderId);
                        // The trailing 4 is the message code that the reply arrives with; case 4
                        // of the handler decides between a direct cancel and the cancel-count
                        // check.
                        GetUrlPostData.fetchDataWithContext(NewFlightOrderDetailActivity.this,
                                handler, Constant.orderStatusUrl, jo2.toJSONString(), 4);
                    } else {

                        checkCancelCount();

                    }
                }

            }
        });
    }

    /**
     * User phone read from preferences in initData; it is sent as "phone" in the cancel request
     * and in the cancel-count request.
     */
    private String userPhone;
     /**
      * Receives the replies to the GetUrlPostData calls and the push events. Each case number is
      * the code passed with the matching request; 2457 carries a server message that is shown as a
      * toast.
      */
     private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case 1://刷新订单详情
                    // An "ok" push shows the car-assigned header at once, then refetches the
                    // detail with code 6 so the driver card fills once the reply arrives.
                    showScheduledState();
                    JSONObject jo = new JSONObject();
                    jo.put("orderId", orderId);
                    DLog.log("GET_FLIGHTORDER_DETAIL params: orderId="
                            + orderId);
                    GetUrlPostData.fetchDataWithContext(NewFlightOrderDetailActivity.this, handler,
                            Constant.flightOrderDetailUrl, jo.toJSONString(), 6);
                     break;
                case 3:
                    String flightInformation = (String) msg.obj;
                    DLog.log("GET_FLIGHT_INFORMATION result: " + flightInformation);
                    // A success value of "0" means the flight lookup worked; the dialog must be
                    // shown before fillFlightInfo, because that method reads views from the
                    // dialog's window.
                    FlightInformation information = JSON.parseObject(flightInformation, FlightInformation.class);
                    if (information != null && "0".equals(information.getSuccess())) {
                        showFlightInfoDialog();
                        fillFlightInfo(information);
                    } else {
                        showToast("获取航班信息失败");
                    }
                    break;
                case 4:
                    String status = (String) msg.obj;
                    DLog.log("GET_ORDER_STATUS result: " + status);
                    // Reply to the status query from the right button. Server status 0 (still
                    // searching for a car) allows a direct cancel after a confirmation prompt; any
                    // other status goes through checkCancelCount.
                    JSONObject jso = JSONObject.parseObject(status);
                    if ("0".equals(jso.getString("success"))) {
                        if (jso.getInteger("status") == 0) {//调度中，找车中
                            canCancel = false;
                            PromptDialog.Builder builder = new PromptDialog.Builder(NewFlightOrderDetailActivity.this);
                            builder.setMessage("正在努力为您寻车，是否取消订单？");
                            builder.setPositiveButton("继续取消", new PromptDialog.OnPromptDialogListener() {

                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    // Cancel body: a one-element orderIds list, the user phone,
                                    // type 0 and sourceType 0, and a fixed description; the reply
                                    // comes back as message 5.
                                    JSONObject jo2=new JSONObject();
                                    List<String> orderIdsList2 = new ArrayList<String>();
                                    orderIdsList2.add(orderId);
                                    jo2.put("orderIds", orderIdsList2);
                                    jo2.put("phone", userPhone);
                                    jo2.put("type", 0);
                                    jo2.put("description", "接单前乘客取消");
                                    jo2.put("sourceType", 0);
                                    DLog.log(5, "params2: " + jo2.toJSONString());
                                    GetUrlPostData.fetchDataWithContext(NewFlightOrderDetailActivity.this, handler,
                                            Constant.cancelOrderUrl, jo2.toJSONString(), 5);
                                }
                            });
                            builder.setNegativeButton("暂不取消", new PromptDialog.OnPromptDialogListener() {

                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            PromptDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            canCancel = true;
                            checkCancelCount();
                        }
                    }
                    break;
                case 5:
                    String result = (String) msg.obj;
                    DLog.log("CANCEL_ORDER_URL result: " + result);
                    JSONObject jso2 = JSONObject.parseObject(result);
                    // The page is popped only when the cancel succeeds; on any other reply the
                    // user stays here with no message.
                    if ("0".equals(jso2.getString("success"))) {
                        showToast("订单取消成功");
                        AppActivityManager.getInstance().popActivity();
                    }
                    break;
                case 2:
                    // A "pickPassenger" push hands the order over to SingleCarDetailsActivity with
                    // orderType 5 and businessType 1, then closes this page.
                    Intent intent = new Intent();
                    intent.setClass(NewFlightOrderDetailActivity.this, SingleCarDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 5);
                    intent.putExtra("businessType",1);
                    startActivity(intent);
                    AppActivityManager.getInstance().popActivity();
                    break;
                case 2457:

                    JSONObject jso_error = JSONObject.parseObject((String) msg.obj);
                    showToast(jso_error.getString("msg"));
                    break;
                case 6:
                    String result2 = (String) msg.obj;
                    DLog.log("GET_FLIGHTORDER_DETAIL result: " + result2);
                    // This parse result is discarded; the bean parse on the next line is the one
                    // that is used.
                    JSONObject.parseObject(result2);
                    flightOrderDetail = JSON.parseObject(result2, FlightOrderDetailResyltBean.class);
                    if (flightOrderDetail != null) {
                        // Only a success value of "0" refreshes the fields; unlike the first load,
                        // this path does not remap the page status.
                        if ("0".equals(flightOrderDetail.getSuccess())) {
                            fillDriverInfo();
                            fillOrderInfo();

                        }
                    }
                    break;
                default:
                    break;
            }
            // Calls the base dispatch after the switch, so the default Handler dispatch (callback
            // or handleMessage) still runs for every message.
            super.dispatchMessage(msg);
        }
    };
    /**
     * Handles taps on the phone icon and the flight-info text; other view ids fall through with no
     * action.
     */
    @Override
    public void onClick(View view) {
        JSONObject jo = null;
        switch (view.getId()) {
            //手机
            case R.id.iv_head_phone:
                // Reads flightOrderDetail directly, so it relies on the detail reply having
                // arrived before the tap.
                if (!TextUtils.isEmpty(flightOrderDetail.getCarUserPhone())) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // ACTION_CALL places the call directly instead of opening the dialer, so the
                    // app needs the call-phone permission.
                    intent.setData(Uri.parse("tel" + ":" + flightOrderDetail.getCarUserPhone()));
                    startActivity(intent);
                } else {
                    showToast("司机号码不存在");
                }
                break;
            case R.id.tv_flight_info:
                // The flight lookup is sent only when fillOrderInfo has set both the flight number
                // and date, which happens only for pickup orders; the reply comes back as message
                // 3.
                if (!TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(flightDate)) {
                    jo = new JSONObject();
                    jo.put("flightNumber", flightNo);
                    jo.put("dateStr", flightDate);
                    DLog.log("GET_FLIGHT_INFORMATION params: " + jo.toJSONString());
                    GetUrlPostData.fetchDataWithContext(NewFlightOrderDetailActivity.this,
                            handler, Constant.flightInfoUrl, jo.toJSONString(), 3);
                }
                break;
        }

    }

    /**
     * Builds the flight popup as a full-width AlertDialog without a title; the close icon
     * dismisses it and touches outside do not.
     */
    private void showFlightInfoDialog() {
        if (statusDialog != null) {
            statusDialog.dismiss();
        }
        statusDialog = new AlertDialog.Builder(this).create();
        statusDialog.setCanceledOnTouchOutside(false);
        statusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(NewFlightOrderDetailActivity.this);
        View view = inflater.inflate(R.layout.activity_new_airport_information_popupwindow, null);
        statusDialog.setView(view);
        // setContentView on the window is called after show(), replacing the view set on the
        // dialog, so later lookups through dialogWindow find the views of this layout.
        statusDialog.show();
        dialogWindow = statusDialog.getWindow();
        dialogWindow.setContentView(R.layout.activity_new_airport_information_popupwindow);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        ImageView window_detele = (ImageView) dialogWindow.findViewById(R.id.window_detele);
        // Width is set to the whole screen width; the 1 is the fraction of the width.
        lp.width = (int) (1 * d.getWidth());
        dialogWindow.setAttributes(lp);
        window_detele.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statusDialog.dismiss();
            }
        });
    }

    /**
     * Copies the flight fields into the open dialog, taking the date as characters 0-10 and the
     * time as characters 11-16 of each planned timestamp. A value shorter than 16 characters would
     * throw.
     */
    private void fillFlightInfo(FlightInformation information) {
        TextView tv_flight_name = (TextView) dialogWindow.findViewById(R.id.tv_flight_name);
        TextView tv_flight_start_date = (TextView) dialogWindow.findViewById(R.id.tv_flight_start_date);
        TextView tv_flight_start_time = (TextView) dialogWindow.findViewById(R.id.tv_flight_start_time);
        TextView tv_flight_start_address = (TextView) dialogWindow.findViewById(R.id.tv_flight_start_address);
        TextView tv_flight_start_building = (TextView) dialogWindow.findViewById(R.id.tv_flight_start_building);
        TextView tv_flight_state = (TextView) dialogWindow.findViewById(R.id.tv_flight_state);
        TextView tv_flight_end_date = (TextView) dialogWindow.findViewById(R.id.tv_flight_end_date);
        TextView tv_flight_end_time = (TextView) dialogWindow.findViewById(R.id.tv_flight_end_time);
        TextView tv_flight_end_address = (TextView) dialogWindow.findViewById(R.id.tv_flight_end_address);
        TextView tv_flight_end_building = (TextView) dialogWindow.findViewById(R.id.tv_flight_end_building);
        tv_flight_name.setText(information.getFlightNo());
        DLog.log("flightInformation: " + information);
        tv_flight_start_date.setText(information.getFlightDeptimePlanDate().substring(0, 10));
        tv_flight_start_time.setText(information.getFlightDeptimePlanDate().substring(11, 16));
        // The departure place is the city and airport joined by "·" when both exist, or whichever
        // one is present; when both are empty, the layout text stays.
        if (TextUtils.isEmpty(information.getFlightDep()) && !TextUtils.isEmpty(information.getFlightDepAirport())) {
            tv_flight_start_address.setText(information.getFlightDepAirport());
        } else if (!TextUtils.isEmpty(information.getFlightDep()) && TextUtils.isEmpty(information.getFlightDepAirport())) {
            tv_flight_start_address.setText(information.getFlightDep());
        } else if (!TextUtils.isEmpty(information.getFlightDep()) && !TextUtils.isEmpty(information.getFlightDepAirport())) {
            tv_flight_start_address.setText(information.getFlightDep() + "·" + information.getFlightDepAirport());
        }

        // Terminal text is only set when present; otherwise the layout default stays.
        if (!TextUtils.isEmpty(information.getFlightHTerminal())) {
            tv_flight_start_building.setText(information.getFlightHTerminal());
        }
        tv_flight_state.setText(information.getFlightState());
        tv_flight_end_date.setText(information.getFlightArrtimePlanDate().substring(0, 10));
        tv_flight_end_time.setText(information.getFlightArrtimePlanDate().substring(11, 16));
        // The arrival place uses the same city and airport rule as departure.
        if (TextUtils.isEmpty(information.getFlightArr()) && !TextUtils.isEmpty(information.getFlightArrAirport())) {
            tv_flight_end_address.setText(information.getFlightArrAirport());
        } else if (!TextUtils.isEmpty(information.getFlightArr()) && TextUtils.isEmpty(information.getFlightArrAirport())) {
            tv_flight_end_address.setText(information.getFlightArr());
        } else if (!TextUtils.isEmpty(information.getFlightArr()) && !TextUtils.isEmpty(information.getFlightArrAirport())) {
            tv_flight_end_address.setText(information.getFlightArr() + "·" + information.getFlightArrAirport());
        }
        if (!TextUtils.isEmpty(information.getFlightTerminal())) {
            tv_flight_end_building.setText(information.getFlightTerminal());
        }

    }

    /**
     * Stops the timeout so onFinish cannot touch the views after the page is gone, and releases
     * the receiver registered in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        unregisterReceiver(orderChangeReceiver);
    }

    /**
     * Shows a one-button prompt with the given text; it is used when the server refuses a further
     * cancellation.
     */
    private void showMessageDialog(String content) {
        PromptDialog.Builder builder = new PromptDialog.Builder(NewFlightOrderDetailActivity.this);
        builder.setMessage(content);
        builder.setPositiveButton("确定", new PromptDialog.OnPromptDialogListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        PromptDialog dialog2 = builder.create();
        dialog2.show();
    }

    /**
     * Posts the user phone to the cancel-count URL. The reply's boolean "b" decides the flow: true
     * shows its "info" text with a choice to continue to CancelReasonActivity, and false shows
     * "info" with only an OK button.
     */
    private void checkCancelCount() {
        WaitingDataFromRemote waitingData = new WaitingDataFromRemote(new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                DLog.log("ORDER_CANCELCOUNT result;", result);
                JSONObject jso3 = JSONObject.parseObject(result);
                // getBoolean returns a Boolean, and unboxing it into a boolean throws if the reply
                // has no "b" field.
                boolean b = jso3.getBoolean("b");
                final String info = jso3.getString("info");
                if (b) {
                    PromptDialog.Builder builder2 = new PromptDialog.Builder(
                            NewFlightOrderDetailActivity.this);
                    builder2.setMessage(info);
                    builder2.setPositiveButton("继续取消",
                            new PromptDialog.OnPromptDialogListener() {
                                @Override
                                public void onClick(Dialog dialog,
                                              int which) {
                                    Intent intent = new Intent(
                                            NewFlightOrderDetailActivity.this,
                                            CancelReasonActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                    // This page is popped once the cancel-reason screen starts, so
                                    // that screen takes over the rest of the cancellation.
                                    AppActivityManager
                                            .getInstance()
                                            .popActivity();
                                }
                            });
                    builder2.setNegativeButton("暂不取消",
                            new PromptDialog.OnPromptDialogListener() {
                                @Override
                                public void onClick(Dialog dialog,
                                              int which) {
                                    dialog.dismiss();
                                }
                            });
                    PromptDialog dialog2 = builder2.create();
                    dialog2.show();
                } else {
                    showMessageDialog(info);
                }


            }

        });

        // Only the phone is sent, so the count the server checks is per user and not per order.
        JSONObject jo3 = new JSONObject();
        jo3.put("phone", userPhone);
        DLog.log("ORDER_CANCELCOUNT params;", jo3.toJSONString());
        String[] params = new String[2];
        params[0] = Constant.orderCancelCountUrl;
        params[1] = jo3.toJSONString();
        waitingData.execute(params);


    }
}
