/*
 * Shows a car-use order list with four tabs (all, finished, underway, canceled), each backed by
 * its own list fragment inside R.id.fl, plus a popup picker that chooses one of four service
 * types. Tab clicks and the order-info reply both go through showFragment, which hides the current
 * fragment, adds or reveals the target and keeps currentFragment in step with the shared
 * selectedIndex. When the launching intent carries an "extras" JSON with an orderId, the first tab
 * is chosen by that order's status from a network reply handled in handler; otherwise the all tab
 * opens at once. A chosen service type reaches fragments through PositionCode.setOrderType or the
 * "va_index" argument.
 */
package com.torretro.brarolin.module.record.ui.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnFragmentChangeListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.module.record.ui.fragment.AllListFragment;
import com.torretro.brarolin.module.record.ui.fragment.CanceledListFragment;
import com.torretro.brarolin.module.record.ui.fragment.FinishedListFragment;
import com.torretro.brarolin.module.record.ui.fragment.UnderwayListFragment;
import com.torretro.brarolin.util.Constant;
import com.visiont.dzcore.component.log.DLog;

import java.lang.reflect.Field;

public class NowCarRecordActivity2 extends BaseActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Default shared preferences, read for the "userPhone" value sent with the order-info request.
     */
    private SharedPreferences preferences;

    private RelativeLayout allLayout;
    private RelativeLayout finishedLayout;
    private RelativeLayout underwayLayout;
    private RelativeLayout canceledLayout;

    private TextView allText;
    private TextView finishedText;
    private TextView underwayText;
    private TextView canceledText;

    private View allLine;
    private View finishedLine;
    private View underwayLine;
    private View canceledLine;

    private Fragment currentFragment;

    private AllListFragment allFragment;
    private FinishedListFragment finishedFragment;
    private UnderwayListFragment underwayFragment;
    private CanceledListFragment canceledFragment;
    private RelativeLayout anchorLayout;
    private ImageView leftImage;
    private TextView rightTextView;

    private NumberPicker countPicker;

    private OnFragmentChangeListener fragmentListener;

    /**
     * Labels shown by the popup picker; the picker's range 0..3 indexes this array, and
     * selectedIndex is that index.
     */
    private String[] serviceTypes = new String[]{"全部", "协议价", "普通", "接送机"};
    /**
     * Kept between popup openings so a reopened picker starts at the last confirmed type; it is
     * also passed to each fragment when that fragment is first added.
     */
    private int selectedIndex = 0;

    private String orderId;
    private String TAG = NowCarRecordActivity2.class.getSimpleName();

    /**
     * Overriding dispatchMessage rather than handleMessage sends every message straight into this
     * switch, bypassing any callback.
     */
    private Handler handler =new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch(msg.what){
                // Matches the 1 passed as the last argument of the order-info request in
                // initViews.
                case 1:
                    JSONObject orderInfoObject =JSONObject.parseObject((String)msg.obj);
                    int status = orderInfoObject.getIntValue("status");
                    DLog.log(TAG,status+"");
                    // The reply's status chooses both the fragment and the tab index, e.g. status
                    // 8 opens underway (tab 3), 3 canceled (4), 2 finished (2), and any other
                    // value such as 0 falls back to all (1).
                    if(status==1||status==8||status==9||status==11||status==12||status==14){ showFragment(underwayFragment);updateTabColors(3);}
                    else if(status==3){ showFragment(canceledFragment);updateTabColors(4);}
                    else if(status==2) {showFragment(finishedFragment);updateTabColors(2);}
                    else{showFragment(allFragment);updateTabColors(1);}
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the custom bar, and the rightTextView the popup later
        // updates, exist before initViews; the right label starts as the first serviceTypes entry,
        // matching selectedIndex 0.
        setupActionBar(R.drawable.icon_arrow_back_header, R.drawable.new_action_pull_down, "全部", "用车记录");
        setContentView(R.layout.activity_order_list);
        initViews();
    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        allLayout.setOnClickListener(this);
        finishedLayout = (RelativeLayout) findViewById(R.id.rl_finished);
        finishedLayout.setOnClickListener(this);
        underwayLayout = (RelativeLayout) findViewById(R.id.rl_underway);
        underwayLayout.setOnClickListener(this);
        canceledLayout = (RelativeLayout) findViewById(R.id.rl_canceled);
        canceledLayout.setOnClickListener(this);
        anchorLayout = (RelativeLayout) findViewById(R.id.ll);
        anchorLayout.setOnClickListener(this);

        allText = (TextView) findViewById(R.id.tv_all);
        finishedText = (TextView) findViewById(R.id.tv_finished);
        underwayText = (TextView) findViewById(R.id.tv_underway);
        canceledText = (TextView) findViewById(R.id.tv_canceled);

        allLine = findViewById(R.id.v_all);
        finishedLine = findViewById(R.id.v_finished);
        underwayLine = findViewById(R.id.v_underway);
        canceledLine = findViewById(R.id.v_canceled);

        Fragment restored;
        // Removes any fragment left in R.id.fl from a restored state so only the four fresh
        // instances below live there; executePendingTransactions makes each removal take effect at
        // once, otherwise findFragmentById would keep returning the same fragment and the loop
        // would not end.
        while ((restored = getFragmentManager().findFragmentById(R.id.fl)) != null) {
            getFragmentManager().beginTransaction().remove(restored).commit();
            getFragmentManager().executePendingTransactions();
        }
        allFragment = new AllListFragment();
        finishedFragment = new FinishedListFragment();
        underwayFragment = new UnderwayListFragment();
        canceledFragment = new CanceledListFragment();

        // With "extras" present no fragment is shown until the order-info reply reaches handler;
        // orderId must be set before buildRequestParams reads it.
        String  extras =this.getIntent().getStringExtra("extras");
        if(extras!=null){
            DLog.log(TAG,extras);
            JSONObject extrasJson = JSON.parseObject(extras);
            orderId = extrasJson.getString("orderId");
            GetUrlPostData.fetchDataWithContext(this, handler, Constant.orderInfoUrl, buildRequestParams(), 1);
        }else{
        showFragment(allFragment);
        updateTabColors(1);
        }

    }

    /**
     * post请求获取订单信息
     */
    public String buildRequestParams() {
        // Builds the JSON body from the stored phone (empty string when none is stored) and the
        // orderId taken from the intent extras.
        JSONObject req = new JSONObject();
        req.put("phone", preferences.getString("userPhone", ""));
        req.put("orderId",orderId);
        return req.toJSONString();
    }

    /**
     * Each part is optional: a zero drawable id or a null text skips that view. Only the left
     * image gets a click action, which closes the activity; the service-type popup opens from the
     * R.id.ll layout instead.
     */
    protected void setupActionBar(int picLeft, int picRight, String tvRight, String tvTitle) {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        View customView = getLayoutInflater().inflate(R.layout.action_bar_record,null);
        actionBar.setCustomView(customView);
        if (picLeft != 0) {
            leftImage = (ImageView) customView.findViewById(R.id.actionBar_left_img);
            leftImage.setImageResource(picLeft);
            leftImage.setOnClickListener(v -> finish());
        }
        if (picRight != 0) {
            ImageView ivRight = (ImageView) customView.findViewById(R.id.actionBar_right_img_record);
            ivRight.setImageResource(picRight);
        }
        if (tvRight != null) {
            rightTextView = (TextView) customView.findViewById(R.id.actionBar_right_text);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(tvRight);
        }
        if (tvTitle != null) {
            TextView tvTitles = (TextView) customView.findViewById(R.id.actionbar_title);
            tvTitles.setText(tvTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks pair showFragment with updateTabColors using 1 all, 2 finished, 3 underway, 4
        // canceled; the R.id.ll layout opens the service-type popup.
        switch (v.getId()) {
            case R.id.ll:
                showPopupWindow();
                break;
            case R.id.rl_all:
                showFragment(allFragment);
                updateTabColors(1);
                break;
            case R.id.rl_finished:
                showFragment(finishedFragment);
                updateTabColors(2);
                break;
            case R.id.rl_underway:
                showFragment(underwayFragment);
                updateTabColors(3);
                break;
            case R.id.rl_canceled:
                showFragment(canceledFragment);
                updateTabColors(4);
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new popup and picker; the window is dimmed to alpha 0.4 while it shows
     * and the dismiss listener restores 1.0, so cancel, confirm, back and outside taps all undo
     * the dimming.
     */
    private void showPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.nowcar_record_pop, null);
        // 声明一个弹出框对象
        final PopupWindow popup = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可触,必须设置这个属性，如果不设置，无法捕获返回键和非区域点击事件
        popup.setFocusable(true);
        //这行代码是将背景设置为透明，不影响我们的显示效果
        popup.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        //设置半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        //精确添加位置
        popup.showAtLocation(anchorLayout, Gravity.BOTTOM, 0, 0);
        final TextView cancel = (TextView) popupView.findViewById(R.id.pop_cancel);
        final TextView ensure = (TextView) popupView.findViewById(R.id.pop_ensure);

        // The 0..3 range gives four slots, matching the four labels; setDisplayedValues needs at
        // least max - min + 1 entries.
        countPicker = (NumberPicker) popupView.findViewById(R.id.now_car_record_sum);
        countPicker.setMinValue(0);
        countPicker.setMaxValue(3);
        styleNumberPicker(countPicker);
        countPicker.setValue(selectedIndex);
        countPicker.setDisplayedValues(serviceTypes);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // bringing up the keyboard.
        countPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        countPicker.setOnValueChangedListener(this);


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();

            }
        });

        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The value is stored first so the next popup and any fragment added later start
                // with it; e.g. picking index 2 sets the right label to serviceTypes[2] and calls
                // setOrderType(2) on the visible fragment.
                selectedIndex = countPicker.getValue();
                rightTextView.setText(serviceTypes[selectedIndex]);
                if (currentFragment != null) {
                    ((PositionCode)currentFragment).setOrderType(selectedIndex);
                }
            }
        });
        //popup消失监听
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }

    //给NumberPicker设置不同分隔线
    private void styleNumberPicker(NumberPicker picker) {
        // Scans NumberPicker's declared fields by name and overwrites the private divider drawable
        // and divider height through reflection; if a platform lacks these names the loop changes
        // nothing, and failures are only printed.
        Field[] fields = NumberPicker.class.getDeclaredFields();
        for (Field field : fields) {
            if (field == null || TextUtils.isEmpty(field.getName())) {
                continue;
            }
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(picker, new ColorDrawable(getResources()
                            .getColor(R.color.common_bg_spit_light)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                continue;
            } else if (field.getName().equals("mSelectionDividerHeight")) {
                field.setAccessible(true);
                try {
                    field.set(picker, 1);// 覆盖掉系统默认的NumberPicker的下划线（分割线）高度
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
        }
    }

    //切换时使用hide方法
    private void showFragment(Fragment bf) {
        // currentFragment is hidden, not removed, so each list fragment keeps its view and loaded
        // rows across tab switches.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentFragment != null &&currentFragment != bf) {
            transaction.hide(currentFragment);
        }
        // First visit adds the fragment with selectedIndex as "va_index"; setting arguments after
        // add is allowed because the transaction has not run yet, and AllListFragment reads this
        // key in initArguments.
        if (!bf.isAdded()) {
            transaction.add(R.id.fl, bf);
            Bundle bundle = new Bundle();
            bundle.putInt("va_index",selectedIndex);
            bf.setArguments(bundle);
        } else {
            // A fragment already added is shown, told to refresh, then given the current type; in
            // AllListFragment both onFragmentChanged and setOrderType start a first-page reload.
            transaction.show(bf);
            fragmentListener = (OnFragmentChangeListener) bf;
            fragmentListener.onFragmentChanged(); //切换切换改变该fragment数据
            ((PositionCode)bf).setOrderType(selectedIndex);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity's state has been
        // saved, in which case the change is not kept if that state is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = bf;
    }

    //改变tab选中时字体颜色及下划线
    private void updateTabColors(int pos) {
        // The selected tab gets orange text and underline; the others get gray text and an
        // R.color.transparent underline. A pos outside 1..4 leaves every tab unselected.
        int lightOrange = getResources().getColor(R.color.orange);
        int gray = getResources().getColor(R.color.dimgray);
        int white = getResources().getColor(R.color.transparent);
        allText.setTextColor(pos==1?lightOrange:gray);
        finishedText.setTextColor(pos==2?lightOrange:gray);
        underwayText.setTextColor(pos==3?lightOrange:gray);
        canceledText.setTextColor(pos==4?lightOrange:gray);
        allLine.setBackgroundColor(pos==1?lightOrange:white);
        finishedLine.setBackgroundColor(pos==2?lightOrange:white);
        underwayLine.setBackgroundColor(pos==3?lightOrange:white);
        canceledLine.setBackgroundColor(pos==4?lightOrange:white);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {

        default:
            break;
        }
    }

    //给不同订单列表页面提供方法
    public interface PositionCode{
        /**
         * Implemented by the list fragments so the activity can push the picker index (0..3) into
         * whichever fragment is current.
         */
        void setOrderType(int orderType);
    }
}
