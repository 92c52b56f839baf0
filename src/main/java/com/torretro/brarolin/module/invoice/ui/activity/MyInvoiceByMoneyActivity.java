/*
 * Lets the user request invoices by amount, either as one invoice for a typed total or, with the
 * switch on, split into 2 to 10 invoices of a typed unit amount. The remaining invoiceable balance
 * is fetched from the server on every resume by posting the stored user phone. Text watchers on
 * the three inputs and the NumberPicker callback keep invoiceTotal, unitAmount and invoiceCount in
 * sync and write the total to totalMoneyText. The next button checks the total against the
 * balance, the unit amount against 100 and the total against 200, in that order, before starting
 * the post screen with all three values as extras.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class MyInvoiceByMoneyActivity extends BaseActivity implements
        NumberPicker.Formatter, NumberPicker.OnScrollListener,
        NumberPicker.OnValueChangeListener {
    public static final String TAG = MyInvoiceByMoneyActivity.class.getSimpleName();

    private SharedPreferences preferences;
    private WaitingDataFromRemote dataLoader;
    /**
     * False means offLayout is shown and onLayout is hidden; the switch handler flips both
     * together with this flag.
     */
    private boolean switchOn = false;
    private RelativeLayout pickerHideLayout, countLayout, offLayout;
    private RelativeLayout onLayout;
    private Button nextButton;
    private TextView totalMoneyText, balanceText;
    private EditText amountEdit, countEdit;
    private EditText unitAmountEdit;
    private ImageView switchIcon;
    private NumberPicker countPicker;
    /**
     * invoiceTotal, unitAmount and invoiceCount are written by every watcher and by the picker
     * callback and read by the next button, so whichever input changed last decides the values
     * that are sent.
     */
    private int invoiceTotal;
    private int unitAmount;
    /**
     * Whole-unit balance from the last successful server reply; it stays 0 until the first reply
     * arrives, so until then any positive total fails the first check.
     */
    private int balance;
    private int invoiceCount;
    private List<String> selectedList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("", "按金额开票");
        setContentView(R.layout.invoice_by_money_activity);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate refreshes the balance each time the user
        // returns from the post screen.
        loadBalance();
    }

    private void initViews() {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(MyInvoiceByMoneyActivity.this);
        balanceText = (TextView) findViewById(R.id.ibm_my_money);
        switchIcon = (ImageView) findViewById(R.id.ibm_icon);
        countLayout = (RelativeLayout) findViewById(R.id.relativeLayout4);
        amountEdit = (EditText) findViewById(R.id.ibm_et_bukai);
        countEdit = (EditText) findViewById(R.id.ibm_et_number);
        pickerHideLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        unitAmountEdit = (EditText) findViewById(R.id.ibm_et_numbermoney);
        offLayout = (RelativeLayout) findViewById(R.id.ibm_rl_bukai);
        onLayout = (RelativeLayout) findViewById(R.id.ibm_rl_kai);
        totalMoneyText = (TextView) findViewById(R.id.ibm_totalmoney);
        countPicker = (NumberPicker) findViewById(R.id.ibm_np);
        nextButton = (Button) findViewById(R.id.ibm_next);
        // Without a key listener the count field cannot be typed into; its text is set only from
        // the picker value.
        countEdit.setKeyListener(null);
        countPicker.setFormatter(this);
        countPicker.setOnValueChangedListener(this);
        countPicker.setOnScrollListener(this);
        // The maximum is set before the minimum, so at no point is the minimum above the maximum.
        // setValue(2) does not call onValueChange, so invoiceCount stays 0 until the picker is
        // moved or countLayout is clicked.
        countPicker.setMaxValue(10);
        countPicker.setMinValue(2);
        countPicker.setValue(2);
    }

    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Setting the text also fires the count field's afterTextChanged, which recomputes
        // invoiceTotal from the new count and the current unitAmount.
        invoiceCount = newVal;
        countEdit.setText("" + newVal);
    }

    private void initListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: for example, with a balance of 500, a total of 600 is
                // rejected first for exceeding the balance, and a unit amount of 90 with 3
                // invoices (total 270) is rejected by the 100 check.
                if (balance < invoiceTotal) {
                    showToast("开票总额不能大于可开票额度");
                } else if (unitAmount < 100) {
                    showToast("单张发票的金额必须大于或等于一百元");
                } else {
                    // Reached only when the total fits the balance and the unit amount is at least
                    // 100; a single invoice of 150 passes those checks but fails this one.
                    if (invoiceTotal >= 200) {
                        Intent intent = new Intent(MyInvoiceByMoneyActivity.this,
                                MyIncoicePostActivity.class);
                        intent.putExtra("money", invoiceTotal);
                        intent.putExtra("number", invoiceCount);
                        intent.putExtra("numbermoney", unitAmount);
                        intent.putStringArrayListExtra("bymoenytwo",
                                (ArrayList<String>) selectedList);
                        startActivity(intent);
                        Log.v(TAG, "---money---number---numbermoney---"
                                + invoiceTotal + "," + invoiceCount + ","
                                + unitAmount);

                    } else {
                        showToast("开票金额必须大于等于200");
                    }
                }
            }
        });
        pickerHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the picker does not reset invoiceCount or the count field; the last
                // chosen value stays in use.
                countPicker.setVisibility(View.GONE);
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the amount zeroes all three values, so an empty field can never pass
                // the next-button checks.
                if (TextUtils.isEmpty(amountEdit.getText())) {
                    amountEdit.setHint("请输入开票金额");
                    invoiceTotal = 0;
                    unitAmount = invoiceTotal;
                    invoiceCount = 0;
                    totalMoneyText.setText(""+ invoiceTotal);
                    Log.v(TAG, "------money-----" + invoiceTotal);
                } else {
                    try {
                        // Non-numeric or out-of-range text throws NumberFormatException and is
                        // treated as a total of 0.
                        invoiceTotal = Integer.parseInt(amountEdit.getText()
                                .toString().trim());
                    } catch (NumberFormatException e) {
                        invoiceTotal = 0;
                    }
                    // A typed amount is one invoice: for example, typing 250 sets total 250, count
                    // 1 and unit 250, so the unit check and the total check both judge the same
                    // value.
                    invoiceCount = 1;
                    unitAmount = invoiceTotal;
                    totalMoneyText.setText(""+ invoiceTotal);
                    Log.v(TAG, "------money-----" + invoiceTotal + "-----numbermoney-----"
                            + unitAmount + "-----number-----" + invoiceCount);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the current picker value into the count field triggers its watcher, so
                // invoiceCount and the total are set even if the user never scrolls the picker.
                countPicker.setVisibility(View.VISIBLE);
                countEdit.setText("" + countPicker.getValue());
            }
        });

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(countEdit.getText())) {
                    countEdit.setHint("");
                    invoiceCount = 0;
                    invoiceTotal = 0;
                    totalMoneyText.setText("0");
                    Log.v(TAG, "------money-----" + invoiceTotal);
                } else {
                    // No try block is needed as long as the text is only ever written from picker
                    // values or cleared, which holds for every setText call on this field in this
                    // class.
                    invoiceCount = Integer.parseInt(countEdit.getText()
                            .toString().trim());
                    // For example, a unit amount of 150 with a count of 3 gives a total of 450.
                    invoiceTotal = invoiceCount * unitAmount;
                    totalMoneyText.setText("" + invoiceTotal);
                    Log.v(TAG, "------money-----" + invoiceTotal);
                }
            }
        });

        unitAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The picker is hidden as soon as the unit amount starts to change.
                countPicker.setVisibility(View.GONE);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(unitAmountEdit.getText())) {
                    unitAmountEdit.setHint("");
                    unitAmount = 0;
                    invoiceTotal = 0;
                    totalMoneyText.setText("0");
                    Log.v(TAG, "------money-----" + invoiceTotal);
                } else {
                    try {
                        unitAmount = Integer.parseInt(unitAmountEdit.getText()
                                .toString().trim());
                    } catch (NumberFormatException e) {
                        unitAmount = 0;
                    }
                    // If no count has been chosen yet, invoiceCount is 0 and the total stays 0
                    // whatever unit amount is typed; with a count of 4 and a unit of 120 it is
                    // 480.
                    invoiceTotal = invoiceCount * unitAmount;
                    totalMoneyText.setText("" + invoiceTotal);
                    Log.v(TAG, "------money-----" + invoiceTotal);
                }
            }
        });

        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches zero the three values and clear the three fields before switching
                // layouts. Clearing a field fires its watcher, which writes zeros again, so the
                // state cannot carry over from the previous mode.
                if (switchOn) {
                    invoiceTotal = 0;
                    invoiceCount = 0;
                    unitAmount = 0;
                    totalMoneyText.setText("0");
                    amountEdit.setText("");
                    countEdit.setText("");
                    unitAmountEdit.setText("");
                    // The switch icon shows the mode the screen is in after the click: the off
                    // icon here, the orange on icon in the other branch.
                    switchIcon.setImageResource(R.drawable.icon_off_new);
                    offLayout.setVisibility(View.VISIBLE);
                    onLayout.setVisibility(View.GONE);
                    switchOn = false;
                    Log.v(TAG, "------money-----" + invoiceTotal);

                } else {
                    invoiceTotal = 0;
                    invoiceCount = 0;
                    unitAmount = 0;
                    totalMoneyText.setText("0");
                    amountEdit.setText("");
                    countEdit.setText("");
                    unitAmountEdit.setText("");
                    switchIcon.setImageResource(R.drawable.icon_on_orange);
                    offLayout.setVisibility(View.GONE);
                    onLayout.setVisibility(View.VISIBLE);
                    switchOn = true;
                    Log.v(TAG, "------money-----" + invoiceTotal);

                }
            }
        });
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
    }
    private void loadBalance() {
        // A new loader is created on each call, and the callback writes balance and balanceText
        // only when the reply arrives.
        dataLoader = new WaitingDataFromRemote(this,
                new OnResponseResultListener() {
                    @Override
                    public void onResponseReceived(String responseJson) {
                        Log.v(TAG, "money===" + responseJson);
                        JSONObject jsonObject = JSON.parseObject(responseJson);
                        // In this reply a success value of 0 marks a successful request; any other
                        // value leaves the balance unchanged.
                        if (jsonObject.getIntValue("success") == 0) {
                            Log.v(TAG, "请求余额数据成功");
                            try {
                                String money = jsonObject
                                        .getString("invoiceBalance");
                                // The balance is parsed as a float, and the cast to int drops the
                                // fraction: for example, "356.8" becomes 356.
                                float invoiceBalance = Float.parseFloat(money);
                                balance = (int) invoiceBalance;
                                balanceText.setText("" + balance);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        JSONObject jsonParams = new JSONObject();
        // The request body is a JSON object with the stored phone, or an empty string if no phone
        // has been saved under userPhone.
        jsonParams.put("phone",
                preferences.getString("userPhone", ""));
        String jsonStr = jsonParams.toJSONString();
        dataLoader.execute(Constant.invoiceMoneyUrl, jsonStr);
    }
}
