/*
 * Builds a moving-order form as a LinearLayout with a pickup address row, a list of destination
 * rows, a time picker, a remark box capped at 50 characters and a submit button. Address rows are
 * ShippingAddressView instances that hold their own data. Edits to the pickup row come back
 * through its change listener, while destination rows are read back from their laid-out views at
 * submit time. Submitting validates the time and each address, throttles repeat taps and posts the
 * order through MovingOrderApi. On success it notifies the registered listener, opens the order
 * detail screen and resets the destinations and remark. A global layout listener watches the soft
 * keyboard to grow or shrink the remark box.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.MovingOrderApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.oldBean.NewName;
import com.torretro.brarolin.model.vo.requestbody.MovingNewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.MovingNewOrderBean;
import com.torretro.brarolin.model.vo.result.RemoverOderListBean;
import com.torretro.brarolin.module.home.ui.adapter.ShippingAddressAdapter;
import com.torretro.brarolin.module.remover.ui.activity.RemoveOrderDetailActivity;
import com.torretro.brarolin.widget.DRecyclerView.DFullyRecyclerView;
import com.torretro.brarolin.widget.DRecyclerView.FullyLinearLayoutManager;

import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.config.AccountManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoverView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private Context context;
    private FrameLayout submitButton;
    private ShippingAddressView startAddressView;
    private DFullyRecyclerView addressRecycler;
    private TextView addButton;
    private EditText remarkEdit;
    private TextView remarkHint;
    private ShippingAddressAdapter orderAdapter;
    private RelativeLayout selectTimeLayout;
    private TextView selectTimeText;
    private ScrollView rootScroll;
    private RelativeLayout remarkLayout;
    private SubmitSuccessListener submitSuccessListener;
    /**
     * Minimum gap between accepted submits, compared against lastSubmitTime in
     * checkSubmitInterval.
     */
    final int minSubmitIntervalMs = 3000;
    /**
     * Time of the last submit attempt that reached the throttle check; 0 means none yet, which
     * checkSubmitInterval treats as allowed.
     */
    long lastSubmitTime;

    public MoverView(Context context) {
        this(context, null);
    }

    public MoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors funnel here, so inflation and listener setup run once whichever
     * constructor the layout system uses.
     */
    public MoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches view_move directly under this view, so the findViewById calls that follow
        // search the inflated children.
        inflater.inflate(R.layout.view_move, this, true);
        findViews();
    }

    private void findViews() {
        submitButton = (FrameLayout) findViewById(R.id.btn_submit);
        selectTimeLayout = (RelativeLayout) findViewById(R.id.btn_select_time);
        startAddressView = (ShippingAddressView) findViewById(R.id.btn_shipping_address);
        addressRecycler = (DFullyRecyclerView) findViewById(R.id.lv_shipping_address);
        addButton = (TextView) findViewById(R.id.btn_add);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        remarkHint = (TextView) findViewById(R.id.tv_input_hint);
        selectTimeText = (TextView) findViewById(R.id.tv_select_time);
        rootScroll = (ScrollView) findViewById(R.id.sv_move_root);
        // The character counter starts hidden and becomes visible only when the remark box
        // expands.
        remarkHint.setVisibility(GONE);
        remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark);
        // Flags that the user touched the remark box; returning false lets the EditText still
        // handle the touch and take focus.
        remarkEdit.setOnTouchListener((v, event) -> onRemarkTouch(v, event));
        // Runs on every layout pass of the window, which is how keyboard show and hide are
        // noticed.
        remarkEdit.getViewTreeObserver().addOnGlobalLayoutListener(() -> handleKeyboardLayout());
        initAddressList();
        setListeners();
    }

    private boolean onRemarkTouch(View v, MotionEvent event) {
        remarkTouched = true;
        return false;
    }

    /**
     * Whether the remark box is at its expanded height; stops the animation from restarting on
     * every layout pass while the keyboard stays up.
     */
    private boolean remarkExpanded = false;
    /**
     * Set by touching the remark box and cleared when the collapse animation ends, so keyboard
     * changes caused by other fields are ignored.
     */
    private boolean remarkTouched = false;

    // 根据软键盘是否弹出展开或收起备注框
    private void handleKeyboardLayout() {
        // The visible frame shrinks when the keyboard covers the window, so root height minus the
        // frame bottom approximates the keyboard height in pixels: a 2000 px root with a visible
        // bottom of 1200 gives 800, which counts as open.
        Rect r = new Rect();
        getRootView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom);
        // More than 500 px hidden is treated as the keyboard being up; anything less, including 0,
        // as down.
        if (heightDifference > 500) {
            if (remarkTouched) {
                if (!remarkExpanded) {
                    remarkExpanded = true;
                    expandRemark();
                    // The submit button stays hidden while the keyboard is up and is shown again
                    // in the branch below when it closes.
                    submitButton.setVisibility(GONE);
                    remarkEdit.setCursorVisible(true);
                }
                // Scrolls to the bottom on every qualifying layout pass so the growing remark box
                // stays in view.
                rootScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        } else {
            if (remarkTouched) {
                // The box shrinks back only when the remark is empty; typed text keeps it expanded
                // and leaves remarkTouched set.
                if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    if (remarkExpanded) {
                        remarkExpanded = false;
                        collapseRemark();
                    }
                }
                submitButton.setVisibility(VISIBLE);
                remarkEdit.setCursorVisible(false);
                rootScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }

        }
    }

    private void expandRemark() {
        // Animates the remark box from its current pixel height to 100 dp over 600 ms, with each
        // frame applied by updateRemarkExpandHeight.
        ValueAnimator animator = ValueAnimator.ofInt(remarkLayout.getHeight(), DeviceUtils.dpToPx(100.0F));
        animator.setDuration(600);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The counter appears as soon as expansion starts.
                remarkHint.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(animation -> updateRemarkExpandHeight(animation));
        animator.start();
    }

    private void updateRemarkExpandHeight(ValueAnimator animation) {
        // The animated int is the new height in pixels; a 20 dp bottom margin is set with it. The
        // cast requires remarkLayout to sit directly inside a LinearLayout.
        final int val = (Integer) animation.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) remarkLayout.getLayoutParams();
        layoutParams.height = val;
        layoutParams.bottomMargin = DeviceUtils.dpToPx(20.0F);
        remarkLayout.setLayoutParams(layoutParams);
    }

    private void collapseRemark() {
        // Shrinks back to 36 dp using the animator's default duration.
        ValueAnimator animator = ValueAnimator.ofInt(remarkLayout.getHeight(), DeviceUtils.dpToPx(36.0F));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                remarkHint.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once this flag is cleared, later keyboard changes do nothing until the remark
                // box is touched again.
                remarkTouched = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(animation -> updateRemarkHeight(animation));
        animator.start();
    }

    private void updateRemarkHeight(ValueAnimator animation) {
        // Applies one collapse frame; unlike expansion it leaves the bottom margin as set.
        final int val = (Integer) animation.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) remarkLayout.getLayoutParams();
        layoutParams.height = val;
        remarkLayout.setLayoutParams(layoutParams);
    }

    /**
     * Also runs after a successful submit to reset the destinations and remark; the chosen time
     * and the pickup row are left as they are.
     */
    private void initAddressList() {
        List<NewName> newNames = new ArrayList<>();
        // One blank entry, so the form always starts with a single empty destination row.
        newNames.add(new NewName());
        orderAdapter = new ShippingAddressAdapter(context, newNames);
        addressRecycler.setLayoutManager(new FullyLinearLayoutManager(context));
        addressRecycler.setAdapter(orderAdapter);
        remarkHint.setText(String.format(context.getString(R.string.remove_remark_number), "0"));
        // On the first call the text watcher is not yet attached, since setListeners runs later;
        // on later calls clearing the text also fires onTextChanged.
        remarkEdit.setText("");
        // Deleting a row removes the entry at the tapped adapter position.
        orderAdapter.setOnItemDeleteClick((view, position) -> onItemDelete(view, position));
    }

    private void onItemDelete(View view, int position) {
        orderAdapter.removeItem(position);
    }

    /**
     * Fills the pickup row from a located address. The detail text becomes the full address and
     * the short address becomes the display text, with latitude and longitude copied. Name and
     * phone come from the logged-in account, with an empty string when no name is set.
     */
    public void setStartAdress(AddrInfoBean addrInfoBean) {
        startAddressView.setType(AddrInfoBean.Type.UP);
        NewName newName = new NewName();
        newName.setAddress(addrInfoBean.getAddrDetail());
        newName.setShortaddress(addrInfoBean.getAddr());
        newName.setLat(addrInfoBean.getAddrLat());
        newName.setLon(addrInfoBean.getAddrLot());
        newName.setName(TextUtils.isEmpty(AccountManager.getInstance().getName()) ? "" : AccountManager.getInstance().getName());
        TextUtils.isEmpty(AccountManager.getInstance().getPhone());
        newName.setPhone(AccountManager.getInstance().getPhone());
        startAddressView.setNewName(newName);
    }

    private void setListeners() {
        addButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        selectTimeLayout.setOnClickListener(this);
        remarkEdit.addTextChangedListener(this);
        // Pickup edits take effect only here, because ShippingAddressView forwards the editor
        // result without storing it.
        startAddressView.setOnItemDataChange(mNewName -> onStartAddressChanged(mNewName));
    }

    private void onStartAddressChanged(NewName mNewName) {
        // A null result is ignored, so the row keeps its previous data.
        if (mNewName == null) return;
        startAddressView.setNewName(mNewName);
    }

    private void showTimePicker() {
        final TimePickerDialog picker = (TimePickerDialog) TimePickerFactory.createPicker(getContext(),
                TimePickerFactory.Type.DHM_DIALOG);
        // Earliest selectable time is now plus 2100 seconds (35 minutes) plus 3 days, and the
        // picker's end is set 90 days from there.
        Date startDate = DateDiffHelper.addDays(DateDiffHelper.addSeconds(new Date(), 2100), 3);
        picker.setOptions(new PickerOptions.OptionsBuilder(startDate)
                .setEndDays(90)
                .setShowSpecifiedDescribe(false)
                .build())
                .setTimeSelectListener(data -> onTimePicked(picker, data))
                .setTitle(getContext().getString(R.string.route_message_usecar_time));
        picker.setAnimStyle(R.style.BottomToTopAnim);
    }

    private void onTimePicked(TimePickerDialog picker, Object data) {
        // A Date result is formatted into the time label, which submitOrder later sends as the
        // booking date; any other result only closes the picker.
        if (data instanceof Date) {
            Date selectDate = (Date) data;
            selectTimeText.setText(DateUtils.formatDate(selectDate, DateUtils.FORMAT_DATE_TIME));
            selectTimeText.setTextColor(ColorUtil.getColor(R.color.text_color_normal_black_new));
            picker.dismiss();
        } else {
            picker.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: add appends a blank destination, submit runs submitOrder, and the
        // time row opens the picker setup.
        int i = v.getId();
        if (i == R.id.btn_add) {
            if (orderAdapter != null) {
                orderAdapter.addItem(new NewName());
            }

        } else if (i == R.id.btn_submit) {
            submitOrder();

        } else if (i == R.id.btn_select_time) {
            showTimePicker();

        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) return;
        // Length is counted after trimming; above 50 the raw text is cut to its first 50
        // characters. A trimmed length over 50 means the raw text is at least that long, so
        // substring stays in range. setText re-enters this method with the shortened text, which
        // then passes without another cut, and the cursor is moved to the end.
        int len = s.toString().trim().length();
        if (len > 50) {
            String remarkStr = remarkEdit.getText().toString().substring(0, 50);
            remarkEdit.setText(remarkStr);
            remarkEdit.setSelection(remarkStr.length());
            len = 50;
        }
        // The counter shows the trimmed length, so leading and trailing spaces are not counted.
        remarkHint.setText(String.format(context.getString(R.string.remove_remark_number), (len + "")));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 防止3秒内重复提交
    private boolean checkSubmitInterval() {
        // The current time is recorded even on rejection, so each tap restarts the 3000 ms window:
        // after an accepted tap, further taps 2 seconds apart are all rejected, because each gap
        // is only 2000 ms.
        long now = System.currentTimeMillis();
        if (lastSubmitTime <= 0) {
            lastSubmitTime = now;
            return true;
        }
        // Strictly greater, so a gap of exactly 3000 ms is still rejected.
        if (now - lastSubmitTime > minSubmitIntervalMs) {
            lastSubmitTime = now;
            return true;
        }
        lastSubmitTime = now;
        return false;
    }

    private void submitOrder() {
        String sendTime = selectTimeText.getText().toString().trim();
        // A label still equal to the select_time placeholder means no time has been picked.
        if (sendTime.equals(context.getString(R.string.select_time))) {
            ToastUtils.showShortToast(getContext().getString(R.string.remove_send_time_none));
            return;
        }
        NewName startName = startAddressView.getNewName();
        // The pickup row needs a phone and a short address; an empty name is allowed.
        if (TextUtils.isEmpty(startName.getPhone()) || TextUtils.isEmpty(startName.getShortaddress())) {
            ToastUtils.showShortToast(getContext().getString(R.string.remove_start_error));
            return;
        }
        MovingNewOrderRequestBody.Place startPlace = new MovingNewOrderRequestBody.Place.Bulider()
                .setAddress(startName.getShortaddress())
                .setConsignee(startName.getName())
                .setPhone(startName.getPhone())
                .setGps(startName.getLat()+","+startName.getLon())
                .create();
        // The adapter list supplies only the count; the values come from the row views below.
        List<NewName> newNameList = orderAdapter.getList();
        if (newNameList == null || newNameList.size() == 0) {
            ToastUtils.showShortToast(getContext().getString(R.string.remove_send_none));
            return;
        }
        List<MovingNewOrderRequestBody.Place> endPlaces = new ArrayList<>();
        for (int i = 0; i < newNameList.size(); i++) {
            // Reads destination i from the row view the layout manager has placed at position i,
            // so every row root must be a ShippingAddressView and each position must have a
            // laid-out view.
            ShippingAddressView view = (ShippingAddressView) ((LinearLayoutManager) addressRecycler.getLayoutManager()).findViewByPosition(i);
            NewName newName = view.getNewName();
            // The first incomplete destination aborts the whole submit; no partial order is sent.
            if (TextUtils.isEmpty(newName.getPhone()) || TextUtils.isEmpty(newName.getShortaddress())) {
                ToastUtils.showShortToast(getContext().getString(R.string.remove_send_error));
                return;
            }
            MovingNewOrderRequestBody.Place place = new MovingNewOrderRequestBody.Place.Bulider()
                    .setAddress(newName.getShortaddress())
                    .setConsignee(newName.getName())
                    .setPhone(newName.getPhone())
                    .setGps(newName.getLat()+","+newName.getLon())
                    .create();
            endPlaces.add(place);
        }
        // The trimmed remark is sent in the bakstr1 field.
        String remark = remarkEdit.getText().toString().trim();
        MovingNewOrderRequestBody movingOrderRequestBody = new MovingNewOrderRequestBody.Builder()
                .setBookDate(sendTime)
                .setStartPlace(startPlace)
                .setEndPlace(endPlaces)
                .setBakstr1(remark)
                .setCallbackPhone("")
                .setCallDate(DateUtils.formatNow(DateUtils.FORMAT_DATE_TIME))//下单时间
                .setCustomerName(startName.getName())
                .setCustomerPhone(startName.getPhone())
                .setStartGps(startName.getLat()+","+startName.getLon())
                .setOrderSource(1)
                .create();
        // The throttle runs only after every check passes, so incomplete forms that are rejected
        // never update lastSubmitTime.
        if (!checkSubmitInterval()) {
            ToastUtils.showShortToast(context.getString(R.string.common_order_repeatedly));
            return;
        }
        MovingOrderApi movingApi = new MovingOrderApi();
        movingApi.createMovingOrder(movingOrderRequestBody, new BaseStateSubscriber<MovingNewOrderBean>(context, true) {
            @Override
            public void onSuccess(MovingNewOrderBean movingNewOrderBean) {
                // A response flagged unsuccessful only shows the server's message and leaves the
                // form as filled in.
                if (movingNewOrderBean.isSuccess()) {
                    // Copies the returned order into the bean the detail screen takes; the date
                    // fields become strings by concatenation with an empty string.
                    RemoverOderListBean removerOrder = new RemoverOderListBean();
                    removerOrder.setBakstr1(movingNewOrderBean.getBakstr1());
                    removerOrder.setBookDate("" + movingNewOrderBean.getBookDate());
                    removerOrder.setCallDate("" + movingNewOrderBean.getCallDate());
                    removerOrder.setCustomerName(movingNewOrderBean.getCustomerName());
                    removerOrder.setCallbackPhone(movingNewOrderBean.getCallbackPhone());
                    removerOrder.setCustomerPhone(movingNewOrderBean.getCustomerPhone());
                    removerOrder.setOrderId(movingNewOrderBean.getOrderId());
                    removerOrder.setStatus(movingNewOrderBean.getStatus());
                    removerOrder.setUpdateDate("" + movingNewOrderBean.getUpdateDate());
                    removerOrder.setTotalPrice(movingNewOrderBean.getTotalPrice());
                    removerOrder.setStartPlace(movingNewOrderBean.getStartPlace());
                    removerOrder.setUserCouponsList(movingNewOrderBean.getUserCouponsList());
                    removerOrder.setBakstr3(movingNewOrderBean.getBakstr3());
                    removerOrder.setBakstr4(movingNewOrderBean.getBakstr4());
                    removerOrder.setBakstr5(movingNewOrderBean.getBakstr5());
                    removerOrder.setEndPlace(movingNewOrderBean.getEndPlace());
                    // The listener is notified before the detail screen is started and before the
                    // form is reset.
                    if (submitSuccessListener != null) {
                        submitSuccessListener.submitSuccess();
                    }
                    //跳转到搬家订单详情页面
                    Intent intent = new Intent(getContext(), RemoveOrderDetailActivity.class);
                    intent.putExtra("remover_info", removerOrder);
                    context.startActivity(intent);
                    // Resets destinations and remark after navigating away.
                    initAddressList();
                } else {
                    ToastUtils.showShortToast(movingNewOrderBean.getMessage());
                }
            }
        });
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setSubmitmoveOrderSuccess(SubmitSuccessListener l) {
        this.submitSuccessListener = l;
    }

    public interface SubmitSuccessListener {
        void submitSuccess();
    }
}
