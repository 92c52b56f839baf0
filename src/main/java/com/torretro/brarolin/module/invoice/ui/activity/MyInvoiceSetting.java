/*
 * Lets the user add a set of invoice details: a company title, contact name and phone, an area
 * chosen from a bottom province-city-county picker, a detail address and a remark. onCreate must
 * call initViews before the two binders, because they use the edit fields and preferences it looks
 * up. The title bar's right button checks that all six values are non-empty after trimming, then
 * posts them with the stored user phone. A success response shows a toast and pops the screen; any
 * other response shows the server message. The area text is filled by the picker's confirm button.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tandong.bottomview.view.BottomView;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.WXUtils;
import com.visiont.dzcore.component.log.DLog;
import com.zihao.city.CityPicker;
import com.zihao.city.ScrollerNumberPicker;

public class MyInvoiceSetting extends BaseActivity {

    public static final String TAG = MyInvoiceSetting.class.getSimpleName();

    private Button deleteButton;
    private EditText companyEdit, contactNameEdit, contactPhoneEdit, detailAddressEdit, remarkEdit;
    private TextView addressText;
    /**
     * Created in bindAddressClick and used to post the picker opening after the keyboard is
     * hidden.
     */
    private Handler handler = null;
    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityNumberPicker;
    private ScrollerNumberPicker countyPicker;
    private TextView positiveButton;
    private TextView negativeButton;
    private String companyName = "";
    private String contactName = "";
    private String contactPhone = "";
    private String area = "";
    private String address = "";
    private String bakstr = "";
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;
    private int mode = 1;
    private SharedPreferences preferences;
    private WaitingDataFromRemote submitRequest;
    /**
     * A new bottom view is created each time the picker opens and replaces this reference; the
     * confirm and cancel buttons dismiss the current one.
     */
    private BottomView popupView;
    private CityPicker cityPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar("保存","添加发票信息");
        setContentView(R.layout.activity_invoice_setting);

        initViews();
        bindSaveClick();
        bindAddressClick();
    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        companyEdit = (EditText) findViewById(R.id.is_et_taitou);
        contactNameEdit = (EditText) findViewById(R.id.is_et_name);
        contactPhoneEdit = (EditText) findViewById(R.id.is_et_phone);
        addressText = (TextView) findViewById(R.id.is_et_address);
        detailAddressEdit = (EditText) findViewById(R.id.is_et_detailaddress);
        remarkEdit = (EditText) findViewById(R.id.is_et_bakstr1);
        deleteButton = (Button) findViewById(R.id.is_delete);
        // Hidden, so the screen offers saving only.
        deleteButton.setVisibility(View.GONE);//隐藏按钮
    }

    private void bindAddressClick() {
        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        handler = new Handler();
        // Looks up the same view that initViews already assigned.
        addressText = (TextView) findViewById(R.id.is_et_address);
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is closed first so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(MyInvoiceSetting.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                // A zero delay still defers showAddressPicker to a later pass of the main looper,
                // after this click and the keyboard request return.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showAddressPicker();
                    }
                }, 0);
            }
        });
    }

    private void bindSaveClick() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six inputs are read and trimmed on every tap, so input of spaces alone
                // counts as empty.
                companyName = companyEdit.getText().toString().trim();
                contactName = contactNameEdit.getText().toString().trim();
                contactPhone = contactPhoneEdit.getText().toString().trim();
                area = addressText.getText().toString().trim();
                address = detailAddressEdit.getText().toString().trim();
                bakstr = remarkEdit.getText().toString().trim();
                // Every field is required. If any is empty, no request is sent and a prompt is
                // shown; for example, a blank remark alone blocks saving.
                if (!companyName.equals("") && !contactName.equals("")
                        && !contactPhone.equals("")
                        && !area.equals("") && !address.equals(
                        "") && !bakstr.equals("")) {
                    submit();
                } else {
                    showToast("请完善您的信息");
                }
            }

            // 提交发票信息
            private void submit() {
                // A new request object is made for each submit; the callback treats success 0 as
                // saved.
                submitRequest = new WaitingDataFromRemote(new OnResponseResultListener() {
                    @Override
                    public void onResponseReceived(String json) {
                        Log.v(TAG, json);
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (jsonObject.getIntValue("success")==0) {
                            showToast("提交成功");
                            // 提交成功后关闭当前界面
                            AppActivityManager.getInstance().popActivity();
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    }
                });

                JSONObject jsonObject = new JSONObject();
                // Server field names differ from the local ones: bakstr is sent as "bakstr1", and
                // the owner is identified by the stored "userPhone" sent as customerPhone.
                jsonObject.put("customerPhone", preferences.getString("userPhone", ""));
                jsonObject.put("contactName", contactName);
                jsonObject.put("address", address);
                jsonObject.put("contactPhone", contactPhone);
                jsonObject.put("companyName", companyName);
                jsonObject.put("area", area);
                jsonObject.put("bakstr1", bakstr);

                DLog.log(TAG, "json--" + jsonObject);
                // As in the balance and list requests, the URL comes first and the JSON body
                // second.
                submitRequest.execute(new String[]{Constant.invoiceSetUrl, jsonObject.toJSONString()});
            }
        });
    }

    // 显示地址选择器
    private void showAddressPicker() {
        // Each call inflates a new bottom view from R.layout.popupwindow and shows it before
        // looking up its pickers and buttons.
        popupView = WXUtils.getInstance().createBottomView(MyInvoiceSetting.this, R.layout.popupwindow);
        final View view = popupView.getView();
        popupView.showBottomView(true);
        provincePicker = (ScrollerNumberPicker) view.findViewById(R.id.province);
        cityNumberPicker = (ScrollerNumberPicker) view.findViewById(R.id.city);
        countyPicker = (ScrollerNumberPicker) view.findViewById(R.id.couny);
        positiveButton = (TextView) view.findViewById(R.id.positiveBtn);
        negativeButton = (TextView) view.findViewById(R.id.negativeBtn);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three wheel texts are joined with no separator; for example, "A", "B" and
                // "C" give "ABC", and that text is what gets saved as the area.
                selectedProvince = provincePicker.getSelectedText();
                selectedCity = cityNumberPicker.getSelectedText();

                selectedCounty = countyPicker.getSelectedText();

                addressText.setText(selectedProvince + selectedCity + selectedCounty);

                popupView.dismissBottomView();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the area text unchanged.
                popupView.dismissBottomView();
            }
        });
    }

}
