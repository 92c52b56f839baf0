/*
 * Shows the details of one invoice: onCreate reads the invoice id from the launching intent, binds
 * the text views, then asks InvoiceApi for the detail. The subscriber's callback copies each field
 * of the returned bean into its view, with the total amount formatted by DecimalUtil.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.InvoiceOldInfoResultBean;
import brarolin.dz.base.util.DecimalUtil;

/**
 * 开票详情
 */
public class InvoiceInfoAcivity extends BaseToolbarActivity {

    private static final String TAG = InvoiceInfoAcivity.class.getSimpleName();

    private TextView companyNameView;
    private TextView receiverView;
    private TextView phoneView;
    private TextView zipCodeView;
    private TextView areaView;
    private TextView detailAddressView;
    private TextView remarkView;
    private TextView moneyView;
    private String invoiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        setupToolbar("开票详情");
        // The id travels under the extra key "InvoiceActivity"; if the extra is absent, invoiceId
        // is null and is passed to the request as it is.
        invoiceId = getIntent().getStringExtra("InvoiceActivity");
        // initView must run before getPostData, since the request callback writes into these view
        // fields.
        initView();
        getPostData();
    }

    private void initView() {
        companyNameView = (TextView) findViewById(R.id.ii_tv_taitou);
        receiverView = (TextView) findViewById(R.id.ii_tv_name);
        phoneView = (TextView) findViewById(R.id.ii_tv_phone);
        zipCodeView = (TextView) findViewById(R.id.ii_tv_bakstr1);
        areaView = (TextView) findViewById(R.id.ii_tv_address);
        detailAddressView = (TextView) findViewById(R.id.ii_tv_detailaddress);
        remarkView = (TextView) findViewById(R.id.ii_tv_beizhu);
        moneyView = (TextView) findViewById(R.id.ii_tv_money);
    }

    private void getPostData() {
        new InvoiceApi().getInvoiceDetail(invoiceId, new BaseStateSubscriber() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast straight to InvoiceOldInfoResultBean, so the subscriber
                // relies on getInvoiceDetail delivering that type.
                InvoiceOldInfoResultBean invoiceOldInfoResultBean = (InvoiceOldInfoResultBean) result;
                showInvoice(invoiceOldInfoResultBean);
            }

            public void showInvoice(InvoiceOldInfoResultBean invoiceOldInfoResultBean) {
                // Any exception while filling the views, such as a null bean or a failure in
                // formatAmount, is caught and only printed, so the views after the failing one
                // keep their layout text.
                try {
                    companyNameView.setText(invoiceOldInfoResultBean.getCompanyName());
                    receiverView.setText(invoiceOldInfoResultBean.getReceiver());
                    phoneView.setText(invoiceOldInfoResultBean.getReceiverPhone());
                    zipCodeView.setText(invoiceOldInfoResultBean.getZipCode());
                    areaView.setText(invoiceOldInfoResultBean.getArea());
                    detailAddressView.setText(invoiceOldInfoResultBean.getReceiverAddress());
                    remarkView.setText(invoiceOldInfoResultBean.getInvoiceDescription());
                    moneyView.setText(DecimalUtil.formatAmount(invoiceOldInfoResultBean.getTotalAmount()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }
}
