/*
 * Runs the second step of invoicing by amount. The amount and the bymoenytwo list come in through
 * the launch intent. On every resume the screen fetches the user's invoicing balance. The next
 * button checks the amount against that balance and against the minimum amount. If both checks
 * pass, it forwards the amount and the list to MyIncoicePostActivity. The NumberPicker, opened by
 * tapping the count row, only updates the on-screen invoice count.
 */
package com.torretro.dazhongwl.invoice.activity;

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
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceByMoneytwoActivity extends BaseActivity implements NumberPicker.OnValueChangeListener,NumberPicker.OnScrollListener ,NumberPicker.Formatter {

	//按金额开票第二步
	
	public static final String LTAG = MyInvoiceByMoneytwoActivity.class
			.getSimpleName();

	private ImageView icon;
	private TextView mymoney,totalprice;
	private Button next;//下一步
	
	private RelativeLayout rl_kai,rl_bukai,rl, rl2;// 已勾选、未勾选金额布局,发票数量布局
	private EditText et_bukai, et_kai_number, et_kai_numbermoney;// 未勾选金额、发票数量、已勾选金额
	private SharedPreferences sp;
	/**
	 * kkfppp holds the whole-number balance from the server and stays 0 until a response parses.
	 * invoice_sun is the amount passed in at launch, and number mirrors the picker value.
	 */
	private int number,numbermoney,kkfppp,invoice_sun;
	private List<String> bymoenytwo;

	private boolean flag = false;
	private NumberPicker np;

	private int money;

	private WaitingDataFromRemote dataFromRemote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "", "按行程开票");
		setContentView(R.layout.invoice_by_money_activity);
		init();
		listener();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		getInvoiceMoneyData();
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		mymoney = (TextView) findViewById(R.id.ibm_my_money);
		icon = (ImageView) findViewById(R.id.ibm_icon);
		rl2 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		et_bukai = (EditText) findViewById(R.id.ibm_et_bukai);
		et_kai_number = (EditText) findViewById(R.id.ibm_et_number);
		rl = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		et_kai_numbermoney = (EditText) findViewById(R.id.ibm_et_numbermoney);
		rl_bukai = (RelativeLayout) findViewById(R.id.ibm_rl_bukai);
		rl_kai = (RelativeLayout) findViewById(R.id.ibm_rl_kai);
		totalprice = (TextView)findViewById(R.id.ibm_totalmoney);
		np = (NumberPicker) findViewById(R.id.ibm_np);
		next=(Button)findViewById(R.id.ibm_next);
		// Clearing the key listener makes the count field display-only, so it changes only through
		// onValueChange.
		et_kai_number.setKeyListener(null);
		np.setFormatter(this);
		np.setOnValueChangedListener(this);
		np.setOnScrollListener(this);
		// The maximum is set before the value, so the starting value 5 falls inside the 1 to 10
		// range.
		np.setMaxValue(10);
		np.setMinValue(1);
		np.setValue(5);
	
		try {
			// 获得意图
			Bundle bundle = this.getIntent().getExtras();
			invoice_sun = bundle.getInt("Invoicesun");
			bymoenytwo = bundle.getStringArrayList("bymoenytwo");
			for (String i : bymoenytwo)
			{
				System.out.println(i);
			}
			// A non-zero amount is shown in both fields, and both edits lose focusability so the
			// user cannot type over it.
			if (invoice_sun != 0) {
				et_bukai.setText(invoice_sun + "");
				totalprice.setText(invoice_sun + "");
				et_kai_numbermoney.setFocusable(false);
				et_kai_numbermoney.setFocusableInTouchMode(false);
				et_bukai.setFocusable(false);
				et_bukai.setFocusableInTouchMode(false);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 设置numberPicker的格式
	@Override
	public String format(int i) {
		// Yields plain decimal text for every value, so 7 shows as "7".
		String tmpStr = String.valueOf(i);
		if (i < 10) {
			tmpStr = "" + tmpStr;
		}
		return tmpStr;
	}

	// 选择numberPicker内容,并赋值给number
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		number = newVal;
		et_kai_number.setText(newVal + "");
		
	}

	private void listener() {
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order, so only an amount of at least 200 that the balance
				// covers gets through. With a balance of 300, an amount of 250 proceeds, 150 stops
				// at the 200 rule, and 400 stops at the balance rule. Before the balance response
				// arrives kkfppp is 0, so any positive amount is refused.
				if(kkfppp<invoice_sun){
					toast("开票总额不能大于可开票额度");
				}else if(invoice_sun<100){
					toast("单张发票的金额必须大于或等于一百元");
				}
				else if(invoice_sun<200){
					toast("开票金额必须大于等于200");
				}else {
					Intent intent = new Intent(MyInvoiceByMoneytwoActivity.this,
							MyIncoicePostActivity.class);
					// The whole amount goes out as one invoice: the count is fixed at 1 and the
					// per-invoice amount equals the total.
					intent.putExtra("money", invoice_sun);
					intent.putExtra("number", 1);
					intent.putExtra("numbermoney", invoice_sun);
					intent.putStringArrayListExtra("bymoenytwo",(ArrayList<String>) bymoenytwo);
					startActivity(intent);
					Log.v(LTAG, "---money---number---numbermoney---"+money+","+number+","+numbermoney);	
				}
				
				
				
			}
		});
		
		
		// 发票数量点击事件
				rl2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						np.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		
	}
	
	
	private void getInvoiceMoneyData() {
		// A new request is built on every resume, so the balance is refetched whenever the screen
		// comes back.
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, "money===" + result);
						JSONObject data = JSON.parseObject(result);
						int success = data.getIntValue("success");
						// A success value of 0 means the request worked. Any other value is
						// ignored without a message.
						if (success == 0) {
							Log.v(LTAG, "请求余额数据成功");
							try {
								String kkfp = data.getString("invoiceBalance");
								float kkfpp = Float.parseFloat(kkfp);
								// The cast truncates, so "350.75" becomes 350. An unparsable
								// balance leaves the previous value in place.
								kkfppp = (int) kkfpp;
								mymoney.setText(kkfppp+"");
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
		JSONObject param = new JSONObject();
		// The phone number comes from the default preferences, or an empty string if it was never
		// saved.
		param.put("phone", sp.getString("userPhone", ""));
		dataFromRemote.execute("http://api.example:12015/dzcx_ck/m/bag/invoiceMoney",
				param.toJSONString());
	}
	
	

}
