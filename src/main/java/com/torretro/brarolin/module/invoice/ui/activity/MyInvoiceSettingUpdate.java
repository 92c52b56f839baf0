/*
 * Edit screen for one saved invoice setting, started from MyInvoiceSettingList with the entry's
 * fields in the intent extras. onCreate binds the views, fills them from the extras, makes the
 * title bar's right button validate and submit, and attaches a city picker popup to the area
 * field. Saving trims all six fields and refuses to send if any of them is empty. Otherwise it
 * posts them, with the entry's id and the stored "userPhone", to the invoice-info update URL. A
 * "success" of 0 shows a confirmation and calls AppActivityManager.popActivity, and any other
 * value shows the server's "msg".
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.visiont.dzcore.component.log.DLog;
import com.zihao.city.CityPicker;
import com.zihao.city.WindowUtils;

public class MyInvoiceSettingUpdate extends BaseActivity {
    public static final String TAG = MyInvoiceSettingUpdate.class.getSimpleName();
    private EditText titleEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailAddressEdit;
    private EditText remarkEdit;

    private WaitingDataFromRemote request;
    private SharedPreferences preferences;

    private Button deleteButton;
    /**
     * Entry id from the extras, set in bindViews and sent with every update so the server knows
     * which record to change.
     */
    private int id;
    private CityPicker cityPicker;
    private TextView addressText;
    /**
     * These start empty. loadIntentData overwrites them with the extras, and the save click
     * overwrites them again with the trimmed field text.
     */
    private String companyName = "";
    private String contactName = "";
    private String contactPhone = "";
    private String area = "";
    private String address = "";
    private String remark = "";
    /**
     * Created in setupAddressPicker and used only to post the popup.
     */
    private Handler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("保存", "修改发票信息");
        setContentView(R.layout.activity_invoice_setting);
        // Order matters here: setContentView must come before bindViews, and bindViews must run
        // before loadIntentData, which writes into the bound fields.
        bindViews();
        loadIntentData();
        setupSaveButton();
        setupAddressPicker();
    }

    private void setupAddressPicker() {
        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        handler = new Handler();
        addressText = (TextView) findViewById(R.id.is_et_address);
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delay of 0 still goes through the message queue, so the popup opens only after
                // the current click has finished being handled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowUtils.showPopupWindow(MyInvoiceSettingUpdate.this, new WindowUtils.Callback() {
                            @Override
                            public void response(String... infos) {
                                // a short middle part is left out of the shown area
                                if (infos[1].length() < 3) {
                                    // For example, with a two-character middle part the shown text
                                    // is the first and third parts joined, while three or more
                                    // characters keep all three parts.
                                    addressText.setText(infos[0] + infos[2]);
                                } else {
                                    addressText.setText(infos[0] + infos[1] + infos[2]);
                                }
                            }
                        });
                    }
                }, 0);
            }
        });
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so this screen needs the
        // Bundle built by the list screen. This local id is used only for the debug print, and the
        // field set in bindViews is the one that gets sent.
        int id = intent.getExtras().getInt("id");
        companyName = intent.getExtras().getString("companyName");
        contactName = intent.getExtras().getString("contactName");
        contactPhone = intent.getExtras().getString("contactPhone");
        area = intent.getExtras().getString("area");
        address = intent.getExtras().getString("address");
        remark = intent.getExtras().getString("bakstr1");
        titleEdit.setText(companyName);
        nameEdit.setText(contactName);
        phoneEdit.setText(contactPhone);
        detailAddressEdit.setText(address);
        // area goes into addressText, the TextView driven by the picker, while the street address
        // goes into detailAddressEdit.
        addressText.setText(area);
        remarkEdit.setText(remark);
        System.out.println(id + companyName + contactName + contactPhone + area + address);
    }

    private void bindViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        titleEdit = (EditText) findViewById(R.id.is_et_taitou);
        nameEdit = (EditText) findViewById(R.id.is_et_name);
        phoneEdit = (EditText) findViewById(R.id.is_et_phone);
        addressText = (TextView) findViewById(R.id.is_et_address);
        detailAddressEdit = (EditText) findViewById(R.id.is_et_detailaddress);
        remarkEdit = (EditText) findViewById(R.id.is_et_bakstr1);
        deleteButton = (Button) findViewById(R.id.is_delete);

        Intent intent = getIntent();
        id = intent.getExtras().getInt("id");
    }

    private void setupSaveButton() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed, so a field holding only spaces counts as empty.
                companyName = titleEdit.getText().toString().trim();
                contactName = nameEdit.getText().toString().trim();
                contactPhone = phoneEdit.getText().toString().trim();
                area = addressText.getText().toString().trim();
                address = detailAddressEdit.getText().toString().trim();
                remark = remarkEdit.getText().toString().trim();
                // All six fields are required, remark included. Any empty one stops the request
                // and only shows a toast.
                if (companyName.equals("") || contactName.equals("") || contactPhone.equals("")
                        || area.equals("") || address.equals("") || remark.equals("")) {
                    showToast("请完善您的信息");
                } else {
                    System.out.println(23333);
                    submitUpdate();
                }
            }

            private void submitUpdate() {
                request = new WaitingDataFromRemote(new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        Log.v(TAG, result);
                        JSONObject jObject = JSONObject.parseObject(result);
                        // As on the list screen, a response without "success" reads as 0 through
                        // getIntValue and counts as success.
                        if (jObject.getIntValue("success") == 0) {
                            showToast("提交成功");
                            AppActivityManager.getInstance().popActivity();

                        } else {
                            showToast(jObject.getString("msg"));
                        }
                    }
                });

                // The body keys mirror the entry keys the list screen passes in, plus "id" and
                // "customerPhone" taken from the field and the stored preferences.
                JSONObject object = new JSONObject();
                object.put("id", id);
                object.put("customerPhone", preferences.getString("userPhone", ""));
                object.put("companyName", companyName);
                object.put("contactName", contactName);
                object.put("contactPhone", contactPhone);
                object.put("area", area);
                object.put("address", address);
                object.put("bakstr1", remark);
                DLog.log(TAG, "json--" + object);
                request.execute(Constant.invoiceInfoUpdateUrl, object.toJSONString());
            }
        });
    }
}
