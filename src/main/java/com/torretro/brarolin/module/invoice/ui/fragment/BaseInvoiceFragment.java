/*
 * Provides the skeleton for an invoice application form. It reads the amount, order ids, invoice
 * type and an optional invoice id from its arguments, then inflates a shared form layout. After
 * binding the views it sets up the info widget, caps the remark at 50 characters and loads
 * existing data. With an invoice id, the subclass fetches that invoice; without one, the hosting
 * InvoiceActivity is asked for its earlier invoice list. Tapping submit calls the subclass's
 * onSubmitClick, which can open the confirm dialog; confirming there dismisses it and calls
 * submitInvoice. fillInvoiceInfo copies a fetched result into the widget and the remark field.
 */
package com.torretro.brarolin.module.invoice.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.model.vo.result.InvoiceOldInfoResultBean;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceActivity;
import com.torretro.brarolin.module.invoice.ui.widget.CommonEditView;
import com.torretro.brarolin.module.invoice.ui.widget.InvoiceInfoView;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.edittext.ClearEditText;
import brarolin.dz.base.util.DecimalUtil;

import java.util.ArrayList;

public abstract class BaseInvoiceFragment extends Fragment implements View.OnClickListener {

    /**
     * The total amount stays 0 when no arguments were given, and getDouble also returns 0 for a
     * missing key.
     */
    protected double money;
    protected ClearEditText emailEdit;
    protected INVOICE_TYPE invoiceType;
    protected String invoiceId;
    protected CommonDialog confirmDialog;
    /**
     * Null if the arguments held no order list; getOrders iterates over it.
     */
    private ArrayList<String> orderIds;

    public LinearLayout submitLayout;
    public Button submitButton;
    public InvoiceInfoView invoiceInfoView;
    public TextView receiptHint;
    public CommonEditView remarkEdit;
    public ImageView remarkLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            money = bundle.getDouble("INVOICE_MONEY");
            orderIds = bundle.getStringArrayList("INVOICE_ORDERS");
            // Cast from Serializable; the result is null when the key is missing.
            invoiceType = (INVOICE_TYPE) bundle.getSerializable("INVOICE_TYPE");
            invoiceId = bundle.getString("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoice_base, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        emailEdit = (ClearEditText) rootView.findViewById(R.id.et_email);
        submitLayout = (LinearLayout) rootView.findViewById(R.id.ll_submit);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        invoiceInfoView = (InvoiceInfoView) rootView.findViewById(R.id.invoice_info);
        receiptHint = (TextView) rootView.findViewById(R.id.tv_receipt_hint);
        remarkEdit = (CommonEditView) rootView.findViewById(R.id.et_remark);
        remarkLine = (ImageView) rootView.findViewById(R.id.et_remark_line);

        // Only the submit button is wired here; onClick dispatches by view id.
        submitButton.setOnClickListener(this);
        // Data setup runs at the end of view binding, so every widget field is already set when
        // subclass hooks run.
        initData();
    }

    private void initData() {
        setupInvoiceInfo();
        setupRemarkWatcher();
        loadInvoiceInfo();
    }

    /**
     * Overridable; an override should call super so the type selector, the formatted amount and
     * the dividers are still set up.
     */
    protected void setupInvoiceInfo() {
        invoiceInfoView.inflateTypeSelector();
        invoiceInfoView.setTotalAmount(DecimalUtil.formatMoney(money));
        invoiceInfoView.hideTimeRow();
        invoiceInfoView.showDividers();
    }

    private void setupRemarkWatcher() {
        remarkEdit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence watchString, int start, int before, int count) {
                if (watchString == null) return;
                // When the trimmed text is longer than 50 characters, the field is replaced with
                // the first 50 characters from getContent and the cursor moves to the end of that
                // text.
                if (watchString.toString().trim().length() > 50) {
                    String sub = remarkEdit.getContent().substring(0, 50);
                    remarkEdit.getEditText().setText(sub);
                    remarkEdit.getEditText().setSelection(sub.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void loadInvoiceInfo() {
        // A non-empty id means a specific invoice is fetched by the subclass. Otherwise the list
        // comes from the host activity, and nothing is loaded when the host is any other activity.
        if (!TextUtils.isEmpty(invoiceId)) {
            getInvoiceInfo();
        } else {
            if (getActivity() instanceof InvoiceActivity) {
                ((InvoiceActivity) getActivity()).getInvoiceOldList();
            }
        }
    }

    protected void showConfirmDialog(String msg) {
        // The dialog is not cancelable, so the user must choose modify or confirm. It is kept in a
        // field so both handlers can dismiss it.
        confirmDialog = new CommonDialog.MessageDialogBuilder(getContext())
                .setTitle(getString(R.string.dialog_title_submit_confirm))
                .setMessage(msg)
                .setNegativeButton(getString(R.string.dialog_button_modify), this::onModifyClick)
                .setPositiveButton(getString(R.string.dialog_button_submit_confirm), this::onConfirmSubmitClick)
                .setCancelable(false)
                .show();
    }

    private void onModifyClick(View view) {
        confirmDialog.dismiss();
    }

    private void onConfirmSubmitClick(View view) {
        // The dialog is dismissed before the request starts, so it is already closed whatever the
        // request does.
        confirmDialog.dismiss();
        submitInvoice();
    }

    protected abstract void submitInvoice();

    public void fillInvoiceInfo(InvoiceOldInfoResultBean resultBean) {
        // setEditable(true) leaves the prefilled values open for the user to change before
        // submitting.
        invoiceInfoView.setEditable(true)
                .setInvoiceType(resultBean.getInvoiceType())
                .setName(resultBean.getCompanyName())
                .setTaxpayerId(resultBean.getTaxpayerId())
                .setCompanyAccount(resultBean.getCompanyAccount())
                .setCompanyAddress(resultBean.getCompanyAddress())
                .setCompanyPhone(resultBean.getCompanyPhone())
                .setAccountBank(resultBean.getAccountBank());
        remarkEdit.setContent(resultBean.getInvoiceDescription(), true);
    }

    public void setInvoiceId(String id) {
        this.invoiceId = id;
    }

    /**
     * 获取发票信息
     */
    public abstract void getInvoiceInfo();

    /**
     * Joins the order ids with commas and no spaces: ["A","B","C"] gives "A,B,C", and an empty
     * list gives "".
     */
    protected String getOrders() {
        String ret = "";
        for (String s : orderIds) {
            if (TextUtils.isEmpty(ret)) ret += s;
            else ret += "," + s;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            onSubmitClick();
        }
    }

    protected abstract void onSubmitClick();

}
