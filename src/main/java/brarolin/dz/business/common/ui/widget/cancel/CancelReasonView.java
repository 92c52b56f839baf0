/*
 * Lets the user choose why an order is being cancelled and submits that choice. Reason strings
 * come from AppConfigManager (the enterprise or the personal text config) and fill a two-column
 * grid with the first reason preselected; tapping a reason selects only it. Tapping the "other"
 * text swaps the grid for a free-text panel, and Done or Enter copies the typed text back;
 * non-empty text clears the grid selection. Commit needs setOrderId first and either a grid reason
 * or other text; a selected grid reason takes precedence over the other text. After a successful
 * OrderApi.cancelOrder it toasts and calls dismiss, which a subclass such as CancelReasonDialog
 * overrides.
 */
package brarolin.dz.business.common.ui.widget.cancel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.keyboard.KeyboardRootLayout;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.picker.BasePickerView;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.business.R;
import brarolin.dz.business.common.api.OrderApi;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.common.ui.widget.cancel.adapter.CancelReasonAdapter;
import brarolin.dz.business.common.ui.widget.cancel.model.CancelReason;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.util.ArrayList;

/**
 * 取消原因
 */
public class CancelReasonView extends BasePickerView implements View.OnClickListener {

    private KeyboardRootLayout keyboardRoot;
    private LinearLayout contentLayout;
    private LinearLayout otherLayout;
    private ImageView closeIcon;
    private RecyclerView reasonList;
    private EditText otherInput;
    private Button commitButton;
    private TextView otherText;
    private TextView fontCount;
    private boolean nearLimit;
    private CancelReasonAdapter adapter;
    /**
     * Cached by getSelectStr and reset to an empty string by clearSelection, so it can still hold
     * an old value when no item is selected.
     */
    private String selectedReason;
    /**
     * Mirrors whichever of the input field or the "other" label was shown last, as copied by
     * showOtherInput and showOtherText.
     */
    private String otherReason;
    private ArrayList<CancelReason> reasons = new ArrayList<>();
    private String orderId;
    /**
     * 退款提醒提示
     */
    protected boolean refundNotice = false;
    /**
     * 是否是企业行程
     */
    protected boolean enterprise = false;


    public CancelReasonView(Context context, boolean enterprise) {
        super(context);
        this.enterprise = enterprise;
        LayoutInflater.from(context).inflate(R.layout.view_cancel_reason, container);
        initViews();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Called by the adapter with the tapped item's position.
     */
    private final CancelReasonAdapter.OnReasonClickListener reasonSelectListener = this::selectReason;

    /**
     * Clears every flag and sets only the tapped one, so at most one grid reason is selected. The
     * typed other text is kept but greyed out; on submit the grid reason wins over it.
     */
    private void selectReason(int position) {
        for (int i = 0; i < reasons.size(); i++) {
            reasons.get(i).setSelect(false);
        }
        reasons.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(otherReason)) {
            otherText.setTextColor(ColorUtil.getColor(R.color.color_A5A6AB));
        }
    }

    private void initViews() {
        keyboardRoot = (KeyboardRootLayout) findView(R.id.ll_cancel_parent);
        contentLayout = (LinearLayout) findView(R.id.ll_cancel_content);
        otherLayout = (LinearLayout) findView(R.id.ll_cancel_orther);
        closeIcon = (ImageView) findView(R.id.iv_close);
        reasonList = (RecyclerView) findView(R.id.rv_cancel_reason_list);
        otherInput = (EditText) findView(R.id.et_cancel_orther);
        commitButton = (Button) findView(R.id.btnCommmitCancel);
        otherText = (TextView) findView(R.id.tv_cancel_orther);
        fontCount = (TextView) findView(R.id.tv_edittext_font_count);
        otherText.setOnClickListener(this);
        keyboardRoot.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        reasonList.setLayoutManager(new GridLayoutManager(context, 2));
        // Two columns with 24dp gaps between items and none on the outer edges.
        reasonList.addItemDecoration(new GridSpacingDecoration(2, DisplayUtil.dpToPx(context, 24.0F), false));

        adapter = new CancelReasonAdapter(context, reasonSelectListener);
        reasonList.setAdapter(adapter);

        String[] cancelReason;
        if (enterprise) {
            cancelReason = AppConfigManager.getInstance().getEnterpriseTextConfig().getCancelReason();
        } else {
            cancelReason = AppConfigManager.getInstance().getPersonalTextConfig().getCancelReason();
        }
        for (int i = 0; i < cancelReason.length; i++) {
            // Only index 0 starts selected; with an empty config array nothing is selected and
            // commit then needs other text.
            reasons.add(new CancelReason(cancelReason[i], i == 0));
        }
        adapter.setDatas(reasons, true);
        setupInputListeners();
    }

    private void setupInputListeners() {
        otherInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The counter shows the current length out of 50, e.g. typing 12 characters shows
                // 12/50.
                fontCount.setText(s.length() + "/50");
                if (s.length() == 49) {
                    nearLimit = true;
                }
                if (s.length() == 50 && nearLimit) {
                    nearLimit = false;
                }
            }


        });
        otherInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 软键盘
                if (event != null
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Goes on for the Done action, for a null event, or for the Enter key; any other
                // action is left to the system.
                if (actionId != EditorInfo.IME_ACTION_DONE && event != null && (event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                KeyboardUtil.hideKeyboard((View) otherInput);
                showOtherText();
                return true;

            }
        });
    }

    /**
     * Switches to the input panel and prefills it with the text already on the "other" label.
     */
    private void showOtherInput() {
        contentLayout.setVisibility(View.GONE);
        otherLayout.setVisibility(View.VISIBLE);
        otherReason = otherText.getText().toString();
        if (!TextUtils.isEmpty(otherReason)) {
            otherInput.setText(otherReason);
        } else {
            otherInput.setText("");
        }
    }

    /**
     * Switches back to the grid and copies the typed text onto the label; non-empty text deselects
     * every grid reason so the other text is what gets submitted.
     */
    private void showOtherText() {
        contentLayout.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        otherReason = otherInput.getText().toString();
        if (!TextUtils.isEmpty(otherReason)) {
            otherText.setText(otherReason);
            clearSelection();
        } else {
            otherText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Tapping the background only hides the keyboard.
        if (i == R.id.ll_cancel_parent) {
            KeyboardUtil.hideKeyboard((View) otherInput);
        } else if (i == R.id.iv_close) {
            KeyboardUtil.hideKeyboard((View) otherInput);
            dismiss();
        } else if (i == R.id.tv_cancel_orther) {
            KeyboardUtil.showKeyboard(otherInput);
            otherText.setTextColor(Color.parseColor("#383838"));
            showOtherInput();
        } else if (i == R.id.btnCommmitCancel) {
            // Without an order id the commit tap is ignored silently.
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            // Fails only when both the other text and the grid selection are empty; either one is
            // enough to submit.
            if (TextUtils.isEmpty(otherReason) && TextUtils.isEmpty(getSelectStr())) {
                ToastUtils.showShortToast("原因不能为空");
                return;
            }
            submitCancel();
        }
    }

    private void submitCancel() {
        OrderApi orderApi = new OrderApi();
        // The reason sent is the selected grid text if there is one, otherwise otherReason after
        // filterEmoji.
        orderApi.cancelOrder(this.orderId, TextUtils.isEmpty(getSelectStr()) ? filterEmoji(otherReason) : getSelectStr(), new HttpObserver<BaseResponse>(context, true) {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showShortToast(getOrderCancelToastMsg());
                // Only the success callback closes the view; it goes through dismiss(), so a
                // subclass's override runs.
                CancelReasonView.this.dismiss();
            }
        });
    }

    /**
     * The class matches the surrogate pair range from U+10000 to U+10FFFF plus lone surrogates, so
     * every character outside the Basic Multilingual Plane is removed, e.g. most emoji, while
     * emoji inside that plane remain. Within this class it is only called with non-empty other
     * text.
     */
    public static String filterEmoji(String source) {
        String reg = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]";
        return source.replaceAll(reg, "");
    }

    /**
     * The last selected item wins. With nothing selected it returns the cached selectedReason,
     * which is empty after clearSelection and null if nothing was ever selected.
     */
    private String getSelectStr() {
        for (int i = 0; i < reasons.size(); i++) {
            if (reasons.get(i).isSelected()) {
                selectedReason = reasons.get(i).getCancelReason();
            }
        }
        return selectedReason;
    }

    private void clearSelection() {
        selectedReason = "";
        for (int i = 0; i < reasons.size(); i++) {
            reasons.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消订单后的Toast显示信息
     */
    private String getOrderCancelToastMsg() {
        return refundNotice ? "订单已取消，预付款将原路退回" : "订单已取消";
    }

}
