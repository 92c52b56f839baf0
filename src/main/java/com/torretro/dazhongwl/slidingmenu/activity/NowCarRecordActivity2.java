/*
 * Shows an order list split into four tabs (all, finished, underway, canceled), each backed by its
 * own fragment placed in container R.id.fl. On creation it clears any fragment left in the
 * container and builds fresh ones. If started with an "extras" JSON string, it requests that
 * order's details and lets the handler pick the tab from the returned status; otherwise it opens
 * the all tab. Every tab switch goes through ChangeFragment, which hides the current fragment and
 * adds or shows the new one, and then ChangeTab, which recolors the tab labels and underlines. A
 * bottom popup with a NumberPicker picks one of three order-type filters; the index is kept in
 * va_index, shown in the action bar, and pushed to fragments through PositionCode.code or the
 * "va_index" argument, so every fragment used here must implement PositionCode and
 * OnFragmentChangeListener or the casts throw.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.listener.OnFragmentChangeListener;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.ui.fragment.AllListFragment;
import com.torretro.dazhongwl.ui.fragment.CanceledListFragment;
import com.torretro.dazhongwl.ui.fragment.FinishedListFragment;
import com.torretro.dazhongwl.ui.fragment.UnderwayListFragment;

/**
 *
 * 订单列表
 *
 */

public class NowCarRecordActivity2 extends BaseActivity implements View.OnClickListener,NumberPicker.OnValueChangeListener{

    /**
     * Underline bars under each tab, recolored by ChangeTab.
     */
    private View v_all, v_finished, v_underway, v_canceled;
    private RelativeLayout rl_all, rl_finished, rl_underway, rl_canceled,rl;
    private TextView tv_all, tv_finished, tv_underway, tv_canceled;

    /**
     * Labels for picker values 0 to 2, indexed by va_index; the picker's max of 2 relies on this
     * array holding exactly three entries.
     */
    private String[] va = {"全部订单", "协议价订单", "普通订单"};

    /**
     * Last confirmed filter index, 0 by default; it seeds the picker and is handed to each
     * fragment when it is added or shown.
     */
    private int va_index = 0;
    private NumberPicker now_car_record_sum;

    /**
     * Fragment currently visible in the container, null until the first ChangeFragment call; it is
     * hidden on the next switch and receives the popup's choice.
     */
    private Fragment showFragment;
    private AllListFragment allListFragment;
    private OnFragmentChangeListener fragmentChange;
    private PositionCode callback;
    private FinishedListFragment finishedListFragment;
    private UnderwayListFragment underwayListFragment;
    private CanceledListFragment canceledListFragment;

    /**
     * Order id parsed from the launch extras and sent by OredelParam.
     */
    private String orderId;
    private String Tage = NowCarRecordActivity2.class.getSimpleName();
    private SharedPreferences sp;

    /**
     * Message code for the order-info request, matched in handler.
     */
    private static final int ORDERREMIND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand text starts as the first filter label, which matches the initial va_index
        // of 0.
        initActionBar(R.drawable.left_arrow, R.drawable.action_pull_down, "全部订单", "用车记录");
        setContentView(R.layout.activity_order_list);
        init();
    }

    private void init() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);
        rl_finished = (RelativeLayout) findViewById(R.id.rl_finished);
        rl_finished.setOnClickListener(this);
        rl_underway = (RelativeLayout) findViewById(R.id.rl_underway);
        rl_underway.setOnClickListener(this);
        rl_canceled = (RelativeLayout) findViewById(R.id.rl_canceled);
        rl_canceled.setOnClickListener(this);
        rl = (RelativeLayout) findViewById(R.id.ll);
        rl.setOnClickListener(this);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_finished = (TextView) findViewById(R.id.tv_finished);
        tv_underway = (TextView) findViewById(R.id.tv_underway);
        tv_canceled = (TextView) findViewById(R.id.tv_canceled);
        v_all = findViewById(R.id.v_all);
        v_finished = findViewById(R.id.v_finished);
        v_underway = findViewById(R.id.v_underway);
        v_canceled = findViewById(R.id.v_canceled);

        // Removes each fragment already in the container, one per pass; executePendingTransactions
        // applies the removal at once, so findFragmentById moves to the next one instead of
        // returning the same fragment forever.
        Fragment restored;
        while ((restored = getFragmentManager().findFragmentById(R.id.fl)) != null) {
            getFragmentManager().beginTransaction().remove(restored).commit();
            getFragmentManager().executePendingTransactions();
        }
        // These are fresh instances that are not yet added, so the first ChangeFragment call on
        // each one adds it and passes the current va_index as an argument.
        allListFragment = new AllListFragment();
        finishedListFragment = new FinishedListFragment();
        underwayListFragment = new UnderwayListFragment();
        canceledListFragment = new CanceledListFragment();

        /**
         * 判断是否来自订单震动
         */
        String extras = getIntent().getStringExtra("extras");
        // With extras present, no tab is shown until the response reaches handler.
        if (extras != null) {
            Log.i(Tage, extras);
            JSONObject json = JSON.parseObject(extras);
            orderId = json.getString("orderId");
            GetUrlPostData.getUrlData(this, handler, "http://api.carservice.example:12015/dzcx_ck/m/order/orderInfo", OredelParam(), ORDERREMIND);
        } else {
            ChangeFragment(allListFragment);
            ChangeTab(1);
        }
    }

    /**
     * 请求订单震动的数据
     */
    public String OredelParam(){
        // Request body holding the stored phone (empty string if none is saved) and orderId.
        JSONObject json = new JSONObject();
        json.put("phone", sp.getString("userPhone",""));
        json.put("orderId",orderId);
        return json.toJSONString();
    }
    /**
     * Overrides dispatchMessage rather than handleMessage, so messages are processed here
     * directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ORDERREMIND:
                    String result = (String) msg.obj;
                    JSONObject json = JSONObject.parseObject(result);
                    // fastjson's getIntValue gives 0 when "status" is absent, and 0 falls through
                    // to the all tab.
                    int state = json.getIntValue("status");
                    int gettime=state;
                    Log.i(Tage,gettime+"");
                    // Status codes map to tabs: 1, 8, 9, 11, 12 and 14 open underway (3), 3 opens
                    // canceled (4), 2 opens finished (2), and any other value opens all (1); for
                    // example, status 9 opens the underway tab.
                    if (gettime == 1 || gettime == 8 || gettime == 9 || gettime == 11 ||
                            gettime == 12 || gettime == 14) {
                        ChangeFragment(underwayListFragment);
                        ChangeTab(3);
                    }else if (gettime == 3){
                        ChangeFragment(canceledListFragment);
                        ChangeTab(4);
                    }else if (gettime == 2 ){
                        ChangeFragment(finishedListFragment);
                        ChangeTab(2);
                    }else {
                        ChangeFragment(allListFragment);
                        ChangeTab(1);
                    }
                    break;
            }
        }
    };

    /**
     * title字段修改
     * 第一个参数:左上角
     * 第二个参数:右上角
     * 第三个参数:右上角说明文字
     * 第四个参数:中间标题
     */
    protected void initActionBar(int imgLeft, int imgRight, String txtright, String centertitle) {
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        View view = getLayoutInflater().inflate(R.layout.action_bar_record, null);
        mActionBar.setCustomView(view);
        // A resource id of 0 skips that image.
        if (imgLeft != 0) {
            left = (ImageView) view.findViewById(R.id.actionBar_left_img);
            left.setImageResource(imgLeft);
            onBack();
        }
        if (imgRight != 0) {
            ImageView right = (ImageView) view.findViewById(R.id.actionBar_right_img_record);
            right.setImageResource(imgRight);
        }
       // rightText is filled only when txtright is non-null; the popup's ensure button writes to
       // it, so it depends on onCreate passing a label here.
       if (txtright != null) {
           rightText = (TextView) view.findViewById(R.id.actionBar_right_text);
           rightText.setVisibility(View.VISIBLE);
           rightText.setText(txtright);
       }

        if (centertitle != null) {
            TextView tilte = (TextView) view.findViewById(R.id.actionbar_title);
            tilte.setText(centertitle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The rl view opens the filter popup; each tab below pairs its fragment with ChangeTab
            // positions 1 to 4.
            case R.id.ll:
                popwindow();
                break;
            case R.id.rl_all:
                ChangeFragment(allListFragment);
                ChangeTab(1);
                break;
            case R.id.rl_finished:
                ChangeFragment(finishedListFragment);
                ChangeTab(2);
                break;
            case R.id.rl_underway:
                ChangeFragment(underwayListFragment);
                ChangeTab(3);
                break;
            case R.id.rl_canceled:
                ChangeFragment(canceledListFragment);
                ChangeTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * 点击切换的pop窗口
     */
    private void popwindow() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.nowcar_record_pop, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // The colour 0xffffff has a zero alpha byte, so this background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0xffffff); // 0xffffff背景颜色
        window.setBackgroundDrawable(dw);
        // Dims the activity window to 0.4 alpha while the popup is open; the dismiss listener
        // restores it to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        window.showAtLocation(rl, Gravity.BOTTOM, 0, 0);
        TextView cancel = (TextView) view.findViewById(R.id.pop_cancel);
        TextView ensure = (TextView) view.findViewById(R.id.pop_ensure);

        now_car_record_sum = (NumberPicker) view.findViewById(R.id.now_car_record_sum);
        now_car_record_sum.setMinValue(0);	//设置滚轴的最小值
        now_car_record_sum.setMaxValue(2);	//设置滚轴的最大值
        // Starts at the last confirmed index; setDisplayedValues needs at least max - min + 1 = 3
        // labels.
        now_car_record_sum.setValue(va_index);
        now_car_record_sum.setDisplayedValues(va);	//设置滚轴上的值
        now_car_record_sum.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        now_car_record_sum.setOnValueChangedListener(this);

        //取消键
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                window.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                window.dismiss();
                // Reads the picker after dismissal. For example, if the user scrolls to 2,
                // va_index becomes 2, the action bar shows va[2], and the visible fragment gets
                // code(2).
                va_index = now_car_record_sum.getValue();
                rightText.setText(va[va_index]);
                // showFragment is still null if the popup is confirmed before the extras response
                // has picked a tab.
                if (showFragment != null) {
                    ((PositionCode) showFragment).code(va_index);
                }
            }
        });
        // Runs on every way of closing the popup, so the dimming is always undone.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Callback that gives a fragment the selected filter index, from 0 to 2.
     */
    public interface PositionCode {
        void code(int position);
    }

    /**
     * @param fragment 控制中间fragment区域
     */
    private void ChangeFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The previous fragment is hidden only if it differs, so tapping the current tab keeps it
        // visible and refreshes it.
        if (showFragment != null && showFragment != fragment) {
            ft.hide(showFragment);
        }
        // On first use the fragment is added and gets va_index as an argument, set before the
        // commit attaches it. Later uses show it, call RefreshFragment, and push the current
        // index, since the filter may have changed while it was hidden.
        if (!fragment.isAdded()) {
            ft.add(R.id.fl, fragment);
            Bundle bundle = new Bundle();
            bundle.putInt("va_index",va_index);
            fragment.setArguments(bundle);
        } else {
            ft.show(fragment);
            fragmentChange = (OnFragmentChangeListener) fragment;
            fragmentChange.RefreshFragment();
            ((PositionCode) fragment).code(va_index);
        }
        // Allows committing after state is saved, which matters because the handler can switch
        // tabs whenever the response arrives.
        ft.commitAllowingStateLoss();
        // Recorded right away even though the transaction runs asynchronously.
        showFragment = fragment;
    }

    /**
     * @param position 点击切换的时候修改颜色和线的颜色
     */
    private void ChangeTab(int position) {
        int ColorB = getResources().getColor(R.color.orange);
        int ColorD = getResources().getColor(R.color.dimgray);
        int ColorT = getResources().getColor(R.color.transparent);
        // The selected tab gets orange text and an orange underline, and the rest get dim gray
        // text and a transparent underline; a position outside 1 to 4 leaves every tab unselected.
        tv_all.setTextColor(position == 1 ? ColorB : ColorD);
        tv_finished.setTextColor(position == 2 ? ColorB : ColorD);
        tv_underway.setTextColor(position == 3 ? ColorB : ColorD);
        tv_canceled.setTextColor(position == 4 ? ColorB : ColorD);
        v_all.setBackgroundColor(position == 1 ? ColorB : ColorT);
        v_finished.setBackgroundColor(position == 2 ? ColorB : ColorT);
        v_underway.setBackgroundColor(position == 3 ? ColorB : ColorT);
        v_canceled.setBackgroundColor(position == 4 ? ColorB : ColorT);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
        }
    }
}
