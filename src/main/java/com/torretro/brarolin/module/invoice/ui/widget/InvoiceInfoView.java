/*
 * The company-invoice header block holds name, taxpayer id, description, amount and apply-date
 * fields, an optional type selector, and four company details kept only as fields. Those four
 * details come from the chained setters or from InvoiceMoreInfoActivity. openMoreInfo registers
 * this view as a result listener on the host and launches that screen with request code 1, and
 * onActivityResultReceived unregisters it and copies four extras back. The editable flag, true
 * after construction, controls the name and taxpayer fields and how an empty taxpayer id is shown.
 * getInvoiceType and setInvoiceType only act after inflateTypeSelector; before that getInvoiceType
 * returns -1.
 */
package com.torretro.brarolin.module.invoice.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceMoreInfoActivity;
import com.torretro.brarolin.module.user.ui.widget.CommonJmpView;

import brarolin.dz.base.ui.widget.edittext.ClearEditText;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

public class InvoiceInfoView extends LinearLayout implements View.OnClickListener, ActivityResultListener {

    /**
     * This is the host used for more-info; the button only works when the host is a
     * BaseEventActivity.
     */
    private Context context;

    /**
     * The type selector stub is inflated only by inflateTypeSelector; a ViewStub removes itself
     * after inflating, so a second call would throw.
     */
    private ViewStub typeStub;

    private boolean editable;//是否可以填写

    private TextView nameTitle;
    private ClearEditText nameEdit;

    private TextView taxpayerIdTitle;
    private ClearEditText taxpayerIdEdit;

    private TextView descTitle;
    private ClearEditText descEdit;

    private TextView moneyTitle;
    private TextView moneyView;

    private LinearLayout timeLayout;
    private TextView timeTitle;
    private ClearEditText timeEdit;

    private ImageView lineTimeView;

    private CommonJmpView moreButton;

    /**
     * These company details have no on-screen field here. They stay null until a setter or a
     * more-info result fills them, and the getters return them exactly as stored.
     */
    private String companyAddress;
    private String companyPhone;
    private String companyAccount;
    private String accountBank;

    //供选择类型时候使用
    RadioButton companyRadio;
    RadioButton otherRadio;

    public InvoiceInfoView(Context context) {
        this(context, null);
    }

    public InvoiceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_invoice_info, this, true);

        initViews();
    }

    private void initViews() {
        typeStub = (ViewStub) findViewById(R.id.vs_invoice_head);

        nameTitle = (TextView) findViewById(R.id.tv_name_title);
        nameEdit = (ClearEditText) findViewById(R.id.et_name);

        taxpayerIdTitle = (TextView) findViewById(R.id.tv_id_title);
        taxpayerIdEdit = (ClearEditText) findViewById(R.id.et_id);

        descTitle = (TextView) findViewById(R.id.tv_desc_title);
        descEdit = (ClearEditText) findViewById(R.id.et_des);

        moneyTitle = (TextView) findViewById(R.id.tv_money_title);
        moneyView = (TextView) findViewById(R.id.tv_money);

        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        timeTitle = (TextView) findViewById(R.id.tv_time_title);
        timeEdit = (ClearEditText) findViewById(R.id.et_time);

        lineTimeView = (ImageView) findViewById(R.id.iv_line_time);

        moreButton = (CommonJmpView) findViewById(R.id.btn_info_more);
        moreButton.setOnClickListener(this);
        moreButton.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        // The description field is always read-only and has no clear icon.
        descEdit.setEnabled(false);
        descEdit.setShowIcon(false);
        // The apply date defaults to the current time, and setApplyDate also locks the field.
        setApplyDate(DateUtils.formatNow(DateUtils.FORMAT_CN_DATE_TIME_MINUTE));

        // The flag is set directly instead of through setEditable, so the name and taxpayer fields
        // keep the layout's enabled state and clear icon.
        editable = true;
    }

    /**
     * This is chainable. The clear icon on both fields is turned off whether or not editing is
     * allowed. Call it before setTaxpayerId, which reads the flag.
     */
    public InvoiceInfoView setEditable(boolean editable) {
        this.editable = editable;
        nameEdit.setEnabled(editable);
        nameEdit.setShowIcon(false);
        taxpayerIdEdit.setEnabled(editable);
        taxpayerIdEdit.setShowIcon(false);
        return this;
    }

    public InvoiceInfoView setName(String name) {
        // An empty name is shown as one space, so getInvoiceName then returns " " rather than "".
        nameEdit.setText(TextUtils.isEmpty(name) ? " " : name);
        return this;
    }

    public InvoiceInfoView setTaxpayerId(String taxpayerId) {
        // 如果拿到税号是空，可编辑的，显示hint，不可编辑，显示空格
        taxpayerIdEdit.setText(TextUtils.isEmpty(taxpayerId) ? (editable ? "" : " ") : taxpayerId);
        return this;
    }


    public InvoiceInfoView setTotalAmount(String totalAmount) {
        moneyView.setText(totalAmount+"");
        return this;
    }

    public InvoiceInfoView setApplyDate(String applyDate) {
        // An empty date is shown as one space, and the field is disabled on every call.
        timeEdit.setText(TextUtils.isEmpty(applyDate) ? " " : applyDate);
        timeEdit.setEnabled(false);
        timeEdit.setShowIcon(false);
        return this;
    }

    /**
     * Hides the date row together with its divider line.
     */
    public void hideTimeRow() {
        timeLayout.setVisibility(View.GONE);
        lineTimeView.setVisibility(View.GONE);
    }

    public void showDividers() {
        findViewById(R.id.line_one).setVisibility(VISIBLE);
        findViewById(R.id.line_two).setVisibility(VISIBLE);
        findViewById(R.id.line_three).setVisibility(VISIBLE);
        findViewById(R.id.line_four).setVisibility(VISIBLE);
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public InvoiceInfoView setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
        return this;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public InvoiceInfoView setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
        return this;
    }

    public String getCompanyAccount() {
        return companyAccount;
    }

    public InvoiceInfoView setCompanyAccount(String companyAccount) {
        this.companyAccount = companyAccount;
        return this;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public InvoiceInfoView setAccountBank(String accountBank) {
        this.accountBank = accountBank;
        return this;
    }

    public String getInvoiceName(){
        return nameEdit.getText().toString();
    }

    public String getTaxpayerId(){
        return taxpayerIdEdit.getText().toString();
    }

    public String getTotalAmoun(){
        return moneyView.getText().toString();
    }

    public String getInvoiceDes(){
        return descEdit.getText().toString();
    }

    //selector
    public void inflateTypeSelector() {
        // The layout for the stub is chosen at runtime. Company is checked by default, so
        // getInvoiceType returns 1 until the other option is picked.
        typeStub.setLayoutResource(R.layout.view_invoice_type);
        typeStub.inflate();

        companyRadio = (RadioButton) findViewById(R.id.rb_company);
        otherRadio = (RadioButton) findViewById(R.id.rb_other);

        companyRadio.setChecked(true);
    }

    public int getInvoiceType() {
        // The result is 1 when companyRadio is checked and 0 when otherRadio is; the later test
        // wins, so it is 0 if both report checked.
        int type = -1;
        //判断一下是否调用了初始化selector的方法，否则这两个控件可能为null
        if (companyRadio == null || otherRadio == null) {
            return type;
        }
        if (companyRadio.isChecked()) {
            type = 1;
        }
        if (otherRadio.isChecked()) {
            type = 0;
        }
        return type;
    }

    public InvoiceInfoView setInvoiceType(int type) {
        // Values other than 1 and 0, or calls before inflateTypeSelector, change nothing.
        switch (type) {
            case 1:
                if (companyRadio != null) {
                    companyRadio.setChecked(true);
                }
                break;
            case 0:
                if (otherRadio != null) {
                    otherRadio.setChecked(true);
                }
                break;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_info_more:
                openMoreInfo();
                break;
        }
    }

    private void openMoreInfo() {
        // The listener is added before launch so the result reaches onActivityResultReceived;
        // request code 1 matches the case handled there. In any other context the click does
        // nothing.
        if (context instanceof BaseEventActivity) {
            ((BaseEventActivity) context).addListener(this);
            InvoiceMoreInfoActivity.start((Activity) context,
                    1,
                    editable, companyAddress, companyPhone, companyAccount, accountBank);
        }
    }

    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // The listener is removed on every result, whatever the code, so each launch registers it
        // again.
        if (context instanceof BaseEventActivity) {
            ((BaseEventActivity) context).unregisterEvent(this);
        }
        switch (requestCode) {
            case 1:
                // A null intent keeps the previous four values and still reports the result as
                // handled.
                if (data == null) return true;
                // getStringExtra returns null for a missing extra, so an absent key clears the
                // stored value.
                companyAccount = data.getStringExtra("companyAccount");
                companyPhone = data.getStringExtra("companyPhone");
                companyAddress = data.getStringExtra("companyAddress");
                accountBank = data.getStringExtra("accountBank");
                break;
            default:
                return false;
        }
        return true;
    }
}
