/*
 * Shows the invoice screen for a precomputed amount. The amount and a list of strings arrive in
 * the launching intent. The user's invoiceable balance is fetched from the server on every resume.
 * The Next button checks the amount against that balance and a minimum, then forwards it to
 * MyIncoicePostActivity as a single invoice. initViews must run before bindListeners and
 * loadBalance, because both use the views and preferences it assigns. The number picker only
 * mirrors its value into a read-only text field; the forwarded count is fixed at 1.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行程开票界面
 */
public class MyInvoiceByMoneytwoActivity extends BaseActivity implements
        NumberPicker.Formatter,
        NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {

    private ImageView iconView; // 箭头
    private NumberPicker numberPicker; // 数量选择器
    private EditText bukaiEdit;
    private EditText numberEdit; // 选择的数量
    private EditText numberMoneyEdit;
    private Button nextButton; // 下一步
    private TextView totalMoneyText; // 总额
    private SharedPreferences preferences;
    private RelativeLayout  kaiLayout , bukaiLayout;
    private RelativeLayout pickerToggleLayout; // 点击后显示数量选择器
    public static final String TAG = MyInvoiceByMoneytwoActivity.class.getSimpleName();

    private TextView balanceText; // 我的可开票金额的数字显示
    /**
     * Stays 0 until a successful balance response arrives. Until then, a Next tap is rejected
     * whenever invoiceMoney is above zero.
     */
    private int balance; // 可开票余额
    private RelativeLayout layout1;
    private int selectedNumber;
    /**
     * Read from the "Invoicesun" extra. It is 0 when the extra is absent, and then the amount
     * fields stay editable.
     */
    private int invoiceMoney; // 传入的开票总额
    private int pickedNumber; // 选择的数量
    private int pickedMoney;

    private WaitingDataFromRemote balanceRequest;
    private List<String> moneyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("","按行程开票");
        setContentView(R.layout.invoice_by_money_activity);
        initViews();

        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    private void initViews() {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        balanceText = (TextView) findViewById(R.id.ibm_my_money);// 最上面的我的余额
        iconView = (ImageView) findViewById(R.id.ibm_icon); // 选择的箭头
        pickerToggleLayout = (RelativeLayout) findViewById(R.id.relativeLayout4); // 选择数量的布局

        bukaiEdit = (EditText) findViewById(R.id.ibm_et_bukai);
        numberEdit = (EditText) findViewById(R.id.ibm_et_number);
        layout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        numberMoneyEdit = (EditText) findViewById(R.id.ibm_et_numbermoney);
        bukaiLayout = (RelativeLayout) findViewById(R.id.ibm_rl_bukai);
        kaiLayout = (RelativeLayout) findViewById(R.id.ibm_rl_kai);
        totalMoneyText = (TextView) findViewById(R.id.ibm_totalmoney); // 要开的总的钱数

        numberPicker = (NumberPicker) findViewById(R.id.ibm_np);
        nextButton = (Button) findViewById(R.id.ibm_next);

        // With no key listener the field accepts no typed input; its text changes only through
        // onValueChange.
        numberEdit.setKeyListener(null);// 禁止键盘输入
        numberPicker.setFormatter(this); // 格式化显示的数值
        numberPicker.setOnValueChangedListener(this); // 数值改变监听
        numberPicker.setOnScrollListener(this); // 设置移动监听

        // The range is 1 to 10, starting at 5. setValue does not call onValueChange, so numberEdit
        // stays empty until the user moves the picker.
        numberPicker.setMaxValue(10);
        numberPicker.setMinValue(1);
        numberPicker.setValue(5);

        // Any failure here is caught, such as missing extras or a missing "bymoenytwo" list. If
        // the list is null, the loop throws before the texts are filled, so invoiceMoney can be
        // set while the fields stay blank and editable.
        try {
            Intent intent = this.getIntent();
            Bundle bundle = intent.getExtras();
            invoiceMoney = bundle.getInt("Invoicesun");
            moneyList = bundle.getStringArrayList("bymoenytwo");
            for (String a : moneyList) {
                System.out.println(a);
            }
            // A nonzero amount is shown in both the editable field and the total field. Both edit
            // fields are then locked, so the amount cannot be changed on this screen.
            if (invoiceMoney != 0) {
                bukaiEdit.setText(invoiceMoney + "");
                totalMoneyText.setText(invoiceMoney + "");
                numberMoneyEdit.setFocusable(false);// 此处为不可编辑模式
                numberMoneyEdit.setFocusableInTouchMode(false);// 此处为不可编辑模式
                bukaiEdit.setFocusable(false);// 此处为不可编辑模式
                bukaiEdit.setFocusableInTouchMode(false);// 此处为不可编辑模式
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    public String format(int value) {
        // Values below 10 get an empty prefix, so the result always equals String.valueOf(value);
        // for example, 7 is shown as "7".
        String tmp = String.valueOf(value);
        if (value < 10) {
            tmp = "" + tmp;
        }
        return tmp;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Keeps the last picked value and shows it in the read-only field; this value is not part
        // of the forwarded intent.
        pickedNumber = newVal;
        numberEdit.setText("" + newVal);
    }

    private void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order, so the balance check wins: with balance 150 and amount 300,
                // the first toast shows. With enough balance, amounts below 100 get the
                // hundred-yuan message, 200 or more go on, and 100 to 199 get the 200 message; for
                // example, 150 stops at the last branch.
                if (balance < invoiceMoney) {
                    showToast("开票总额不能大于可开票额度");
                } else if (invoiceMoney < 100) {
                    showToast("单张发票的金额必须大于或等于一百元");
                } else if (invoiceMoney >= 200) {
                    Intent intent1 = new Intent(MyInvoiceByMoneytwoActivity.this,
                            MyIncoicePostActivity.class);
                    // The whole amount is sent as one invoice: number is 1 and the per-invoice
                    // amount equals the total. The list is passed on under the same key it arrived
                    // with.
                    intent1.putExtra("money", invoiceMoney);
                    intent1.putExtra("number", 1);
                    intent1.putExtra("numbermoney", invoiceMoney);
                    // getStringArrayList returns an ArrayList, so the cast holds; a null list is
                    // passed on as null.
                    intent1.putStringArrayListExtra("bymoenytwo",
                            (ArrayList<String>) moneyList);
                    startActivity(intent1);
                    Log.v(TAG, "---money---number---numbermoney---"
                            + selectedNumber + "," + pickedNumber + ","
                            + pickedMoney);
                } else {
                    showToast("开票金额必须大于等于200");
                }
            }
        });
        pickerToggleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 为了点击事件触发显示数值滚轮
                numberPicker.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onScrollStateChange(NumberPicker picker, int scrollState) {

    }

    /**
     * 请求可开票余额
     */
    private void loadBalance() {
        // Builds a new request on every call, so each resume sends a fresh balance query. A
        // success value of 0 counts as success; any other value leaves balance unchanged.
        balanceRequest = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String json) {
                Log.v(TAG, "money===" + json);
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject.getIntValue("success")== 0) { // 请求过来的数据成功，那么显示。
                    Log.v(TAG, "请求余额数据成功");
                    try {
                        // The balance arrives as a numeric string and is truncated toward zero;
                        // for example, "199.99" becomes 199. A missing or non-numeric value is
                        // caught and leaves the old balance shown.
                        float f = Float.parseFloat(jsonObject.getString("invoiceBalance"));
                        balance = (int) f;
                        balanceText.setText(balance + "");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

        JSONObject jsonObject = new JSONObject();
        // The user is identified by the phone stored under "userPhone" in default preferences, or
        // by an empty string if none is stored.
        jsonObject.put("phone", preferences.getString("userPhone", ""));
        // The request takes the URL first and the JSON body second.
        balanceRequest.execute(new String[]{
                Constant.invoiceMoneyUrl, jsonObject.toJSONString()});
    }
}
