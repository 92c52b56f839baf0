/*
 * Shows one finished ride order and lets the user rate its driver. onCreate reads orderId and
 * businessType from the intent, binds the views and wires the listeners. Each onResume then posts
 * the phone and orderId to the order-info endpoint and fills in the route, times, price, tip and
 * driver from the reply, showing the rating controls only when the order has no carUserGrade yet.
 * Fourteen tag toggles keep a boolean, an icon and an entry in selectedTags in step. The submit
 * button joins the tags and the free text into evaluationText for submitEvaluation, which posts it
 * with the star grade.
 */
package com.torretro.brarolin.module.record.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.module.order.ui.activity.ComplainActivityy;
import com.torretro.brarolin.module.order.ui.activity.driverImformationActivity;
import com.torretro.brarolin.module.order.ui.activity.rewardPaymentActivity;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.FormatUtil;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.RoundImageView;
import com.torretro.brarolin.util.YXUtils;
import com.torretro.mobileanalytics.VmaAgent;
import com.visiont.dzcore.component.log.DLog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 订单详情页面
 *
 */
public class OrderDetailActivity extends BaseActivity {
    private static final String TAG = OrderDetailActivity.class.getSimpleName();

    private TextView startPlaceView;                                                      //起始地点
    private TextView endPlaceView;                                                        //终点地点

    private TextView startDateView;                                                   //起始时间
    private TextView endDateView;                                                     //终点时间
    private TextView priceView;                                                           //价格
    private TextView tipsView;                                                            //tips
    private TextView carNumberView;                                                       //车牌号码

    private TextView driverNameView;                                                      //司机姓名
    private RoundImageView driverAvatarView;                                              //司机头像
    /**
     * Read from the intent extras in onCreate, falling back to an empty string when the key is
     * absent; it is sent in both requests and handed to the reward, complaint and driver screens.
     */
    private String orderId = null;
    /**
     * Sent as grade on submit; it stays 5.0 unless the user moves the bar, and the bar listener
     * never lets it fall below 1.
     */
    private float grade = 5.0f;                                                           //评价等级


    /**
     * Each tag icon shows the circle drawable while its tag is off and the autherized drawable
     * while it is on; rewardIcon instead opens the reward payment screen.
     */
    private ImageView szsIcon, wwdIcon, znlIcon, hdtIcon, ssgjIcon, wmysIcon, cynxIcon, cdlIcon, zlcIcon,
            bysIcon, cjcIcon, ywbsIcon, gyrlIcon, jzbdtIcon, rewardIcon;

    private RelativeLayout ratingLayout;
    /**
     * These four tag rows are made visible only when the loaded order has no carUserGrade, and are
     * hidden again after a successful submit.
     */
    private LinearLayout detailLayout1, detailLayout2, detailLayout3, detailLayout4;

    /**
     * Click targets for the fourteen tags; tapping anywhere on a row toggles the matching flag,
     * icon and list entry.
     */
    private LinearLayout szsTagLayout, wwdTagLayout, znlTagLayout, hdtTagLayout, ssgjTagLayout, wmysTagLayout,
            cynxTagLayout, cdlTagLayout, zlcTagLayout, bysTagLayout, cjcTagLayout, ywbsTagLayout, gyrlTagLayout,
            jzbdtTagLayout;

    /**
     * Headings for the good and bad tag groups, shown and hidden together with the tag rows.
     */
    private TextView hpTagView;                                                           //好评标签
    private TextView cpTagView;                                                           //差评标签

    /**
     * Each flag must agree with its icon and with whether its tag string is in selectedTags. The
     * tag handlers flip all three together and a failed submit clears all three, so change them
     * only as a group.
     */
    private boolean szsSelected = false;                                                      //神准时是否被选中
    private boolean wwdSelected = false;                                                      //稳稳哒是否被选中
    private boolean znlSelected = false;                                                      //正能量是否被选中
    private boolean hdtSelected = false;                                                      //活地图是否被选中
    private boolean ssgjSelected = false;                                                     //舒适干净是否被选中
    private boolean wmysSelected = false;                                                     //文明友善是否被选中
    private boolean cynxSelected = false;                                                     //超有耐心是否被选中
    private boolean cdlSelected = false;                                                      //迟到了是否被选中
    private boolean zlcSelected = false;                                                      //脏乱差是否被选中
    private boolean bysSelected = false;                                                      //不友善是否被选中
    private boolean cjcSelected = false;                                                      //车技差是否被选中
    private boolean ywbsSelected = false;                                                     //业务不熟是否被选中
    private boolean gyrlSelected = false;                                                     //故意绕路是否被选中
    private boolean jzbdtSelected = false;                                                    //举止不得体是否被选中

    /**
     * Rebuilt from empty on every valid submit and sent as describe; the tag handlers log its
     * current value, which is whatever the last submit built.
     */
    private String evaluationText = "";
    /**
     * Holds the comment box text captured at the latest submit tap; only the exact empty string
     * counts as no comment.
     */
    private String commentText = "";
    private EditText commentInput;                                                        //评论输入框
    /**
     * Its listener writes the chosen stars into grade; once the order has a grade, or a submit
     * succeeds, it becomes indicator-only.
     */
    private RatingBar ratingBar;                                                          //星评条
    /**
     * Made visible with the rating controls for unrated orders and hidden after a successful
     * submit.
     */
    private Button submitButton;                                                          //提交按钮


    /**
     * Read with getInt, so it is 0 when the intent lacks the key; it is only forwarded to the
     * reward payment screen.
     */
    private int businessType;

    /**
     * Wraps the tip amount; visible only when the reply carries a non-empty tips value.
     */
    private RelativeLayout rewardLayout;
    /**
     * Opened in findViews and read for userPhone in both requests, so findViews must run before
     * loadOrderDetail.
     */
    private SharedPreferences prefs;                                                        //基本设置存储文件
    private String userName;                                                         //用户姓名

    /**
     * Replaced by a fresh task on every load and every submit, each task with its own response
     * listener.
     */
    private WaitingDataFromRemote requestTask;
    
    /**
     * Consulted only to decide whether a reward tap also records an analytics event.
     */
    private DApplication app = DApplication.getInstance();

    /*
     * 选择的标签
     */
    private ArrayList<String> selectedTags = new ArrayList<String>();

    /**
     * Reads the extras and binds the views; the network load is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's right button is the complaint entry; it starts hidden, and
        // loadOrderDetail shows it only when the reply sets is_Complaints.
        initTitleBar("投诉", "订单详情");
        titleRightButton.setVisibility(View.GONE);
        setContentView(R.layout.order_detail_activitytwo);
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId", "");
        businessType = bundle.getInt("businessType");
        Log.v(TAG, "===" + orderId);
        // Views must be bound before setListeners attaches handlers to them, and both run before
        // the first onResume triggers the network load.
        findViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        // The detail is fetched on every resume, not only on create, so coming back from the
        // reward or complaint screen reads the tips, grade and button states from the server
        // again.
        loadOrderDetail();
        super.onResume();
    }

    /**
     * Binds every view, reads the preferences and wires the reward and complaint buttons; the tag,
     * rating, submit and avatar handlers are added separately in setListeners.
     */
    public void findViews() {

        tipsView = (TextView) findViewById(R.id.oda_tips);                                   //tips
        rewardIcon = (ImageView) findViewById(R.id.oda_reward);                          //打赏
        driverNameView = (TextView) findViewById(R.id.oda_name);                           //司机名字
        carNumberView = (TextView) findViewById(R.id.oda_carnumber);                       //车牌号
        startDateView = (TextView) findViewById(R.id.oda_startdate);                       //上车时间
        startPlaceView = (TextView) findViewById(R.id.oda_startplace);                     // 起始地点
        endDateView = (TextView) findViewById(R.id.oda_enddate);                           //下车时间
        endPlaceView = (TextView) findViewById(R.id.oda_endplace);
        priceView = (TextView) findViewById(R.id.oda_price);                               //花费
        driverAvatarView = (RoundImageView) findViewById(R.id.oda_icon);                     //司机头像
        szsIcon = (ImageView) findViewById(R.id.od_szs);                                 //神准时ICON
        wwdIcon = (ImageView) findViewById(R.id.od_wwd);
        znlIcon = (ImageView) findViewById(R.id.od_znl);                               //正能量ICON
        hdtIcon = (ImageView) findViewById(R.id.od_hdt);
        ssgjIcon = (ImageView) findViewById(R.id.od_ssgj);
        wmysIcon = (ImageView) findViewById(R.id.od_wmys);
        cynxIcon = (ImageView) findViewById(R.id.od_cynx);
        hpTagView = (TextView) findViewById(R.id.od_hpbq);                                  //好评标签
        cpTagView = (TextView) findViewById(R.id.od_cpbq);                                  //差评标签
        cdlIcon = (ImageView) findViewById(R.id.od_cdl);
        zlcIcon = (ImageView) findViewById(R.id.od_zlc);
        bysIcon = (ImageView) findViewById(R.id.od_bys);
        cjcIcon = (ImageView) findViewById(R.id.od_cjc);
        ywbsIcon = (ImageView) findViewById(R.id.od_ywbs);
        gyrlIcon = (ImageView) findViewById(R.id.od_gyrl);
        jzbdtIcon = (ImageView) findViewById(R.id.od_jzbdt);
        detailLayout1 = (LinearLayout) findViewById(R.id.od_ll1);                             //第一组标签
        detailLayout2 = (LinearLayout) findViewById(R.id.od_ll2);                             //第二组标签
        detailLayout3 = (LinearLayout) findViewById(R.id.od_ll3);
        detailLayout4 = (LinearLayout) findViewById(R.id.od_ll4);
        szsTagLayout = (LinearLayout) findViewById(R.id.ll_szs);                              //神准时标签
        wwdTagLayout = (LinearLayout) findViewById(R.id.ll_wwd);
        znlTagLayout = (LinearLayout) findViewById(R.id.ll_znl);
        hdtTagLayout = (LinearLayout) findViewById(R.id.ll_hdt);
        ssgjTagLayout = (LinearLayout) findViewById(R.id.ll_ssgj);
        wmysTagLayout = (LinearLayout) findViewById(R.id.ll_wmys);
        cynxTagLayout = (LinearLayout) findViewById(R.id.ll_cynx);
        cdlTagLayout = (LinearLayout) findViewById(R.id.ll_cdl);
        zlcTagLayout = (LinearLayout) findViewById(R.id.ll_zlc);
        bysTagLayout = (LinearLayout) findViewById(R.id.ll_bys);
        cjcTagLayout = (LinearLayout) findViewById(R.id.ll_cjc);
        ywbsTagLayout = (LinearLayout) findViewById(R.id.ll_ywbs);
        gyrlTagLayout = (LinearLayout) findViewById(R.id.ll_gyrl);
        jzbdtTagLayout = (LinearLayout) findViewById(R.id.ll_jzbdt);
        prefs = PreferenceManager.getDefaultSharedPreferences(OrderDetailActivity.this);               //基本设置文件
        ratingLayout = (RelativeLayout) findViewById(R.id.od_rl);
        rewardLayout = (RelativeLayout) findViewById(R.id.rl_reward);                       //打赏布局
        userName = prefs.getString("name", "");                                         //用户姓名
        commentInput = (EditText) findViewById(R.id.od_edit);                                      //评论输入框

        ratingBar = (RatingBar) findViewById(R.id.oda_rating);                                //星评条
        submitButton = (Button) findViewById(R.id.oda_submit);                               //提交按钮
        YXUtils.setupEditText(this, commentInput);

        rewardIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	
            	// The event is recorded only when analytics is enabled in the application;
            	// navigation to the reward screen happens either way.
            	if(app.isAnalyticsEnabled()){
            		VmaAgent.onEvent(OrderDetailActivity.this, "order_reward");
            	}
                // The reward screen receives both businessType and orderId under these lowercase
                // keys.
                Intent intent = new Intent(OrderDetailActivity.this, rewardPaymentActivity.class);
                intent.putExtra("businessType", businessType);                                  //订单类型
                intent.putExtra("orderId", orderId);

                Log.v(TAG, "==============SETbusinessType=========" + businessType);
                Log.v(TAG, "==============SETorderId=========" + orderId);
                startActivity(intent);
            }
        });
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key here is OrderId with a capital O, unlike the orderId key given to the
                // other screens, so the complaint screen must read it under that spelling.
                Intent intent = new Intent(OrderDetailActivity.this, ComplainActivityy.class);
                intent.putExtra("OrderId", orderId);//订单编号
                startActivity(intent);
            }
        });
    }

    /**
     * Wires the star bar, the fourteen tag toggles, the submit button and the avatar; the rating,
     * tag and submit handlers write to shared fields that submitEvaluation later reads.
     */
    public void setListeners() {

        // The listener only clamps and stores the star value into grade; nothing is sent until
        // submit.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {            //评分条设置
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                DLog.debug(TAG, "rating--" + (int) rating);
                // A zero rating is raised to 1 in the value stored into grade, and the bar is set
                // back to progress 1, so the submitted grade is never 0.
                if (rating == 0) {
                    ratingBar.setProgress(1);
                    rating = 1;
                }
                grade = rating;

            }

        });

        // Each tag handler toggles one tag. When the tag is on it removes the string and restores
        // the circle icon; when it is off it adds the string and shows the autherized icon. The
        // string, two trailing spaces included, must match exactly in add and remove, because
        // ArrayList.remove compares with equals.
        szsTagLayout.setOnClickListener(new View.OnClickListener() {                         //神准时标签
            public void onClick(View v) {
                if (szsSelected) {
                    selectedTags.remove("神准时  ");
                    szsIcon.setImageResource(R.drawable.circle);
                    szsSelected = false;
                } else {
                    szsIcon.setImageResource(R.drawable.autherized);
                    // Tags are appended in the order they are tapped, so the submitted text lists
                    // them in tap order; for example, tapping 正能量 then 神准时 gives 正能量 followed by
                    // 神准时.
                    selectedTags.add("神准时  ");
                    Log.v(TAG, "======" + evaluationText);
                    szsSelected = true;
                }
            }
        });
        // Same toggle pattern as the 神准时 handler, applied to 稳稳哒.
        wwdTagLayout.setOnClickListener(new View.OnClickListener() {                        //稳稳哒标签
            public void onClick(View v) {
                if (wwdSelected) {
                    selectedTags.remove("稳稳哒  ");
                    wwdIcon.setImageResource(R.drawable.circle);
                    wwdSelected = false;
                } else {
                    wwdIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("稳稳哒  ");
                    Log.v(TAG, "======" + evaluationText);
                    wwdSelected = true;
                }
            }
        });
        znlTagLayout.setOnClickListener(new View.OnClickListener() {                        //正能量标签
            public void onClick(View v) {
                if (znlSelected) {
                    selectedTags.remove("正能量  ");
                    znlIcon.setImageResource(R.drawable.circle);
                    znlSelected = false;
                } else {
                    znlIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("正能量  ");
                    Log.v(TAG, "======" + evaluationText);
                    znlSelected = true;
                }
            }
        });
        // Same toggle pattern, applied to 活地图 with its own flag, icon and string.
        hdtTagLayout.setOnClickListener(new View.OnClickListener() {                         //活地图[标签]
            public void onClick(View v) {
                if (hdtSelected) {
                    selectedTags.remove("活地图  ");
                    hdtIcon.setImageResource(R.drawable.circle);
                    hdtSelected = false;
                } else {
                    hdtIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("活地图  ");
                    Log.v(TAG, "======" + evaluationText);
                    hdtSelected = true;
                }
            }
        });
        ssgjTagLayout.setOnClickListener(new View.OnClickListener() {                        //舒适干净[标签]
            public void onClick(View v) {
                if (ssgjSelected) {
                    selectedTags.remove("舒适干净  ");
                    ssgjIcon.setImageResource(R.drawable.circle);
                    ssgjSelected = false;
                } else {
                    ssgjIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("舒适干净  ");
                    Log.v(TAG, "======" + evaluationText);
                    ssgjSelected = true;
                }
            }
        });
        // Same toggle pattern, applied to 文明友善.
        wmysTagLayout.setOnClickListener(new View.OnClickListener() {                         //文明友善
            public void onClick(View v) {
                if (wmysSelected) {
                    selectedTags.remove("文明友善  ");
                    wmysIcon.setImageResource(R.drawable.circle);
                    wmysSelected = false;
                } else {
                    wmysIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("文明友善  ");
                    Log.v(TAG, "======" + evaluationText);
                    wmysSelected = true;
                }
            }
        });
        cynxTagLayout.setOnClickListener(new View.OnClickListener() {                         //超有耐心
            public void onClick(View v) {
                if (cynxSelected) {
                    selectedTags.remove("超有耐心  ");
                    cynxIcon.setImageResource(R.drawable.circle);
                    cynxSelected = false;
                } else {
                    cynxIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("超有耐心  ");
                    Log.v(TAG, "======" + evaluationText);
                    cynxSelected = true;
                }
            }
        });
        // Negative tags such as 迟到了 share the same list and icons as the positive ones, so good
        // and bad tags can be mixed in one submission.
        cdlTagLayout.setOnClickListener(new View.OnClickListener() {                          //迟到了
            public void onClick(View v) {
                if (cdlSelected) {
                    selectedTags.remove("迟到了  ");
                    cdlIcon.setImageResource(R.drawable.circle);
                    cdlSelected = false;
                } else {
                    cdlIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("迟到了  ");
                    Log.v(TAG, "======" + evaluationText);
                    cdlSelected = true;
                }
            }
        });
        zlcTagLayout.setOnClickListener(new View.OnClickListener() {                         //脏乱差
            public void onClick(View v) {
                if (zlcSelected) {
                    selectedTags.remove("脏乱差  ");
                    zlcIcon.setImageResource(R.drawable.circle);
                    zlcSelected = false;
                } else {
                    zlcIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("脏乱差  ");
                    Log.v(TAG, "======" + evaluationText);
                    zlcSelected = true;
                }
            }
        });
        // Same toggle pattern, applied to the negative tag 不友善.
        bysTagLayout.setOnClickListener(new View.OnClickListener() {                          //不友善
            public void onClick(View v) {
                if (bysSelected) {
                    selectedTags.remove("不友善  ");
                    bysIcon.setImageResource(R.drawable.circle);
                    bysSelected = false;
                } else {
                    bysIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("不友善  ");
                    Log.v(TAG, "======" + evaluationText);
                    bysSelected = true;
                }
            }
        });
        cjcTagLayout.setOnClickListener(new View.OnClickListener() {                          //车技差
            public void onClick(View v) {
                if (cjcSelected) {
                    selectedTags.remove("车技差  ");
                    cjcIcon.setImageResource(R.drawable.circle);
                    cjcSelected = false;
                } else {
                    cjcIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("车技差  ");
                    Log.v(TAG, "======" + evaluationText);
                    cjcSelected = true;
                }
            }
        });
        ywbsTagLayout.setOnClickListener(new View.OnClickListener() {                         //业务不熟
            public void onClick(View v) {
                if (ywbsSelected) {
                    selectedTags.remove("业务不熟  ");
                    ywbsIcon.setImageResource(R.drawable.circle);
                    ywbsSelected = false;
                } else {
                    // Here the list is updated before the icon, unlike in the other handlers; the
                    // order has no effect on the result.
                    selectedTags.add("业务不熟  ");
                    ywbsIcon.setImageResource(R.drawable.autherized);
                    Log.v(TAG, "======" + evaluationText);
                    ywbsSelected = true;
                }
            }
        });
        gyrlTagLayout.setOnClickListener(new View.OnClickListener() {                         //故意绕路
            public void onClick(View v) {
                if (gyrlSelected) {
                    selectedTags.remove("故意绕路  ");
                    gyrlIcon.setImageResource(R.drawable.circle);
                    gyrlSelected = false;
                } else {
                    gyrlIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("故意绕路  ");
                    Log.v(TAG, "======" + evaluationText);
                    gyrlSelected = true;
                }
            }
        });
        // Last of the fourteen toggles; any new tag needs its own flag, icon, row, handler and
        // entries in the submit checks and the failure reset.
        jzbdtTagLayout.setOnClickListener(new View.OnClickListener() {                        //举止不得体
            public void onClick(View v) {
                if (jzbdtSelected) {
                    selectedTags.remove("举止不得体  ");
                    jzbdtIcon.setImageResource(R.drawable.circle);
                    jzbdtSelected = false;
                } else {
                    jzbdtIcon.setImageResource(R.drawable.autherized);
                    selectedTags.add("举止不得体  ");
                    Log.v(TAG, "======" + evaluationText);
                    jzbdtSelected = true;
                }
            }
        });
        // Submit is refused with a toast when no tag is on and the comment is exactly empty;
        // otherwise it builds evaluationText and sends it.
        submitButton.setOnClickListener(new View.OnClickListener() {                           //提交按钮

            public void onClick(View v) {

                // The comment is read only at submit time, so typing does not change commentText
                // until the button is tapped.
                commentText = commentInput.getText().toString();                                 //评论（其他）文本框

                // A comment made only of spaces is not equal to the empty string, so on its own it
                // is enough to pass this check.
                if (!szsSelected && !wwdSelected && !znlSelected && !hdtSelected && !ssgjSelected && !wmysSelected && !cynxSelected && !cdlSelected && !zlcSelected && !bysSelected && !cjcSelected && !ywbsSelected && !gyrlSelected && !jzbdtSelected && commentText.equals("")) {
                    Log.v(TAG, "contentt123123213" + commentText);
                    showToast("请选择或填写您的评价内容");
                } else {
                    // This condition is the exact negation of the one above, so it holds whenever
                    // this branch runs.
                    if (szsSelected || wwdSelected || znlSelected || hdtSelected || ssgjSelected || wmysSelected || cynxSelected ||
                            cdlSelected || zlcSelected || bysSelected || cjcSelected || ywbsSelected || gyrlSelected || jzbdtSelected || !commentText.equals("")) {

                        // The free-text comment is always appended last, even when it is empty.
                        // The tags already carry two trailing spaces, so joining needs no
                        // separator. Example: "神准时  " + "稳稳哒  " + "准时" gives "神准时  稳稳哒
                        // 准时".
                        evaluationText = "";
                        for (String s : selectedTags) {
                            System.out.println(s);
                            // The text is rebuilt from empty on every submit.
                            evaluationText = evaluationText + s;
                        }
                        evaluationText = evaluationText + commentText;
                        // submitEvaluation reads evaluationText and grade from the fields, so both
                        // must be set before this call.
                        submitEvaluation();                                               //提交评价
                    }
                    Log.v(TAG, "content+++" + evaluationText);
                }
            }

        });
        // Tapping the avatar opens the driver information screen for this order id.
        driverAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, driverImformationActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the phone and orderId to the order-info URL and fills the page from the JSON reply;
     * each call replaces requestTask with a new task.
     */
    public void loadOrderDetail() {

        requestTask = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            public void onResponseReceived(String result) {

                Log.v(TAG, result);
                JSONObject jsonObject = JSONObject.parseObject(result);

                // A success value of 0 means the reply is usable; fastjson's getIntValue returns 0
                // when the key is absent, so a reply without success also takes this branch.
                int success = jsonObject.getIntValue("success");
                if (success == 0) {
                    try {
                        // Despite its name, phoneNumber holds the carUserheadPic value, which is
                        // drawn into the avatar with the boy avatar as its placeholder.
                        String phoneNumber = jsonObject.getString("carUserheadPic");
                        DLog.debug(TAG, "=====" + jsonObject);
                        ImageUtils.displayImageWithPlaceholder(phoneNumber, driverAvatarView, R.drawable.icon_avatar_boy);
                        carNumberView.setText(FormatUtil.nullToEmpty(jsonObject.getString("carNumbers")));
                        // getLongValue gives 0 for a missing date, and the number is turned into a
                        // string before formatting.
                        startDateView.setText(MyDateUtils.formatDateTime("" + jsonObject.getLongValue("callDate")));
                        startPlaceView.setText(FormatUtil.nullToEmpty(jsonObject.getString("startPlace")));
                        endDateView.setText(MyDateUtils.formatDateTime("" + jsonObject.getLongValue("finishDate")));
                        endPlaceView.setText(FormatUtil.nullToEmpty(jsonObject.getString("endPlace")));

                        // A null carUserGrade means the order has not been rated, so the tag rows,
                        // labels, submit button and rating area are shown. Otherwise the stored
                        // grade is put on the bar and the bar is made read-only, and the other
                        // controls keep the visibility the layout gives them.
                        if (jsonObject.getString("carUserGrade") == null) {

                            detailLayout1.setVisibility(View.VISIBLE);
                            detailLayout2.setVisibility(View.VISIBLE);
                            detailLayout3.setVisibility(View.VISIBLE);
                            detailLayout4.setVisibility(View.VISIBLE);
                            hpTagView.setVisibility(View.VISIBLE);
                            cpTagView.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);
                            ratingLayout.setVisibility(View.VISIBLE);
                        } else {
                            ratingBar.setProgress(jsonObject.getIntValue("carUserGrade"));
                            ratingBar.setIsIndicator(true);
                        }

                        // The two amounts are added exactly, shown without trailing zeros.
                        // Example: actualPrice "23.8" and increasePrice 5.6 give 29.4元. A
                        // missing actualPrice makes new BigDecimal throw, and the catch below
                        // then skips every view update after this line.
                        BigDecimal actual_price = new BigDecimal(jsonObject.getString("actualPrice"));
                        double tollPice = jsonObject.getDoubleValue("increasePrice");
                        priceView.setText(actual_price.add(BigDecimal.valueOf(tollPice))
                                .stripTrailingZeros().toPlainString() + "元");          //设置花费
                        // tips is shown only when present and non-empty. The value is parsed as a
                        // float and truncated toward zero, so "12.9" shows 12元, and a non-numeric
                        // value throws, which makes the catch skip the rest of the block.
                        String tips_price = jsonObject.getString("tips");
                        if (tips_price != null && !tips_price.equals("")) {
                            rewardLayout.setVisibility(View.VISIBLE);
                            int tips = (int) (Float.parseFloat(tips_price));
                            tipsView.setText(tips + "元");
                        } else {
                            rewardLayout.setVisibility(View.GONE);
                        }
                        // Only the first character of carUserName is kept and 师傅 is appended, so
                        // 王五 shows 王师傅; a null or empty name throws here, and the catch below
                        // skips the rest of the block.
                        String carUserName = jsonObject.getString("carUserName").substring(0, 1);             //司机信息
                        driverNameView.setText(FormatUtil.nullToEmpty(carUserName + "师傅"));

                        if (jsonObject.getString("tips") != null) {
                            rewardIcon.setVisibility(View.GONE);
                        }
                        
                    } catch (Exception e) {

                        // A failure in the block is only printed; views set before the failing
                        // line keep their new values, and later ones keep their old values.
                        e.printStackTrace();
                    }

                    // This runs after the try block whether or not it threw, so the complaint
                    // button follows is_Complaints; getBooleanValue is false when the key is
                    // absent, which leaves the button hidden.
                    if (jsonObject.getBooleanValue("is_Complaints")) {
                        titleRightButton.setVisibility(View.VISIBLE);
                    } else {
                        titleRightButton.setVisibility(View.GONE);
                    }
                    // Also outside the try, so is_Tips sets the reward icon's visibility last,
                    // after any change made inside the block.
                    if (jsonObject.getBooleanValue("is_Tips")) {
                        rewardIcon.setVisibility(View.VISIBLE);
                    } else {
                        rewardIcon.setVisibility(View.GONE);
                    }
                } else {

                    // A non-zero success only shows this toast; the views keep what they showed
                    // before.
                    Toast.makeText(getApplicationContext(), "服务器连接错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request body carries only the stored userPhone, empty when unset, and the order id.
        JSONObject json = new JSONObject();
        json.put("phone", prefs.getString("userPhone", ""));
        json.put("orderId", orderId);
        DLog.debug(TAG, "json--" + json);
        // The URL and the JSON string are passed as the task's two arguments; the reply arrives in
        // the listener above.
        requestTask.execute(Constant.orderInfoUrl, json.toJSONString());
    }

    /**
     * Sends orderId, grade and the joined text. On success every rating control is hidden and the
     * bar is locked. On failure all fourteen tags are cleared in both icon and flag, together with
     * the list and the comment, so the user starts the selection again.
     */
    private void submitEvaluation() {
        // A new task replaces requestTask; its listener decides between locking the rating and
        // resetting the tags.
        requestTask = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            public void onResponseReceived(String result) {
                Log.v(TAG, "---提交评价---" + result);
                try {
                    // Parsing happens inside the try here, so a malformed reply shows the
                    // connection-error toast instead of escaping the listener.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int success = jsonObject.getIntValue("success");
                    if (success == 0) {
                        detailLayout1.setVisibility(View.GONE);
                        detailLayout2.setVisibility(View.GONE);
                        detailLayout3.setVisibility(View.GONE);
                        detailLayout4.setVisibility(View.GONE);
                        hpTagView.setVisibility(View.GONE);
                        cpTagView.setVisibility(View.GONE);
                        // loadOrderDetail never changes commentInput's visibility, so once hidden
                        // here the comment box stays hidden while this screen lives.
                        commentInput.setVisibility(View.GONE);
                        ratingLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        ratingBar.setIsIndicator(true);
                        showToast("评价提交成功");
                    } else {
                        // Only the tags and the comment are reset; grade and the star bar keep the
                        // values the user chose.
                        jzbdtIcon.setImageResource(R.drawable.circle);
                        jzbdtSelected = false;
                        gyrlIcon.setImageResource(R.drawable.circle);
                        gyrlSelected = false;
                        ywbsIcon.setImageResource(R.drawable.circle);
                        ywbsSelected = false;
                        cjcIcon.setImageResource(R.drawable.circle);
                        cjcSelected = false;
                        bysIcon.setImageResource(R.drawable.circle);
                        bysSelected = false;
                        zlcIcon.setImageResource(R.drawable.circle);
                        zlcSelected = false;
                        cdlIcon.setImageResource(R.drawable.circle);
                        cdlSelected = false;
                        cynxIcon.setImageResource(R.drawable.circle);
                        cynxSelected = false;
                        wmysIcon.setImageResource(R.drawable.circle);
                        wmysSelected = false;
                        ssgjIcon.setImageResource(R.drawable.circle);
                        ssgjSelected = false;
                        hdtIcon.setImageResource(R.drawable.circle);
                        hdtSelected = false;
                        znlIcon.setImageResource(R.drawable.circle);
                        znlSelected = false;
                        wwdIcon.setImageResource(R.drawable.circle);
                        wwdSelected = false;
                        szsIcon.setImageResource(R.drawable.circle);
                        szsSelected = false;
                        selectedTags.clear();
                        commentInput.setText("");
                        // The toast text is the msg field of the server reply.
                        showToast(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    // Both parse errors and exceptions raised while updating the views end up
                    // here.
                    e.printStackTrace();
                    showToast("服务器连接错误");
                }
            }
        });
        // grade is put as a float, and describe is the joined tag and comment text built in the
        // submit handler.
        JSONObject json = new JSONObject();
        json.put("phone", prefs.getString("userPhone", ""));
        json.put("orderId", orderId);
        json.put("grade", grade);
        json.put("describe", evaluationText);
        Log.v(TAG, "json===" + json);
        requestTask.execute(Constant.orderGradeSubmitUrl, json.toJSONString());
    }
}
