/*
 * Turns the application form into an electronic-invoice form by hiding the remark fields, setting
 * an email input type and showing an electronic-invoice hint. Submitting builds a request from the
 * form, the account phone, the amount and the joined order ids. The request is then validated and
 * the confirm dialog is shown. Confirming sends the request, opens the detail screen for the new
 * invoice and finishes the host activity with RESULT_OK. When an invoice id is present,
 * getInvoiceInfo prefills the form and the email from the server.
 */
package com.torretro.brarolin.module.invoice.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.model.vo.requestbody.InvoiceElectronRequestBody;
import com.torretro.brarolin.model.vo.result.InvoiceOldInfoResultBean;
import com.torretro.brarolin.model.vo.result.InvoiceResultBean;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceActivity;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceDetailActivity;

import brarolin.dz.business.core.config.AccountManager;

import java.util.ArrayList;

public class ElectronInvoiceFragment extends BaseInvoiceFragment {

    private InvoiceElectronRequestBody electronRequest;

    /**
     * Stores the arguments under the keys BaseInvoiceFragment.onCreate reads. The id may be null,
     * which makes the base ask the host activity for earlier invoices instead.
     */
    public static BaseInvoiceFragment newInstance(double money, ArrayList<String> orderIds, INVOICE_TYPE type, String id) {
        BaseInvoiceFragment fragment = new ElectronInvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INVOICE_ORDERS", orderIds);
        bundle.putDouble("INVOICE_MONEY", money);
        bundle.putSerializable("INVOICE_TYPE", type);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only delegates; the layout, binding and setup all come from the base class.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void setupInvoiceInfo() {
        super.setupInvoiceInfo();
        receiptHint.setText(getString(R.string.invoice_electron_hint));
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The remark is hidden here, yet onSubmitClick still reads its content into the request.
        remarkEdit.setVisibility(View.GONE);
        remarkLine.setVisibility(View.GONE);
    }

    @Override
    public void getInvoiceInfo() {
        InvoiceApi api = new InvoiceApi();
        api.getInvoiceDetail(invoiceId, new BaseStateSubscriber<InvoiceOldInfoResultBean>(getContext(), true) {
            @Override
            public void onSuccess(InvoiceOldInfoResultBean resultBean) {

                // A null result is ignored and leaves the form as it was.
                if (resultBean == null) return;
                fillInvoiceInfo(resultBean);
                emailEdit.setText(resultBean.getEmail());
                // After prefilling, the email field is enabled so the user can edit the loaded
                // address.
                emailEdit.setEnabled(true);
            }
        });
    }

    @Override
    protected void submitInvoice() {
        // The request is built by onSubmitClick. The confirm dialog that leads here only opens
        // after checkConfig passes.
        if (electronRequest == null) return;
        InvoiceApi api = new InvoiceApi();
        api.applyElectronInvoice(electronRequest, new BaseStateSubscriber<InvoiceResultBean>() {
            @Override
            public void onSuccess(InvoiceResultBean resultBean) {
                if (resultBean == null) return;
                // Opens the detail screen with the returned id and the current type, then reports
                // RESULT_OK to the caller and closes the host activity.
                InvoiceDetailActivity.start(ElectronInvoiceFragment.this.getContext(), resultBean.getId(), invoiceType);
                ElectronInvoiceFragment.this.getActivity().setResult(Activity.RESULT_OK);
                ElectronInvoiceFragment.this.getActivity().finish();
            }
        });
    }

    @Override
    protected void onSubmitClick() {
        // When hosted by InvoiceActivity and it reports an empty id, the id is blanked so the
        // request carries none. Otherwise the stored invoiceId is sent.
        String id = invoiceId;
        if (getActivity() instanceof InvoiceActivity) {
            boolean onRetry = ((InvoiceActivity) getActivity()).isIdEmpty();
            id = onRetry ? "" : invoiceId;
        }
        electronRequest = new InvoiceElectronRequestBody.Builder()
                .setPhone(AccountManager.getInstance().getPhone())
                .setMoney(money)
                .setOrderIds(getOrders())
                .setInvoiceType(invoiceInfoView.getInvoiceType())
                .setCompanyName(invoiceInfoView.getInvoiceName())
                .setTaxpayerId(invoiceInfoView.getTaxpayerId())
                .setCompanyAddress(invoiceInfoView.getCompanyAddress())
                .setCompanyPhone(invoiceInfoView.getCompanyPhone())
                .setAccountBank(invoiceInfoView.getAccountBank())
                .setCompanyAccount(invoiceInfoView.getCompanyAccount())
                .setInvoiceDesc(remarkEdit.getContent())
                .setEmail(emailEdit.getText().toString().trim())
                .setId(id)
                .build();

        // A failed check returns before the dialog opens, so nothing is submitted.
        if (!electronRequest.checkConfig()) return;

        showConfirmDialog(getString(R.string.dialog_message_submit_invoice));
    }


}
