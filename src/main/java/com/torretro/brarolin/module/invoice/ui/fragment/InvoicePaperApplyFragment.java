/*
 * Builds the paper-invoice application form on top of the shared invoice fragment by inflating a
 * recipient block, optionally prefilling it from an earlier invoice, and turning the form into a
 * request on submit. onSubmitClick gathers the header values from invoiceInfoView, the recipient
 * fields and the account phone into requestBody. If checkConfig rejects the body it stops there;
 * otherwise it shows a confirmation dialog. submitInvoice later sends that stored body, and on
 * success opens the detail screen and closes the host activity with RESULT_OK. requestBody is the
 * only state shared between the two steps, so submitInvoice does nothing until a submit click has
 * built one.
 */
package com.torretro.brarolin.module.invoice.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.model.vo.requestbody.InvoicePaperRequestBody;
import com.torretro.brarolin.model.vo.result.InvoiceOldInfoResultBean;
import com.torretro.brarolin.model.vo.result.InvoiceResultBean;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceActivity;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceDetailActivity;
import com.torretro.brarolin.module.invoice.ui.widget.CommonEditView;

import java.util.ArrayList;

import brarolin.dz.business.core.config.AccountManager;

public class InvoicePaperApplyFragment extends BaseInvoiceFragment {

    /**
     * Recipient widgets are bound in setupInvoiceInfo and stay null until it has run, so both the
     * prefill callback and onSubmitClick depend on that call happening first.
     */
    private CommonEditView receiverView;// 收件人姓名
    private CommonEditView receiverPhoneView;// 收件人手机
    private CommonEditView addressView;// 收件人地址
    private CommonEditView areaView; // 地区、省市
    private CommonEditView zipCodeView; //邮政编码

    /**
     * Assigned on each submit click before validation and read by submitInvoice; it is null until
     * the first click.
     */
    private InvoicePaperRequestBody requestBody;

    /**
     * Arguments are stored under fixed string keys; the amount is a double and the type is stored
     * as a Serializable enum.
     */
    public static BaseInvoiceFragment newInstance(double money, ArrayList<String> orderIds
            , INVOICE_TYPE type, String id) {
        BaseInvoiceFragment fragment = new InvoicePaperApplyFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("INVOICE_ORDERS", orderIds);
        args.putDouble("INVOICE_MONEY", money);
        args.putSerializable("INVOICE_TYPE", type);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupInvoiceInfo() {
        super.setupInvoiceInfo();
        // The recipient fields are in the base layout's stub, which only this form inflates.
        View receiptInfo = ((ViewStub) ((View) receiptHint.getParent()).findViewById(R.id.vs_receipt_info)).inflate();
        receiverView = (CommonEditView) receiptInfo.findViewById(R.id.et_name_paper);
        receiverPhoneView = (CommonEditView) receiptInfo.findViewById(R.id.et_phone_paper);
        areaView = (CommonEditView) receiptInfo.findViewById(R.id.et_city_paper);
        addressView = (CommonEditView) receiptInfo.findViewById(R.id.et_addr_paper);
        zipCodeView = (CommonEditView) receiptInfo.findViewById(R.id.et_zip_code_paper);
        // The recipient phone uses the phone input type, so the keyboard offers digits and phone
        // symbols.
        receiptHint.setText(getString(R.string.invoice_email_hint));
        receiverPhoneView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void getInvoiceInfo() {
        InvoiceApi api = new InvoiceApi();
        // Looks up the earlier invoice by invoiceId so its header and recipient values can be
        // reused.
        api.queryInvoiceInfo(invoiceId, new BaseStateSubscriber<InvoiceOldInfoResultBean>(getContext(), true) {
            @Override
            public void onSuccess(InvoiceOldInfoResultBean invoiceResultBean) {
                // A null result leaves every field as the layout set it.
                if (invoiceResultBean == null) return;
                fillInvoiceInfo(invoiceResultBean);

                // Recipient values are written after the shared invoice fields; each setContent
                // call also switches the field's clear icon off.
                receiverView.setContent(invoiceResultBean.getReceiver(), true);
                receiverPhoneView.setContent(invoiceResultBean.getReceiverPhone(), true);
                addressView.setContent(invoiceResultBean.getReceiverAddress(), true);
                zipCodeView.setContent(invoiceResultBean.getZipCode(), true);
                areaView.setContent(invoiceResultBean.getArea(), true);
            }
        });
    }

    @Override
    protected void submitInvoice() {
        // Nothing is sent unless onSubmitClick has built a body.
        if (requestBody == null) return;
        InvoiceApi api = new InvoiceApi();
        api.applyPaperInvoice(requestBody, new BaseStateSubscriber<InvoiceResultBean>() {
            @Override
            public void onSuccess(InvoiceResultBean resultBean) {
                // Opens the detail screen for the id returned by the server, then reports
                // RESULT_OK to the host and finishes it.
                InvoiceDetailActivity.start(getContext(), resultBean.getId(), invoiceType);

                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onSubmitClick() {
        String id;
        // When the host is InvoiceActivity and it reports its id as empty, the request carries ""
        // instead of invoiceId; any other host always sends invoiceId.
        if (getActivity() instanceof InvoiceActivity) {
            id = ((InvoiceActivity) getActivity()).isIdEmpty() ? "" : invoiceId;
        } else {
            id = invoiceId;
        }

        // The invoice count is fixed at 1. The company address, phone, account and bank are the
        // values last stored in invoiceInfoView by its setters or by the more-info result, and
        // they are null if neither has run. The invoice type is -1 when the type selector was
        // never inflated.
        requestBody = new InvoicePaperRequestBody.Builder()
                .setPhone(AccountManager.getInstance().getPhone())
                .setMoney(money)
                .setInvoiceNum(1)
                .setOrderIds(getOrders())
                .setInvoiceType(invoiceInfoView.getInvoiceType())
                .setCompanyName(invoiceInfoView.getInvoiceName())
                .setTaxpayerId(invoiceInfoView.getTaxpayerId())
                .setCompanyAddress(invoiceInfoView.getCompanyAddress())
                .setCompanyPhone(invoiceInfoView.getCompanyPhone())
                .setAccountBank(invoiceInfoView.getAccountBank())
                .setCompanyAccount(invoiceInfoView.getCompanyAccount())
                .setReceiver(receiverView.getContent())
                .setReceiverPhone(receiverPhoneView.getContent())
                .setArea(areaView.getContent())
                .setAddress(addressView.getContent())
                .setZipCode(zipCodeView.getContent())
                .setInvoiceDesc(remarkEdit.getContent()) //备注
                .setId(id)
                .build();
        // On a failed check no dialog appears, but requestBody still holds the rejected body.
        if (!requestBody.checkConfig()) return;

        showConfirmDialog(getString(R.string.dialog_message_submit_invoice));
    }
}
