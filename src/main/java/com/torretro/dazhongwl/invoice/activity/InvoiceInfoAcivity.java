/*
 * Shows the details of one past invoice request. The id comes from the "InvoiceActivity" intent
 * extra that the invoice list puts there. init binds the eight text views before getPostData sends
 * {"id": id}, so the views exist when the reply arrives. When success is 0, the reply's fields
 * fill the views. Any other reply leaves them empty.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

/**
 * 类描述 ：历史开票详情界面
 */
public class InvoiceInfoAcivity extends BaseActivity {
	private static final String LTAG = InvoiceInfoAcivity.class.getSimpleName();
	private WaitingDataFromRemote dataFromRemote;
	private TextView tv_taitou,tv_name,tv_phone,tv_youbian,tv_address,tv_detailaddress,tv_beizhu,tv_money;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "", "开票详情");
		setContentView(R.layout.activity_invoice_info);
		id = this.getIntent().getStringExtra("InvoiceActivity");
		Log.v(LTAG, "-----id-----"+id);
		init();
		getPostData();

	}

	private void init() {
		tv_taitou = (TextView) findViewById(R.id.ii_tv_taitou);
		tv_name = (TextView) findViewById(R.id.ii_tv_name);
		tv_phone = (TextView) findViewById(R.id.ii_tv_phone);
		tv_youbian = (TextView) findViewById(R.id.ii_tv_bakstr1);
		tv_address = (TextView) findViewById(R.id.ii_tv_address);
		tv_detailaddress = (TextView) findViewById(R.id.ii_tv_detailaddress);
		tv_beizhu = (TextView) findViewById(R.id.ii_tv_beizhu);
		tv_money = (TextView) findViewById(R.id.ii_tv_money);
	}

	private void getPostData() {
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {

			@Override
			public void onResponseReceived(String result) {
				Log.v(LTAG, result);
				JSONObject data = JSONObject.parseObject(result);
                int success = data.getIntValue("success");
                if (success == 0) {
                	Log.v(LTAG, "请求成功");
					// If a step here throws, the exception is printed and the fields after it stay
					// unset.
					try {
						tv_taitou.setText(data.getString("companyName"));
						tv_name.setText(data.getString("receiver"));
						tv_phone.setText(data.getString("receiverPhone"));
						tv_youbian.setText(data.getString("zipCode"));
						tv_address.setText(data.getString("area"));
						tv_detailaddress.setText(data.getString("receiverAddress"));
						tv_beizhu.setText(data.getString("invoiceDescription"));
						float money = data.getFloatValue("totalAmount");
						// The cast drops the fraction, so a total of 99.9 is shown as "￥99".
						int moneyy = (int)money;
						tv_money.setText("￥"+moneyy);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("id",id);
		Log.i(LTAG, "json--"+json);
		dataFromRemote.execute("http://api.example:12015/dzcx_ck/m/bag/invoiceOldInfo",json.toJSONString());
	}


}
