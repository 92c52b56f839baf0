/*
 * Shows a paper invoice's recipient name, phone, area, postal code and address as passed to start.
 * onCreate finds the stub, readIntentExtras copies the extras into fields, and setupHeader sets
 * the title and inflates the stub, whose listener then fills the five views. The order matters
 * because bindInfoViews reads those fields, so the extras must be read before the stub is
 * inflated.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.invoice.ui.widget.CommonEditView;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;

public class RecipientInformationActivity extends BaseTitleBarActivity {
    private CommonEditView nameView;
    private CommonEditView phoneView;
    private CommonEditView cityView;
    private CommonEditView addrView;
    private CommonEditView zipView;
    /**
     * Holds the recipient layout until setupHeader inflates it, once, during onCreate.
     */
    private ViewStub infoStub;
    private String receiver;
    private String phone;
    private String addr;
    private String area;
    private String zipCode;

    /**
     * The extra keys here match those read in readIntentExtras, with the address stored under
     * "addr".
     */
    public static void start(Context from, String receiver, String phone, String area, String zipCode, String address) {
        Intent intent = new Intent();
        intent.putExtra("receiver", receiver);
        intent.putExtra("phone", phone);
        intent.putExtra("area", area);
        intent.putExtra("zipCode", zipCode);
        intent.putExtra("addr", address);
        intent.setClass(from, RecipientInformationActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipient_information);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        infoStub = (ViewStub) findViewById(R.id.vs_receipt_info);
        onCommonUsedSaved();
    }

    private void onCommonUsedSaved() {
        readIntentExtras();
        setupHeader();
    }

    /**
     * Missing extras leave all five values null, which bindInfoViews shows as a single space.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            receiver = extras.getString("receiver");
            phone = extras.getString("phone");
            addr = extras.getString("addr");
            area = extras.getString("area");
            zipCode = extras.getString("zipCode");
        }
    }

    private void setupHeader() {
        setHeaderLeftTitle("收件人信息");
        ViewStub infoViewStub = infoStub;
        infoViewStub.setLayoutResource(R.layout.view_invoice_paper_info);
        // The listener is set before inflate() so that bindInfoViews runs during the inflate call
        // itself.
        infoViewStub.setOnInflateListener(this::bindInfoViews);
        infoViewStub.inflate();
    }

    private void bindInfoViews(ViewStub stub, android.view.View inflated) {
        View rootView = inflated.getRootView();
        nameView = (CommonEditView) rootView.findViewById(R.id.et_name_paper);
        phoneView = (CommonEditView) rootView.findViewById(R.id.et_phone_paper);
        cityView = (CommonEditView) rootView.findViewById(R.id.et_city_paper);
        addrView = (CommonEditView) rootView.findViewById(R.id.et_addr_paper);
        zipView = (CommonEditView) rootView.findViewById(R.id.et_zip_code_paper);

        // A null or empty value is shown as " ", so a missing zip code displays a single space.
        nameView.setContent(TextUtils.isEmpty(receiver) ? " " : receiver);
        phoneView.setContent(TextUtils.isEmpty(phone) ? " " : phone);
        cityView.setContent(TextUtils.isEmpty(area) ? " " : area);
        zipView.setContent(TextUtils.isEmpty(zipCode) ? " " : zipCode);
        addrView.setContent(TextUtils.isEmpty(addr) ? " " : addr);
    }
}
