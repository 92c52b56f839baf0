/*
 * Collects a complaint about an order and sends it. Four category rows work as toggles: each keeps
 * a Boolean flag and adds or removes a fixed label in selectedItems, and it also swaps its colors
 * and backgrounds. Confirm needs at least one category or some free text. It then builds
 * selectedText from the labels plus the text and calls submitComplaint. That method sends the
 * complaint for the intent's "orderId" through OrderApi and, on success, returns RESULT_OK and
 * closes.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV2;
import brarolin.dz.base.util.ColorUtil;
import com.ixdevan.util.ToastUtil;

import java.util.ArrayList;

public class ComplaintsActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private LinearLayout llUnlicensedCab, llDetour, llMultiCharge, llBehaveBadly;
    private ImageView ivUnlicensedCab, ivDetour, ivMultiCharge, ivBehaveBadly;
    private TextView tvUnlicensedCab, tvDetour, tvMultiCharge, tvBehaveBadly;
    private EditText etComplainContent;
    private Button btConfirmComplain;
    private String complainContent;
    /**
     * Each flag pairs with one row. The flag chooses add or remove, so a label appears in
     * selectedItems at most once.
     */
    private Boolean unlicensedCabSelected = false;
    private Boolean detourSelected = false;
    private Boolean multiChargeSelected = false;
    private Boolean behaveBadlySelected = false;
    /**
     * Kept in tap order, and each label ends with a space so the labels can be joined with an
     * empty separator.
     */
    private ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * Only assigned on confirm, just before submitComplaint reads it.
     */
    private String selectedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);
        setCustomerTitleBar(new TitleBarV2(this));
        setHeaderLeftTitle(getString(R.string.common_complaint));

        initViews();
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews() {
        llUnlicensedCab = (LinearLayout) findViewById(R.id.ll_unlicensed_cab);
        llDetour = (LinearLayout) findViewById(R.id.ll_detour);
        llMultiCharge = (LinearLayout) findViewById(R.id.ll_multi_charge);
        llBehaveBadly = (LinearLayout) findViewById(R.id.ll_behave_badly);
        ivUnlicensedCab = (ImageView) findViewById(R.id.iv_unlicensed_cab);
        llUnlicensedCab.setOnClickListener(this);
        ivDetour = (ImageView) findViewById(R.id.iv_detour);
        llDetour.setOnClickListener(this);
        ivMultiCharge = (ImageView) findViewById(R.id.iv_multi_charge);
        llMultiCharge.setOnClickListener(this);
        ivBehaveBadly = (ImageView) findViewById(R.id.iv_behave_badly);
        llBehaveBadly.setOnClickListener(this);

        tvUnlicensedCab = (TextView) findViewById(R.id.tv_unlicensed_cab);
        tvDetour = (TextView) findViewById(R.id.tv_detour);
        tvMultiCharge = (TextView) findViewById(R.id.tv_multi_charge);
        tvBehaveBadly = (TextView) findViewById(R.id.tv_behave_badly);

        etComplainContent = (EditText) findViewById(R.id.et_complain_content);
        btConfirmComplain = (Button) findViewById(R.id.bt_confirm_complain);
        btConfirmComplain.setOnClickListener(this);
    }

    private void submitComplaint() {
        // With no intent or an empty "orderId" the screen closes without sending anything and sets
        // no result.
        if (getIntent() == null) {
            finish();
            return;
        }
        String orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        // Only the success callback is overridden here, so the toast, RESULT_OK and finish happen
        // only when the request succeeds.
        new OrderApi().complain(orderId, selectedText, new BaseStateSubscriber<DZBaseResponse>(this, true) {
            @Override
            public void onSuccess(DZBaseResponse response) {
                ToastUtil.show("投诉成功");
                // RESULT_OK tells the activity that started this screen for a result that a
                // complaint was filed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.ll_unlicensed_cab:
                // All four rows follow this pattern: when unselected, add the label, use white
                // text and the selected backgrounds, and set the flag; when selected, undo each
                // step.
                if (!unlicensedCabSelected) {
                    selectedItems.add("黑车 ");
                    tvUnlicensedCab.setTextColor(ColorUtil.getColor(R.color.white));
                    ivUnlicensedCab.setBackgroundResource(R.drawable.new_non_transparent);
                    llUnlicensedCab.setBackgroundResource(R.drawable.bg_layout_shape2);
                    unlicensedCabSelected = true;
                } else {
                    // remove(Object) drops the first equal string, which is the only copy because
                    // of the flag check.
                    selectedItems.remove("黑车 ");
                    tvUnlicensedCab.setTextColor(ColorUtil.getColor(R.color.black));
                    ivUnlicensedCab.setBackgroundResource(R.drawable.new_unchoosed);
                    llUnlicensedCab.setBackgroundResource(R.drawable.shape_nowcar_et);
                    unlicensedCabSelected = false;
                }
                break;
            case R.id.ll_detour:
                if (!detourSelected) {
                    selectedItems.add("绕路 ");
                    tvDetour.setTextColor(ColorUtil.getColor(R.color.white));
                    ivDetour.setBackgroundResource(R.drawable.new_non_transparent);
                    llDetour.setBackgroundResource(R.drawable.bg_layout_shape2);
                    detourSelected = true;
                } else {
                    selectedItems.remove("绕路 ");
                    tvDetour.setTextColor(ColorUtil.getColor(R.color.black));
                    ivDetour.setBackgroundResource(R.drawable.new_unchoosed);
                    llDetour.setBackgroundResource(R.drawable.shape_nowcar_et);
                    detourSelected = false;
                }
                break;
            case R.id.ll_multi_charge:
                if (!multiChargeSelected) {
                    selectedItems.add("多收费 ");
                    tvMultiCharge.setTextColor(ColorUtil.getColor(R.color.white));
                    ivMultiCharge.setBackgroundResource(R.drawable.new_non_transparent);
                    llMultiCharge.setBackgroundResource(R.drawable.bg_layout_shape2);
                    multiChargeSelected = true;
                } else {
                    selectedItems.remove("多收费 ");
                    tvMultiCharge.setTextColor(ColorUtil.getColor(R.color.black));
                    ivMultiCharge.setBackgroundResource(R.drawable.new_unchoosed);
                    llMultiCharge.setBackgroundResource(R.drawable.shape_nowcar_et);
                    multiChargeSelected = false;
                }
                break;
            case R.id.ll_behave_badly:
                if (!behaveBadlySelected) {
                    selectedItems.add("态度恶劣 ");
                    tvBehaveBadly.setTextColor(ColorUtil.getColor(R.color.white));
                    ivBehaveBadly.setBackgroundResource(R.drawable.new_non_transparent);
                    llBehaveBadly.setBackgroundResource(R.drawable.bg_layout_shape2);
                    behaveBadlySelected = true;
                } else {
                    selectedItems.remove("态度恶劣 ");
                    tvBehaveBadly.setTextColor(ColorUtil.getColor(R.color.black));
                    ivBehaveBadly.setBackgroundResource(R.drawable.new_unchoosed);
                    llBehaveBadly.setBackgroundResource(R.drawable.shape_nowcar_et);
                    behaveBadlySelected = false;
                }
                break;
            case R.id.bt_confirm_complain:
                // The free text is read only on confirm, so edits made after a tap on a category
                // still count.
                complainContent = etComplainContent.getText().toString();
                // With no category and empty text, a toast asks for input and nothing is sent.
                if (!unlicensedCabSelected && !detourSelected && !multiChargeSelected && !behaveBadlySelected
                        && TextUtils.isEmpty(complainContent)) {
                    ToastUtil.show("请选择或填写您的投诉内容");
                } else if (unlicensedCabSelected || detourSelected || multiChargeSelected || behaveBadlySelected
                                || !complainContent.equals("")) {
                    // The free text goes after the category labels.
                    selectedText = TextUtils.join("", selectedItems) + complainContent;
                    // Example: tapping the detour row and then the overcharge row, with free text
                    // "late", gives the detour label, a space, the overcharge label, a space, then
                    // "late".
                    submitComplaint();
                }
                break;
        }
    }
}
