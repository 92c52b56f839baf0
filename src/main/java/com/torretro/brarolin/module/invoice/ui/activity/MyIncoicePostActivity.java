/*
 * Collects the title and mailing details for an invoice request and submits them to a remote
 * service. The amount, invoice count, amount to send and order ids arrive as intent extras. The
 * contact fields start from the saved phone and name, are then filled from the first company
 * record the service returns, and can be replaced by values MyInvoiceDefaultActivity hands back.
 * The next button checks that six fields are filled, asks for confirmation and calls
 * submitInvoice, which copies the fields into a JSON body. On success this screen is closed and
 * MyInvoiceActivity is opened.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

import java.util.ArrayList;
import java.util.List;

public class MyIncoicePostActivity extends BaseActivity {

    private CityPicker cityPicker;
    private Handler handler;
    private EditText titleEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView addressView;
    private EditText detailAddressEdit;
    private EditText zipCodeEdit;
    private EditText remarkEdit;
    private TextView totalPriceView;
    private Button nextButton;
    private WaitingDataFromRemote request;
    public static final String TAG = MyIncoicePostActivity.class.getSimpleName();

    private SharedPreferences preferences;

    /**
     * Amount shown in totalPriceView; it stays 0 if the extras cannot be read.
     */
    private int money;
    private int number;
    /**
     * Amount sent as money in the submit request, separate from the displayed money.
     */
    private int numberMoney;
    /**
     * Order ids from the "bymoenytwo" extra. They are joined into orderIds and passed on unchanged
     * to MyInvoiceDefaultActivity.
     */
    private List<String> orderIdList;
    private AlertDialog.Builder dialog = null;

    /**
     * Form values read by the next button or copied from a returned intent. submitInvoice sends
     * these, except the remark, which it reads from remarkEdit itself.
     */
    private String companyName = "";
    private String contactName = "";
    private String contactPhone = "";
    private String area = "";
    private String address = "";
    private String zipCode = "";
    private String remark = "";
    /**
     * Order ids joined with a comma after each one; for example, ids "a" and "b" give "a,b,".
     */
    private String orderIds = "";
    private String rember = "";
    /**
     * Company records added from loadCompanyInfo responses; only the first one fills the form.
     */
    private JSONArray listData = new JSONArray();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DLog.log(TAG, "我被销毁了");
    }

    /**
     * Receives the parsed company-info response as msg.obj with what 1, sent from the response
     * listener in loadCompanyInfo. New list entries are appended to listData, and the first entry
     * fills the title, contact, phone, area, address and zip-code fields, with the zip code taken
     * from the bakstr1 key. An empty listData only logs.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getJSONArray("list") != null)
                    listData.addAll(json.getJSONArray("list"));
                if (listData.size() > 0) {
                    JSONObject data = listData.getJSONObject(0);
                    titleEdit.setText(data.getString("companyName"));
                    nameEdit.setText(data.getString("contactName"));
                    phoneEdit.setText(data.getString("contactPhone"));
                    addressView.setText(data.getString("area"));
                    detailAddressEdit.setText(data.getString("address"));
                    zipCodeEdit.setText(data.getString("bakstr1"));
                } else {
                    DLog.log("myincoicepostactivity", "meishuju");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("预设发票", "开票信息");
        setContentView(R.layout.activity_myinvoice_post);
        initViews();
        initListeners();
        initAddressPicker();
        // Runs after initViews so its handler can write into the fields found there. Its results
        // overwrite the saved phone and name set in initViews.
        loadCompanyInfo();
    }

    private void initAddressPicker() {
        cityPicker = (CityPicker)findViewById(R.id.citypicker);
        handler = new Handler();
        // The same view that initViews looks up; the address picker's click listener is attached
        // here.
        addressView = (TextView) findViewById(R.id.ip_et_address);

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting with zero delay shows the popup after the click handling has returned,
                // not inside it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowUtils.showPopupWindow(MyIncoicePostActivity.this, new WindowUtils.Callback() {
                            @Override
                            public void response(String... name) {
                                // a short middle part is left out of the address
                                if (name[1].length() < 3){
                                    // For example, parts "X", "YZ", "W" show as "XW", while "X",
                                    // "YZV", "W" show as "XYZVW".
                                    addressView.setText(name[0] + name[2]);
                                }else{
                                    addressView.setText(name[0] + name[1] + name[2]);

                                }
                            }
                        });
                    }
                }, 0);
            }
        });

    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        titleEdit = (EditText) findViewById(R.id.ip_et_taitou);
        nameEdit = (EditText) findViewById(R.id.ip_et_name);
        phoneEdit = (EditText) findViewById(R.id.ip_et_phone);
        addressView = (TextView) findViewById(R.id.ip_et_address);
        detailAddressEdit = (EditText) findViewById(R.id.ip_et_detailaddress);
        zipCodeEdit = (EditText) findViewById(R.id.ip_et_bakstr1);
        remarkEdit = (EditText) findViewById(R.id.ip_et_beizhu);
        totalPriceView = (TextView) findViewById(R.id.ip_totalprice);
        nextButton = (Button) findViewById(R.id.ip_next);

        // Any failure while reading the extras, such as a null bundle, is caught and printed.
        // money then stays 0 and totalPriceView shows "0".
        Bundle extras = null;
        try {
            extras = getIntent().getExtras();
            money = extras.getInt("money");
            number = extras.getInt("number");
            numberMoney = extras.getInt("numbermoney");
            orderIdList = extras.getStringArrayList("bymoenytwo");
            if (orderIdList != null)
                for(String id:orderIdList){
                    System.out.println(id + "---------");
                    // Each id gets a comma after it, including the last one.
                    orderIds = orderIds + id + ",";
                    System.out.println(orderIds);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

        totalPriceView.setText(money + "");
        // The phone and name start from saved preferences. The first company record from
        // loadCompanyInfo replaces them when it arrives.
        phoneEdit.setText(preferences.getString("userPhone", ""));
        nameEdit.setText(preferences.getString("name", ""));


    }

    /**
     * Copies the details returned by MyInvoiceDefaultActivity into the fields and the form. A null
     * intent or null bundle throws before any view is set, and the exception is only printed, so
     * the form stays as it was.
     */
    private void fillFromIntent(Intent data) {
        Bundle b = null;
        try {
            b = data.getExtras();
            b.getInt("id");
            companyName = data.getExtras().getString("companyName");
            contactName = data.getExtras().getString("contactName");
            contactPhone = data.getExtras().getString("contactPhone");
            area = data.getExtras().getString("area");
            address = data.getExtras().getString("address");
            // The zip code comes back under the bakstr1 key and the remark under beizhu.
            zipCode = data.getExtras().getString("bakstr1");
            remark = data.getExtras().getString("beizhu");
            titleEdit.setText(companyName);
            nameEdit.setText(contactName);
            phoneEdit.setText(contactPhone);
            detailAddressEdit.setText(address);
            addressView.setText(area);
            zipCodeEdit.setText(zipCode);
            remarkEdit.setText(remark);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        // The title-bar right button opens MyInvoiceDefaultActivity with the extras this screen
        // received plus the current remark. Its reply arrives in onActivityResult.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIncoicePostActivity.this,
                        MyInvoiceDefaultActivity.class);
                intent.putExtra("money", money);
                intent.putExtra("number", number);
                intent.putExtra("numbermoney", numberMoney);
                intent.putExtra("beizhu", remarkEdit.getText().toString().trim());
                intent.putStringArrayListExtra(
                        "bymoenytwo", (ArrayList<String>) orderIdList);
                startActivityForResult(intent, 1);
            }

        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyName = titleEdit.getText().toString().trim();
                contactName = nameEdit.getText().toString().trim();
                contactPhone = phoneEdit.getText().toString().trim();
                area = addressView.getText().toString().trim();
                address = detailAddressEdit.getText().toString().trim();
                zipCode = zipCodeEdit.getText().toString().trim();
                // All six fields except the remark must be non-empty after trimming. A single
                // blank field shows a toast instead of the dialog.
                if (!(companyName.equals("") || contactName.equals("") || contactPhone.equals("") || area.equals("") || address.equals("") || zipCode.equals(""))) {
                    dialog = new AlertDialog.Builder(MyIncoicePostActivity.this);
                    dialog.setMessage("确认开票");
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Submission happens only from the positive button.
                                    submitInvoice();
                                }
                            });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    dialog.show();
                } else {
                showToast("请完善您的信息");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code set by the returning activity, 1; requestCode is not
        // examined.
        if (1 == resultCode) {
            fillFromIntent(data);
        }
    }

    /**
     * Sends the form as one JSON object: money takes numberMoney, invoiceNum takes number,
     * orderIds takes the joined string, and the remark is read from remarkEdit at call time. The
     * other fields hold the values the next button last read.
     */
    private void submitInvoice() {

        request = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String response) {
                Log.v(TAG, response);
                JSONObject json = JSONObject.parseObject(response);
                if (json.getIntValue("success") == 0) {
                    showToast("提交成功");
                    // The current activity is popped before MyInvoiceActivity starts, so a
                    // successful submit leaves this screen.
                    AppActivityManager.getInstance().popActivity();
                    Intent intent = new Intent(MyIncoicePostActivity.this, MyInvoiceActivity.class);
                    startActivity(intent);
                } else {
                showToast(json.getString("msg"));
                }
            }
        });
        JSONObject object = new JSONObject();
        object.put("phone", preferences.getString("userPhone", ""));
        object.put("money", numberMoney);
        object.put("invoiceNum", number);
        object.put("area", area);
        object.put("address", address);
        // The title 个人 sends invoice type 0; any other title, such as a company name, sends type
        // 1.
        if (companyName.equals("个人")) {
            object.put("invoiceType", 0);
        } else {
            object.put("invoiceType", 1);
        }
        object.put("receiver", contactName);
        object.put("receiverPhone", contactPhone);
        object.put("companyName", companyName);
        object.put("zipCode", zipCode);
        object.put("invoiceDesc", remarkEdit.getText().toString().trim());
        object.put("orderIds", orderIds);
        DLog.log(TAG, "json--" + object);
        request.execute(new String[]{Constant.invoiceNewUrl, object.toJSONString()});
    }

    /**
     * Fetches saved company details for the stored phone and hands the parsed JSON to listHandler.
     * A failure shows the server's msg instead.
     */
    private void loadCompanyInfo() {
        request = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String response) {
                Log.v(TAG, response);
                JSONObject json = JSON.parseObject(response);
                if (json.getIntValue("success") == 0) {
                    Log.v(TAG, "请求成功");
                    // Sends the result through listHandler, which fills the views.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json;
                    listHandler.sendMessage(msg);
                } else {
                showToast(json.getString("msg"));
                }
            }
        });
        JSONObject object = new JSONObject();
        object.put("customerPhone", preferences.getString("userPhone", ""));
        request.execute(new String[]{Constant.invoiceInfoShowUrl, object.toJSONString()});
    }
}
