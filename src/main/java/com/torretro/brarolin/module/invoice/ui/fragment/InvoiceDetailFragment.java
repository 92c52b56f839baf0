/*
 * Shows the details of an electronic invoice. It fetches the invoice for the order id argument,
 * fills the read-only info widget, the travel count and the remark text, then reshapes the screen
 * by status code. At status 0 a resubmit button resubmits and reloads. At status 2 a resend
 * button, shown when the invoice allows it, opens an email dialog and resends to the typed or
 * stored address. Preview needs file access: all-files access on Android 11 and later, runtime
 * storage permissions before that. invoiceDetail stays null until the first fetch succeeds, and
 * most click handlers return early until then.
 */
package com.torretro.brarolin.module.invoice.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.utils.DateUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.model.vo.result.InvoiceOldInfoResultBean;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceDetailActivity;
import com.torretro.brarolin.module.invoice.ui.activity.InvoicePreviewActivity;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceRouteActivity;
import com.torretro.brarolin.module.invoice.ui.activity.RecipientInformationActivity;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.StringUtils;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.core.http.data.response.BaseResponse;

public class InvoiceDetailFragment extends BaseInvoiceDetailFragment {

    /**
     * Both dialogs are kept in fields so button handlers and onDestroy can dismiss them.
     */
    private CommonDialog successDialog, resendDialog;
    private InvoiceOldInfoResultBean invoiceDetail;

    public static BaseInvoiceDetailFragment newInstance(String orderId) {
        BaseInvoiceDetailFragment fragment = new InvoiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(orderIdKey, orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void styleTravelTitle() {
        super.styleTravelTitle();
        // Hides the arrow and the remark row from the start; status 2 shows the arrow again in
        // updateStatusView.
        arrowView.setVisibility(View.GONE);
        remarkView.setVisibility(View.GONE);
        remarkLineView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Called once by the base after the views are bound; a successful resubmit calls
        // getInvoiceDetail again to refresh.
        getInvoiceDetail();
    }

    @Override
    protected void onTravelClick() {
        // The route screen opens only when there is at least one order.
        if (invoiceDetail == null || invoiceDetail.getOrderRetList() == null ||
                invoiceDetail.getOrderRetList().size() == 0) return;
        InvoiceRouteActivity.startByOrders(getContext(), invoiceDetail.getOrderRetList(), INVOICE_TYPE.ELECTRON);
    }

    @Override
    protected void onBottomClick() {
        if (invoiceDetail == null) return;
        // Uses the base status mapping: 0 resubmits, 2 opens the resend dialog, anything else does
        // nothing.
        handleStatus(invoiceDetail.getStatus());
    }

    @Override
    protected void onPreviewClick() {
        // Status 0 has no preview, and updateStatusView also disables the preview layout for it.
        if (invoiceDetail == null || invoiceDetail.getStatus() == 0)
            return;

        // From API 30 on, the app checks for all-files access and, when it is missing, opens the
        // system settings page for this package instead of the preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                InvoicePreviewActivity.start(getContext(), invoiceDetail.getId());
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, 1122);
            }
        } else {
            // Below API 30 both storage permissions are requested, and the callback receives true
            // only if all of them were granted.
            new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(this::onPermissionResult);
        }

    }

    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            InvoicePreviewActivity.start(getContext(), invoiceDetail.getId());
        } else {
            // On denial, a dialog naming the storage permission is shown.
            SuperPermissionUtils.showPermissionDialog(getActivity(), getString(R.string.permissions_storage));
        }
    }

    /**
     * 根据状态更新视图
     * @param status
     */
    protected void updateStatusView(int status) {
        ((InvoiceDetailActivity)getActivity()).setStatusTitle(status);
        // Status 0 and 1 disable the preview and hide the time; 0 shows the resubmit button and 1
        // hides the bottom bar. Status 2 keeps the preview enabled, shows the operate time and the
        // arrow, and shows the resend button only when isResend is true. Other codes change only
        // the activity title set above, and that cast requires an InvoiceDetailActivity host.
        switch (status) {
            case 0:
                previewLayout.setEnabled(false);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomButton.setText("再次提交");
                hintTime.setVisibility(View.GONE);
                break;
            case 1:
                previewLayout.setEnabled(false);
                bottomLayout.setVisibility(View.GONE);
                hintTime.setVisibility(View.GONE);
                break;
            case 2:
                bottomLayout.setVisibility(invoiceDetail.isResend() ? View.VISIBLE : View.GONE);
                bottomButton.setText("重发电子发票");
                hintTime.setText(DateUtils.formatTimestamp(invoiceDetail.getOperateDate(), DateUtils.FORMAT_DATE_MINUTE));
                arrowView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onRecipientClick() {
        if (invoiceDetail == null) return;
        RecipientInformationActivity.start(getContext(),
                invoiceDetail.getReceiver(),
                invoiceDetail.getReceiverPhone(),
                invoiceDetail.getArea(),
                invoiceDetail.getZipCode(),
                invoiceDetail.getReceiverAddress());
    }

    @Override
    protected void onResendClick() {
        if (invoiceDetail == null) return;
        // Inflated with the application context and no parent, then used as the dialog's custom
        // view.
        View view = LayoutInflater.from(AppContextHolder.getAppContext()).inflate(R.layout.dialog_resend_invoice, null);
        resendDialog = new CommonDialog.MessageDialogBuilder(getContext()).setCustomView(view).create();
        // Outside taps and the back key do not close the dialog; only its two buttons do.
        resendDialog.setCanceledOnTouchOutside(false);
        resendDialog.setCancelable(false);
        resendDialog.show();
        EditText et = view.findViewById(R.id.et_invoice_email);
        et.setText(invoiceDetail.getEmail());
        view.findViewById(R.id.tv_resend_invoice_cancel).setOnClickListener(this::onResendCancelClick);
        // The lambda captures the EditText so the confirm handler can read the typed address.
        view.findViewById(R.id.tv_resend_invoice).setOnClickListener(v -> onResendConfirmClick(et, v));
    }

    private void onResendCancelClick(View view) {
        // Calls this class's own private initViews, which only dismisses the resend dialog; the
        // base class's initViews is private and is not reached.
        initViews();
    }

    private void onResendConfirmClick(EditText et, View view) {
        String email = et.getText().toString().trim();
        // An empty or blank entry falls back to the invoice's stored email.
        sendInvoiceEmail(!TextUtils.isEmpty(email) ? email.trim() : invoiceDetail.getEmail());
        initViews();
    }

    private void initViews() {
        if (resendDialog != null && resendDialog.isShowing()) {
            resendDialog.dismiss();
        }
    }

    @Override
    protected void onSubmitClick( ) {
        InvoiceApi api = new InvoiceApi();
        // Resubmits by invoice id and refetches the detail on success, so the status and buttons
        // update.
        api.resubmitInvoice(invoiceDetail.getId(), new BaseStateSubscriber<BaseResponse>(getActivity(), true) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                getInvoiceDetail();
            }
        });
    }

    /**
     * 获取电子发票详情
     */
    private void getInvoiceDetail() {
        InvoiceApi api = new InvoiceApi();
        // The detail is requested by the order id from the arguments; a null result leaves the
        // current state untouched.
        api.getInvoiceDetail(orderId, new BaseStateSubscriber<InvoiceOldInfoResultBean>(getContext(), true) {
            @Override
            public void onSuccess(InvoiceOldInfoResultBean resultBean) {
                if (resultBean == null) return;
                invoiceDetail = resultBean;
                // Calls this class's private setupViews, not the base one; it must run only once
                // invoiceDetail is set.
                setupViews();
            }
        });
    }

    private void setupViews() {
        hintContent.setText(invoiceDetail.getEmail());
        hintTitle.setText(invoiceDetail.getTips());

        invoiceInfoView.setEditable(false)
                .setName(invoiceDetail.getCompanyName())
                .setTaxpayerId(invoiceDetail.getTaxpayerId())
                .setTotalAmount(DecimalUtil.formatMoney(invoiceDetail.getMoney()))
                .setApplyDate(DateUtils.formatTimestamp(invoiceDetail.getApplyDate(), DateUtils.FORMAT_CN_DATE_TIME_MINUTE))
                .setCompanyAccount(invoiceDetail.getCompanyAccount())
                .setCompanyAddress(invoiceDetail.getCompanyAddress())
                .setCompanyPhone(invoiceDetail.getCompanyPhone())
                .setAccountBank(invoiceDetail.getAccountBank());
        // The travel title shows the number of orders as a string, with 0 when the list is null.
        travelInfoView.setTitle(String.format(
                getString(R.string.invoice_travel_hint),
                (invoiceDetail.getOrderRetList() == null ? 0 : invoiceDetail.getOrderRetList().size()) + ""));
        remarkView.setText(getString(R.string.invoice_remarks) + StringUtils.nullToEmpty(invoiceDetail.getInvoiceDescription()));
        updateStatusView(invoiceDetail.getStatus());
    }

    /**
     * 发送电子发票
     * @param email
     */
    private void sendInvoiceEmail(String email) {
        InvoiceApi api = new InvoiceApi();
        // The invoice id is turned into a string by concatenating it with "".
        api.resendInvoice(invoiceDetail.getId() + "", email,
                new BaseStateSubscriber<DZBaseResponse>(getActivity(), true) {
            @Override
            public void onSuccess(DZBaseResponse response) {
                // On success a confirmation dialog appears, and its button dismisses it through
                // the field.
                successDialog = new CommonDialog.MessageDialogBuilder(InvoiceDetailFragment.this.getContext())
                        .setMessage(InvoiceDetailFragment.this.getString(R.string.dialog_message_invoice_send))
                        .setPositiveButton(InvoiceDetailFragment.this.getString(R.string.dialog_button_know1), this::dismissSuccessDialog)
                        .show();
            }

            private void dismissSuccessDialog(View view) {
                successDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the resend dialog if it is still showing, so it is not left open after the
        // fragment is destroyed.
        initViews();
    }

}
