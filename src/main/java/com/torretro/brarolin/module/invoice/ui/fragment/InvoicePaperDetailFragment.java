/*
 * Shows one paper invoice read-only: loadData fetches it by orderId, keeps it in invoiceInfo and
 * then fills the header widget, trip count, remark and status section. The travel, bottom, submit
 * and recipient handlers each return early while invoiceInfo is null, so they only act after a
 * successful fetch. Recipient details are not drawn here; they are handed to
 * RecipientInformationActivity on click. Status codes 0, 1 and 2 decide which bottom button and
 * hint rows remain visible.
 */
package com.torretro.brarolin.module.invoice.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.model.vo.result.InvoiceOldInfoResultBean;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceDetailActivity;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceRouteActivity;
import com.torretro.brarolin.module.invoice.ui.activity.RecipientInformationActivity;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.StringUtils;

public class InvoicePaperDetailFragment extends BaseInvoiceDetailFragment {

    /**
     * Holds the last successful query result and is the only source for initViews and the click
     * handlers.
     */
    private InvoiceOldInfoResultBean invoiceInfo;

    /**
     * The id is stored under the base key orderIdKey, and getInvoiceDetail queries with the base
     * field orderId.
     */
    public static BaseInvoiceDetailFragment newInstance(String id) {
        BaseInvoiceDetailFragment fragment = new InvoicePaperDetailFragment();
        Bundle args = new Bundle();
        args.putString(orderIdKey, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void styleTravelTitle() {
        super.styleTravelTitle();
        // The arrow is hidden, yet onTravelClick still opens the route list whenever orders exist.
        arrowView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        getInvoiceDetail();
    }

    @Override
    protected void onTravelClick() {
        // A missing or empty order list opens nothing.
        if (invoiceInfo == null || invoiceInfo.getOrderRetList() == null
                || invoiceInfo.getOrderRetList().size() == 0) return;
        InvoiceRouteActivity.startByOrders(getContext(), invoiceInfo.getOrderRetList(), INVOICE_TYPE.PAPER);
    }

    @Override
    protected void onBottomClick() {
        if (invoiceInfo == null) return;
        // The bottom button's action is left to handleStatus, which receives the stored status
        // code.
        handleStatus(invoiceInfo.getStatus());
    }

    /**
     * Resend has no action for paper invoices.
     */
    @Override
    protected void onResendClick() {
    }

    private void getInvoiceDetail() {
        InvoiceApi api = new InvoiceApi();
        api.queryInvoiceInfo(orderId, new BaseStateSubscriber<InvoiceOldInfoResultBean>(getContext(), true) {
            @Override
            public void onSuccess(InvoiceOldInfoResultBean invoiceResultBean) {
                if (invoiceResultBean == null) return;
                // Stored before initViews because every value shown there is read from this field.
                invoiceInfo = invoiceResultBean;
                initViews();
            }
        });
    }

    private void initViews() {
        hintContent.setText(invoiceInfo.getTips());

        // setEditable(false) runs before the setters, so setTaxpayerId shows a single space rather
        // than "" for a missing id; setName likewise shows a space for an empty name.
        invoiceInfoView.setEditable(false)
                .setName(invoiceInfo.getCompanyName())
                .setTaxpayerId(invoiceInfo.getTaxpayerId())
                .setTotalAmount(DecimalUtil.formatMoney(invoiceInfo.getTotalAmount()))
                .setApplyDate(DateUtils.formatTimestamp(invoiceInfo.getApplyDate(), DateUtils.FORMAT_CN_DATE_TIME_MINUTE))
                .setCompanyAccount(invoiceInfo.getCompanyAccount())
                .setCompanyAddress(invoiceInfo.getCompanyAddress())
                .setCompanyPhone(invoiceInfo.getCompanyPhone())
                .setAccountBank(invoiceInfo.getAccountBank());

        // A null order list counts as 0, and the count is turned into text for the format; for
        // example, three orders give "3".
        travelInfoView.setTitle(String.format(getString(R.string.invoice_travel_hint),
                invoiceInfo.getOrderRetList() == null ? 0 + "" : invoiceInfo.getOrderRetList().size() + ""));

        // A missing description passes through nullToEmpty before being appended to the remark
        // label.
        remarkView.setText(getString(R.string.invoice_remarks) + StringUtils.nullToEmpty(invoiceInfo.getInvoiceDescription()));

        updateStatus(invoiceInfo.getStatus());
    }

    /**
     * The host activity must be InvoiceDetailActivity, or the cast throws ClassCastException.
     */
    private void updateStatus(int status) {
        ((InvoiceDetailActivity) getActivity()).setStatusTitle(status);
        // Status 1 hides the bottom bar and hints, 0 shows the bar with the reset text, and 2
        // shows the operate date in grey. Any other code changes only the activity title.
        switch (status) {
            case 1:
                bottomLayout.setVisibility(View.GONE);
                hintTime.setVisibility(View.GONE);
                hintTitle.setVisibility(View.GONE);
                break;
            case 0:
                bottomLayout.setVisibility(View.VISIBLE);
                bottomButton.setText(getString(R.string.invoice_applying_reset));
                hintTime.setVisibility(View.GONE);
                hintTitle.setVisibility(View.GONE);
                break;
            case 2:
                hintTime.setVisibility(View.GONE);
                hintTitle.setText(DateUtils.formatTimestamp(invoiceInfo.getOperateDate(), DateUtils.FORMAT_DATE_MINUTE));
                hintTitle.setTextColor(Color.parseColor("#9B9B9B"));
                bottomLayout.setVisibility(View.GONE);
                bottomButton.setText("");
                break;
        }
    }

    @Override
    protected void onSubmitClick() {
        if (invoiceInfo == null) return;
        // Appending "" turns the invoice id into the string the route screen expects, whatever its
        // type.
        InvoiceRouteActivity.startByOrderId(getContext(), INVOICE_TYPE.PAPER, invoiceInfo.getId() + "");
    }

    @Override
    protected void onRecipientClick() {
        // Passes the five stored recipient values on for display in a separate screen.
        if (invoiceInfo == null) return;
        RecipientInformationActivity.start(getContext(), invoiceInfo.getReceiver(), invoiceInfo.getReceiverPhone(),
                invoiceInfo.getArea(), invoiceInfo.getZipCode(), invoiceInfo.getReceiverAddress());
    }
}
