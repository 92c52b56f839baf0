/*
 * An order history screen with four tabs, each backed by its own OrderListFragment in the
 * container R.id.fl, plus a popup filter chosen from four labels. switchFragment hides the current
 * fragment and then shows or adds the target, passing it a status code and the filter index.
 * updateTabState recolors the tab texts and underlines. When the intent carries an extras JSON
 * with an orderId, that order's status is fetched and picks the opening tab; otherwise the all tab
 * opens. Confirming the filter stores the index, relabels the right button and forwards the index
 * to the visible fragment.
 */
package com.torretro.brarolin.module.record.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.log.LogUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import com.torretro.brarolin.module.record.ui.fragment.OrderListFragment;
import brarolin.dz.base.util.ColorUtil;

import java.lang.reflect.Field;

public class UserOrderListActivity extends BaseAppCompatActivity implements View
  .OnClickListener, NumberPicker
  .OnValueChangeListener {


  private RelativeLayout allTab;
  private RelativeLayout finishedTab;
  private RelativeLayout underwayTab;
  private RelativeLayout canceledTab;
  private TextView allText;
  private TextView finishedText;
  private TextView underwayText;
  private TextView canceledText;
  private View allLine;
  private View finishedLine;
  private View underwayLine;
  private View canceledLine;
  private OrderListFragment allFragment;
  private OrderListFragment finishedFragment;
  private OrderListFragment underwayFragment;
  private OrderListFragment canceledFragment;
  private String orderId;
  /**
   * Picker labels for indexes 0 to 3, matching the picker's range; selectedIndex chooses one of
   * them.
   */
  String[] filterNames = {"全部", "协议价", "普通", "接送机"};
  /**
   * The current filter index, 0 at start. It changes only when the popup's confirm button is
   * pressed, and it is sent with every switchFragment call.
   */
  int selectedIndex = 0;
  private String tag = UserOrderListActivity.class.getSimpleName();

  /*
  * pop
  * */
  Button rightButton;
  /**
   * The fragment last passed to switchFragment. It stays null until the first switch, and the
   * confirm handler skips notifying while it is null.
   */
  Fragment currentFragment;
  NumberPicker picker;


  /**
   * Every fragment passed to switchFragment must implement this, because both the confirm handler
   * and the re-show path cast to it.
   */
  public interface FilterListener {
    void onFilterChanged(int selectedType);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Analytics.onEvent(AnalyticsConstants.ORDER_LIST);
    setContentView(R.layout.activity_order_list);
    findViewById(R.id.iv_head_left).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    rightButton = (Button) findViewById(R.id.btn_Right);
    rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showFilterPopup();
      }
    });
    initViews();
  }

  private void initViews() {
    allTab = (RelativeLayout) findViewById(R.id.rl_all);
    allTab.setOnClickListener(this);
    finishedTab = (RelativeLayout) findViewById(R.id.rl_finished);
    finishedTab.setOnClickListener(this);
    underwayTab = (RelativeLayout) findViewById(R.id.rl_underway);
    underwayTab.setOnClickListener(this);
    canceledTab = (RelativeLayout) findViewById(R.id.rl_canceled);
    canceledTab.setOnClickListener(this);

    finishedText = (TextView) findViewById(R.id.tv_finished);
    underwayText = (TextView) findViewById(R.id.tv_underway);
    canceledText = (TextView) findViewById(R.id.tv_canceled);
    allText = (TextView) findViewById(R.id.tv_all);

    allLine = findViewById(R.id.v_all);
    finishedLine = findViewById(R.id.v_finished);
    underwayLine = findViewById(R.id.v_underway);
    canceledLine = findViewById(R.id.v_canceled);

    Fragment restored;
    // Fragments the system restored into the container are removed one at a time.
    // executePendingTransactions lets findFragmentById see each removal before the next test, so
    // the restored fragments do not remain beneath the four new ones.
    while ((restored = getFragmentManager().findFragmentById(R.id.fl)) != null) {
      getFragmentManager().beginTransaction().remove(restored).commit();
      getFragmentManager().executePendingTransactions();
    }
    allFragment = new OrderListFragment();
    finishedFragment = new OrderListFragment();
    underwayFragment = new OrderListFragment();
    canceledFragment = new OrderListFragment();

    // When present, extras is a JSON string whose orderId decides the opening tab. No fragment is
    // shown until the detail request's onSuccess runs.
    String extras = getIntent().getStringExtra("extras");
    if (extras != null) {
      LogUtil.debug(tag,extras);
      orderId = JSON.parseObject(extras).getString("orderId");
      new OrderApi().getOrderDetail(orderId, new BaseStateSubscriber
        <DZBaseResponse<OrderDetailRequestBean>>() {
        @Override
        public void onSuccess(DZBaseResponse<OrderDetailRequestBean> orderresultBean) {
          OrderDetailRequestBean resultBean = orderresultBean.getData();
          int status = resultBean.getStatus();
          // Status codes 1, 8, 9, 11, 12 and 14 open the underway tab, 3 opens the canceled tab, 2
          // opens the finished tab, and any other code opens the all tab. The fragment status
          // differs from the tab position: underway sends status 4 with position 3, and canceled
          // sends status 3 with position 4.
          if (status == 1 || status ==
            8 || status == 9 || status ==
            11 || status == 12 || status == 14) {
            switchFragment(underwayFragment, 4);
            updateTabState(3);
            Analytics.onEvent(AnalyticsConstants.ORDER_LIST + "进行中");
          } else if (status == 3) {
            switchFragment(canceledFragment, 3);
            updateTabState(4);
            Analytics.onEvent(AnalyticsConstants.ORDER_LIST + "已取消");
          } else if (status == 2) {
            switchFragment(finishedFragment, 2);
            updateTabState(2);
            Analytics.onEvent(AnalyticsConstants.ORDER_LIST + "已完成");
          } else {
            switchFragment(allFragment, 0);
            updateTabState(1);
            Analytics.onEvent(AnalyticsConstants.ORDER_LIST + "全部");
          }
        }
      });
    } else {
      switchFragment(allFragment, 0);
      updateTabState(1);
    }
  }

  @Override
  public void onClick(View v) {
    // Each tab pairs a fragment status with a position for updateTabState: all is 0 and 1,
    // finished is 2 and 2, underway is 4 and 3, and canceled is 3 and 4. These are the same pairs
    // the order-detail branch uses.
    switch (v.getId()) {
      case R.id.rl_all:
        switchFragment(allFragment, 0);
        updateTabState(1);
        Analytics.onEvent(AnalyticsConstants.ORDER_LIST + "全部");
        break;
      case R.id.rl_finished:
        switchFragment(finishedFragment, 2);
        updateTabState(2);
        Analytics.onEvent(AnalyticsConstants.ORDER_LIST + "已完成");
        break;
      case R.id.rl_underway:
        switchFragment(underwayFragment, 4);
        updateTabState(3);
        Analytics.onEvent(AnalyticsConstants.ORDER_LIST + "进行中");
        break;
      case R.id.rl_canceled:
        switchFragment(canceledFragment, 3);
        updateTabState(4);
        Analytics.onEvent(AnalyticsConstants.ORDER_LIST + "已取消");
        break;
    }
  }

  /**
   * Builds a new popup on every call. The window is dimmed to alpha 0.4 here, and the dismiss
   * listener restores alpha 1 whenever the popup closes, whether by cancel, confirm or any other
   * dismissal.
   */
  final void showFilterPopup(){

    View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout
      .nowcar_record_pop,
      null);

    final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setFocusable(true);
    ColorDrawable dw = new ColorDrawable(0x00ffffff);
    window.setBackgroundDrawable(dw);
    WindowManager.LayoutParams lp =   getWindow().getAttributes();
    lp.alpha = 0.4f;
    getWindow().setAttributes(lp);
    window.showAtLocation(rightButton, Gravity
      .BOTTOM,0,0);
      /*
      * 三个控件
      * */
    TextView cancel = (TextView)view.findViewById(R.id.pop_cancel);
    TextView ensure = (TextView)view.findViewById(R.id
      .pop_ensure);
    picker = (NumberPicker)view.findViewById(R.id.now_car_record_sum);
        /*
        * picker显示0-3
        * */
    picker.setMinValue(0);
    picker.setMaxValue(3);
    setNumberPickerDividerColor(picker);
    picker.setValue(selectedIndex);
    picker.setDisplayedValues(filterNames);
    // Blocking descendant focus keeps the picker's inner text field from taking focus, so values
    // are scrolled rather than typed.
    picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    picker.setOnValueChangedListener(this);
        /*
        * 设置cancel里面的监听器
        * */
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        window.dismiss();
      }
    });
    ensure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only confirm commits a choice. The picker value becomes selectedIndex, the right button
        // shows the matching label, and the visible fragment is told the new filter. Scrolling and
        // then cancelling leaves selectedIndex unchanged.
        window.dismiss();
        selectedIndex = picker.getValue();
        rightButton.setText(filterNames[selectedIndex]);
        if (currentFragment != null) {
          ((FilterListener)currentFragment).onFilterChanged(selectedIndex);
        }
      }
    });
    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        WindowManager.LayoutParams lp =   getWindow().getAttributes();
        lp.alpha = 1;
        getWindow().setAttributes(lp);
      }
    });
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    switch (picker.getId()) {


    }
  }


  /**
   * Sets private NumberPicker fields by name. If neither name exists, nothing changes. Each of
   * the two fields that exists is written.
   */
  private void setNumberPickerDividerColor(NumberPicker numberPicker) {
    NumberPicker picker = numberPicker;
    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
    for (Field pf : pickerFields) {
      if (pf != null && !TextUtils.isEmpty(pf.getName())) {
        // The divider drawable is replaced by a solid color from common_bg_spit_light. Any failure
        // is printed and the loop moves on to the remaining fields.
        if (pf.getName().equals("mSelectionDivider")) {
          pf.setAccessible(true);
          try {
            pf.set(picker, new ColorDrawable(ColorUtil.getColor(R
              .color.common_bg_spit_light)));
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          } catch (Resources.NotFoundException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
          continue;
        } else if (pf.getName().equals("mSelectionDividerHeight")) {
          pf.setAccessible(true);
          int result = 1;
          try {
            pf.set(picker, result);
          } catch (Exception e) {
            e.printStackTrace();
          }
          continue;
        }

      }
    }
  }
  /**
   * A fragment not yet added gets its va_index and status arguments before the commit, so it has
   * them when it is created. A fragment already added keeps its old arguments, so it is shown and
   * told the current filter directly. Passing the current fragment again skips the hide and just
   * re-shows and notifies it. commitAllowingStateLoss lets this run from the async order-detail
   * callback even after the state has been saved.
   */
  private void switchFragment(Fragment fragment, int status) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    if (currentFragment != null&& currentFragment!=fragment) {
      ft.hide(currentFragment);
    }
    if (!fragment.isAdded()) {
      ft.add(R.id.fl, fragment);
      Bundle bundle = new Bundle();
      bundle.putInt("va_index", selectedIndex);
      bundle.putInt("status", status);
      fragment.setArguments(bundle);
    } else {
      ft.show(fragment);
      ((FilterListener)fragment).onFilterChanged(selectedIndex);
    }
    ft.commitAllowingStateLoss();
    currentFragment = fragment;
  }

  /**
   * Positions 1 to 4 each mark one tab with orange text and an orange underline, and the other
   * tabs get dim gray text and a transparent underline. Any other value leaves all four tabs
   * unmarked.
   */
  private void updateTabState(int position) {
    int ColorB = ColorUtil.getColor(R.color.orange);
    int ColorD = ColorUtil.getColor(R.color.dimgray);
    int ColorT = ColorUtil.getColor(R.color.transparent);
    allText.setTextColor(position == 1 ? ColorB : ColorD);
    finishedText.setTextColor(position == 2 ? ColorB : ColorD);
    underwayText.setTextColor(position == 3 ? ColorB : ColorD);
    canceledText.setTextColor(position == 4 ? ColorB : ColorD);

    allLine.setBackgroundColor(position == 1 ? ColorB : ColorT);
    finishedLine.setBackgroundColor(position == 2 ? ColorB : ColorT);
    underwayLine.setBackgroundColor(position == 3 ? ColorB : ColorT);
    canceledLine.setBackgroundColor(position == 4 ? ColorB : ColorT);
  }
}
