/*
 * Shows the company contact details held in the cached config dictionary and lets the user dial
 * the listed phone. On create it binds the four text views, then scans ConfigCache's dictionary
 * entries. Each view is filled from the entry whose name matches its fixed label for company,
 * address, phone or email. Tapping the phone view asks for CALL_PHONE and, if it is granted, dials
 * the stored number.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.utils.CallUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.core.config.ConfigCache;


public class ContactUsActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView companyView;
    private TextView addressView;
    private TextView phoneView;
    private TextView emailView;
    /**
     * Set only from a non-empty phone entry; while it is null, taps on the phone view do nothing.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        String string = getResources().getString(R.string.setting_title_contact);
        setHeaderLeftTitle(string);
        onRetry();
    }

    private void onRetry() {
        this.companyView = findViewById(R.id.tv_company);
        this.addressView = findViewById(R.id.tv_address);
        this.phoneView = findViewById(R.id.tv_phone);
        this.emailView = findViewById(R.id.tv_emile);
        this.phoneView.setOnClickListener(this);
        // Views must be bound before filling, since the fill writes straight into them.
        onCommonUsedSaved();
    }

    private void onCommonUsedSaved() {
        String address;
        String company;
        BaseData bd = ConfigCache.getInstance().getBd();
        if (bd == null) {
            // Without cached config the views keep their layout text and phoneNumber stays null.
            return;
        }
        // Every entry is checked against all four labels. If a label repeats, the later entry's
        // value overwrites the view, and phoneNumber keeps the last non-empty value.
        for (int i = 0; i < bd.getData().size(); i++) {
            if (bd.getData().get(i).getDictName().equals("公司名称")) {
                if (TextUtils.isEmpty(bd.getData().get(i).getDictValue())) {
                    // A missing value clears the view instead of leaving the layout text.
                    company = "";
                } else {
                    company = bd.getData().get(i).getDictValue();
                }
                this.companyView.setText(company);
            }
            if (bd.getData().get(i).getDictName().equals("地址")) {
                if (TextUtils.isEmpty(bd.getData().get(i).getDictValue())) {
                    address = "";
                } else {
                    address = bd.getData().get(i).getDictValue();
                }
                this.addressView.setText(address);
            }
            if (bd.getData().get(i).getDictName().equals("电话")) {
                this.phoneView.setText(TextUtils.isEmpty(bd.getData().get(i).getDictValue()) ? "" : bd.getData().get(i).getDictValue());
                if (!TextUtils.isEmpty(bd.getData().get(i).getDictValue())) {
                    phoneNumber = bd.getData().get(i).getDictValue();
                }
            }
            if (bd.getData().get(i).getDictName().equals("邮箱")) {
                this.emailView.setText(TextUtils.isEmpty(bd.getData().get(i).getDictValue()) ? "" : bd.getData().get(i).getDictValue());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks from other views and clicks made before any number was loaded.
        if (v.getId() != R.id.tv_phone || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        new RxPermissions(this).request("android.permission.CALL_PHONE")
                .subscribe(this::onCallPermissionResult);
    }

    private void onCallPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // Dials phoneNumber as it stands when the permission result arrives.
            CallUtil.callPhone(this, phoneNumber);
        } else {
            SuperPermissionUtils.showDeniedDialog(this,getString(R.string.permissions_call_phone));
        }
    }
}
