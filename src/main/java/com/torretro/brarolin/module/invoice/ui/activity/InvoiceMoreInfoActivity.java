/*
 * Shows a company's address, phone, bank and account fields for an invoice, either editable or
 * read-only as the caller chooses. start packs the four values and the edit flag into the intent.
 * onCreate looks up the views, readIntentExtras copies the extras into fields, and refreshViews
 * fills and locks the views from those fields, so the views must be found and the extras read
 * before refreshViews runs. In edit mode the OK button sends the four field texts back to the
 * caller and closes the screen.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.edittext.ClearEditText;
import brarolin.dz.base.util.StringUtils;

public class InvoiceMoreInfoActivity extends BaseTitleBarActivity implements View.OnClickListener{

    private LinearLayout okLayout;
    private ClearEditText phoneView;
    private ClearEditText addressView;
    private ClearEditText accountView;
    private String companyPhone;
    private String companyAddress;
    private String companyAccount;
    private String accountBank;
    private ClearEditText bankView;
    private Button okButton;
    /**
     * Comes from the "isEdited" extra; it is false when the extra or the whole extras bundle is
     * missing, which gives the read-only layout.
     */
    private boolean edited;//true表示可编辑

    /**
     * Opens the screen for a result; the extra keys written here are the same keys
     * readIntentExtras reads and onClick writes back, so renaming one means renaming it in all
     * three places.
     */
    public static void start(Activity activity, int requestCode, boolean isEdited, String companyAddress, String companyPhone, String companyAccount, String accountBank) {
        Intent intent = new Intent();
        intent.putExtra("isEdited", isEdited);
        intent.putExtra("companyAddress", companyAddress);
        intent.putExtra("companyPhone", companyPhone);
        intent.putExtra("companyAccount", companyAccount);
        intent.putExtra("accountBank", accountBank);
        intent.setClass(activity, InvoiceMoreInfoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_company_info);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        addressView = (ClearEditText) findViewById(R.id.et_addr);
        phoneView = (ClearEditText) findViewById(R.id.et_phone);
        bankView = (ClearEditText) findViewById(R.id.et_bank);
        accountView = (ClearEditText) findViewById(R.id.et_account);
        okLayout = (LinearLayout) findViewById(R.id.ll_ok);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        onCommonUsedSaved();
    }

    private void onCommonUsedSaved() {
        readIntentExtras();
        refreshViews();
    }

    /**
     * With no extras the four strings stay null and edited stays false, so the screen opens
     * read-only with blank fields.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            companyAccount = extras.getString("companyAccount");
            companyAddress = extras.getString("companyAddress");
            companyPhone = extras.getString("companyPhone");
            accountBank = extras.getString("accountBank");
            edited = extras.getBoolean("isEdited");
        }

    }

    private void refreshViews() {
        setHeaderLeftTitle("更多信息");
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        accountView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Edit mode turns null values into empty text so the user starts from clean fields, and
        // shows the OK row, which is the only way to return data.
        if (edited) {
            accountView.setText(StringUtils.nullToEmpty(companyAccount));
            addressView.setText(StringUtils.nullToEmpty(companyAddress));
            phoneView.setText(StringUtils.nullToEmpty(companyPhone));
            bankView.setText(StringUtils.nullToEmpty(accountBank));
            okLayout.setVisibility(View.VISIBLE);
        } else {
            okLayout.setVisibility(View.GONE);
            accountView.setText(TextUtils.isEmpty(companyAccount) ? " " : companyAccount);
            addressView.setText(TextUtils.isEmpty(companyAddress) ? " " : companyAddress);
            phoneView.setText(TextUtils.isEmpty(companyPhone) ? " " : companyPhone);
            bankView.setText(TextUtils.isEmpty(accountBank) ? " " : accountBank);
            accountView.setEnabled(false);
            addressView.setEnabled(false);
            phoneView.setEnabled(false);
            bankView.setEnabled(false);
        }
        // Runs in both modes, so none of the four fields shows its icon.
        bankView.setShowIcon(false);
        accountView.setShowIcon(false);
        phoneView.setShowIcon(false);
        addressView.setShowIcon(false);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_ok) {
            Intent intent = new Intent();
            intent.putExtra("companyAccount", accountView.getText().toString());
            intent.putExtra("companyPhone", phoneView.getText().toString());
            intent.putExtra("companyAddress", addressView.getText().toString());
            intent.putExtra("accountBank", bankView.getText().toString());
            // The result code is 200 rather than Activity.RESULT_OK, so the caller's
            // onActivityResult has to test for 200 to pick up the four strings under the same keys
            // start used.
            setResult(200, intent);
            finish();
        }
    }

}
