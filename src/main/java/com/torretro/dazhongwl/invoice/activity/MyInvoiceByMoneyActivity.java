/*
 * Lets the user set an invoice amount in one of two modes: a single typed total, or, with the
 * switch icon on, a count of invoices times a per-invoice amount. The result is forwarded to the
 * posting activity. money, number and numbermoney are shared by the text watchers, the number
 * picker and the next button, and each watcher recomputes money and the total label from whatever
 * the others last stored. onResume fetches the user's invoice balance into kkfppp, so the next
 * button's ceiling check compares against the latest fetched value, or 0 before any response.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceByMoneyActivity extends BaseActivity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter{

	private SharedPreferences sp;
	public static final String LTAG = MyInvoiceByMoneyActivity.class.getSimpleName();

	private TextView mymoney, totalprice;
	private EditText et_bukai, et_kai_number, et_kai_numbermoney; // 不开票，按张数开发票
	private Button next;

	/**
	 * After any watcher runs, money equals number × numbermoney in count mode, and in single mode
	 * number is 1 and numbermoney equals money.
	 */
	private int money, number, numbermoney; // 总金额，张数，单价
	private ImageView icon; // 是否按张开发票的开关图标
	/**
	 * The icon handler treats false as single-amount mode (rl_bukai shown) and true as count mode
	 * (rl_kai shown).
	 */
	private boolean iconOn = false;
	private RelativeLayout rl, rl_bukai, rl_kai, rl2;
	private NumberPicker np;
	private WaitingDataFromRemote dataFromRemote;

	/**
	 * Holds the invoice balance truncated to whole units. It stays 0 until a successful response
	 * arrives, so until then any positive money fails the first check on the next button.
	 */
	private int kkfppp;
	private List<String> bymoenytwo = null;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		initActionBar(R.drawable.left_arrow, "", "按金额开票");
		setContentView(R.layout.invoice_by_money_activity);

		init();
		listener();
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Fetching here rather than in onCreate refreshes the balance each time the screen returns
		// to the foreground, for example after coming back from the posting screen.
		getInvoiceMoneyData();
	}

	private void init(){
		sp = PreferenceManager.getDefaultSharedPreferences (this);
		
		mymoney = (TextView)findViewById(R.id.ibm_my_money);
		icon = (ImageView) findViewById(R.id.ibm_icon);
		rl2 = (RelativeLayout) findViewById(R.id.relativeLayout4);

		et_bukai = (EditText) findViewById(R.id.ibm_et_bukai);
		et_kai_number = (EditText) findViewById(R.id.ibm_et_number);
		rl = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		et_kai_numbermoney = (EditText) findViewById(R.id.ibm_et_numbermoney);
		rl_bukai = (RelativeLayout) findViewById(R.id.ibm_rl_bukai);
		rl_kai = (RelativeLayout) findViewById(R.id.ibm_rl_kai);

		totalprice = (TextView) findViewById(R.id.ibm_totalmoney);
		np = (NumberPicker) findViewById(R.id.ibm_np);
		next = (Button) findViewById(R.id.ibm_next);

		//只读不可编辑
		et_kai_number.setKeyListener(null);

		//数值选择器
		np.setFormatter(this);
		np.setOnValueChangedListener(this);
		np.setOnScrollListener(this);
		// The picker offers 2 to 10 invoices and starts at 2. setValue does not fire
		// onValueChange, so number stays 0 until the user scrolls the picker or taps rl2.
		np.setMaxValue(10);
		np.setMinValue(2);
		np.setValue(2);
	}

	@Override
	public String format(int arg0) {

		String tmpStr = String.valueOf(arg0);
		if (arg0 < 10) {
			tmpStr = "" + tmpStr;
		}
		return tmpStr;
	}

	@Override
	public void onScrollStateChange(NumberPicker arg0, int arg1) {}

	@Override
	public void onValueChange(NumberPicker arg0, int arg1, int arg2) {

		// Stores the new count and mirrors it into the read-only count field, whose watcher then
		// recomputes money from it.
		number = arg2;
		et_kai_number.setText(number + "");
	}
	
	private void listener(){
		next.setOnClickListener (new OnClickListener () {
			@Override
			public void onClick (View arg0) {
				// The checks run in this order: balance ceiling, then per-invoice amount, then the
				// 200 minimum. Example: with a balance of 500, 3 × 100 = 300 passes all three,
				// while 2 × 90 = 180 stops at the per-invoice message. In single mode numbermoney
				// equals money, so a typed total below 100 also stops at that message.
				if (kkfppp < money) {
					toast ("开票总额不能大于可开票额度");
				} else if (numbermoney < 100 ) {
					toast ("单张发票的金额必须大于或等于一百元");
				} else if (money >= 200) {
					Intent in = new Intent(MyInvoiceByMoneyActivity.this,MyIncoicePostActivity.class);
					in.putExtra("money", money);
					in.putExtra("number", number);
					in.putExtra("numbermoney", numbermoney);
					in.putStringArrayListExtra("bymoenytwo", (ArrayList<String>) bymoenytwo);
					startActivity(in);

					Log.v (LTAG, "---money---number---numbermoney---" + money + "," +
							number + "," + numbermoney);
				} else {
					toast("开票金额必须大于等于200");
				}
			}
		});
		
		rl.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				np.setVisibility(View.GONE);
			}
		});
		
		// In single-amount mode, typing a total sets number to 1 and numbermoney to the same
		// value; text that fails to parse, such as a value beyond int range, sets everything to 0.
		et_bukai.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(et_bukai.getText())){
					et_bukai.setHint("请输入开票金额");
					money = 0;
					numbermoney = money;
					number = 0;
					totalprice.setText(money + "");
					Log.v(LTAG, "------money-----" + money);
				}else{
					try { money = Integer.parseInt(et_bukai.getText().toString().trim()); } catch (NumberFormatException e) { money = 0; }
					number = 1;
					numbermoney = money;
					totalprice.setText(money + "");
					Log.v(LTAG, "------money-----" + money + "-----numbermoney-----" 
				                   + numbermoney + "-----number-----" + number);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	
		// Opening the picker also copies its current value into the count field, so number and
		// money update even if the user never scrolls.
		rl2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				np.setVisibility(View.VISIBLE);
				et_kai_number.setText(np.getValue() + "");
			}
		});
		
		et_kai_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(et_kai_number.getText())){
					et_kai_number.setHint("");
					number = 0;
					money = 0;
					totalprice.setText("0");
					Log.v(LTAG, "------money-----" + money);
				}else{
					number = Integer.parseInt(et_kai_number.getText().toString().trim());
					// Example: a count of 3 with a unit of 150 gives money 450; if no unit has
					// been entered yet, numbermoney is 0 and so is money.
					money = number * numbermoney;
					totalprice.setText(money + "");
					Log.v(LTAG, "------money-----" + money);
				}
			}
		});
		
		et_kai_numbermoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Any edit to the per-invoice field closes the picker.
				np.setVisibility(View.GONE);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(et_kai_numbermoney.getText())){
					et_kai_numbermoney.setHint("");
					numbermoney = 0;
					money = 0;
					totalprice.setText("0");
					Log.v(LTAG,"------money-----" + money);
				}else{
					try { numbermoney = Integer.parseInt(et_kai_numbermoney.getText().toString().trim()); } catch (NumberFormatException e) { numbermoney = 0; }
					// Uses the count last stored by the picker or the count field; when no count
					// has been chosen, number is 0 and so is money.
					money = number * numbermoney;
					totalprice.setText(money + "");
					Log.v(LTAG, "------money-----" + money);
				}
			}
		});
		
		icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches clear the three values and all three fields before switching rows,
				// so no amount carries from one mode to the other; clearing the fields fires their
				// watchers, which also write 0.
				if(iconOn == true){
					//关闭状态
					money = 0;
					number = 0;
					numbermoney = 0;
					totalprice.setText("0");
					et_bukai.setText("");
					et_kai_number.setText("");
					et_kai_numbermoney.setText("");
					icon.setImageResource(R.drawable.icon_off);
					rl_bukai.setVisibility(View.VISIBLE);
					rl_kai.setVisibility(View.GONE);
					iconOn = false;
					Log.v(LTAG, "------money-----" + money);
				}else{
					//打开状态
					money = 0;
					number = 0;
					numbermoney = 0;
					totalprice.setText("0");
					et_bukai.setText("");
					et_kai_number.setText("");
					et_kai_numbermoney.setText("");
					icon.setImageResource(R.drawable.icon_on);
					rl_bukai.setVisibility(View.GONE);
					rl_kai.setVisibility(View.VISIBLE);
					iconOn = true;
					Log.v(LTAG, "------money-----" + money);
				}
			}
		});
	}
	
	private void getInvoiceMoneyData () {

		dataFromRemote = new WaitingDataFromRemote (this,
				new OnResponseResultListener () {

					@Override
					public void onResponseReceived(String result) {
						Log.v (LTAG, "money===" + result);
						JSONObject data2 = JSON.parseObject (result);
						// A success value of 0 marks an accepted request; any other value leaves
						// kkfppp and the balance label unchanged.
						int success2 = data2.getIntValue ("success");
						if (success2 == 0) {
							Log.v (LTAG, "请求余额数据成功");
							try {
								String kkfp = data2.getString ("invoiceBalance");
								// The balance arrives as a string, is parsed as a float and cast
								// to int, which drops the fraction, so "350.75" becomes 350; a
								// parse error is caught and keeps the previous balance.
								float kkfpp = Float.parseFloat (kkfp);
								kkfppp = (int) kkfpp;
								mymoney.setText ("" + kkfppp);
							} catch (Exception e) {
								e.printStackTrace ();
							}
						}
					}
				});

		JSONObject param = null;
		param = new JSONObject ();
		// The request body carries only the phone number saved under userPhone in the default
		// preferences, or an empty string when none is saved.
		param.put("phone", sp.getString ("userPhone", ""));

		// execute takes the endpoint and the JSON body as two strings; the response is handled by
		// the listener above.
		dataFromRemote.execute (new String[] {
									"http://api.example:12015/app/m/bag/invoiceMoney",
									param.toJSONString ()
								});
	}

}
