/*
 * Shows the invoice details of one order. onCreate looks up the views and attaches the click
 * handlers, then sends the intent's orderId to a remote invoice-info endpoint. The response
 * callback fills in the amount, recipient, invoice type and delivery fields. When the invoice type
 * is 1, the type row becomes clickable and opens a dialog of company billing fields, all read from
 * that same response object. The submit button only closes the screen through the app's activity
 * manager.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票信息
 * 
 */
public class PostedInvoiceActivity extends BaseActivity
{
	/**
	 * Backing store for DeliveryAdapter, which hands out these View objects directly as its rows.
	 */
	private List<View> list = new ArrayList<View>();
	private TextView tv_money, tv_type, tv_name, tv_num, tv_phone, tv_address, tv_delivery;
	private Button button_submit;
	private TextView dia_name, dia_num, dia_address, dia_phone, dia_account, dia_bank;
	private RelativeLayout rl_num, rl_type;
	private DeliveryAdapter mAdapter;
	/**
	 * Replaced by a new builder on every tap of the type row, so no dialog state carries over
	 * between taps.
	 */
	private AlertDialog.Builder builder;
	private WaitingDataFromRemote dataFromRemote;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "开票信息");

		// The layout must be set before init, because init's findViewById calls need it; listener
		// must run after init, because it uses the fields init assigns.
		setContentView(R.layout.postedinvoice);
		init();
		listener();
		String orderId = getIntent().getStringExtra("orderId");
		Log.i("===", "orderId---" + orderId);
		getDate(orderId);
	}

	/***
	 * 初始化控件
	 */
	public void init()
	{
		tv_address = (TextView) findViewById(R.id.textview_address);
		tv_name = (TextView) findViewById(R.id.textview_name);
		tv_phone = (TextView) findViewById(R.id.textview_phone);
		tv_money = (TextView) findViewById(R.id.textview_money);
		tv_type = (TextView) findViewById(R.id.textview_type);
		tv_delivery = (TextView) findViewById(R.id.textview_delivery);
		tv_num = (TextView) findViewById(R.id.textview_num);
		button_submit = (Button) findViewById(R.id.button_submit);
		rl_num = (RelativeLayout) findViewById(R.id.relative8);
		rl_type = (RelativeLayout) findViewById(R.id.relative6);
		mAdapter = new DeliveryAdapter();

	}

	/***
	 * 点击监听
	 */
	public void listener()
	{

		button_submit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Closes this screen through the shared activity manager instead of calling finish
				// directly.
				AppActivityManager.getAppManager().finishActivity();
			}
		});
		rl_num.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// This row only shows a notice and opens nothing.
				toast("暂无订单信息");
			}
		});

	}

	public void getDate(String orderId)
	{
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener()
		{

			@Override
			public void onResponseReceived(String result)
			{
				Log.v("===========", result);
				JSONObject json = JSONObject.parseObject(result);
				// A success code of 0 means the request worked; getIntValue also yields 0 when the
				// key is absent.
				int success = json.getIntValue("success");

				if (success == 0)
				{
					// The total is read as an int and suffixed with the currency unit, so 120
					// displays as "120元".
					tv_money.setText(json.getIntValue("totalAmount") + "元");
					tv_name.setText(json.getString("receiver"));
					tv_phone.setText(json.getString("receiverPhone"));
					tv_address.setText(json.getString("receiverAddress"));
					// Type 0 is a personal invoice and 1 a company invoice; any other value leaves
					// the type text untouched and the row unclickable.
					if (json.getIntValue("invoiceType") == 0)
					{
						tv_type.setText("个人发票");
					}
					else if (json.getIntValue("invoiceType") == 1)
					{
						tv_type.setText("公司发票");
						// The listener is attached only for company invoices, and it captures the
						// response json so the dialog can read company fields later.
						rl_type.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								// A fresh dialog view is inflated on each tap, so every showing is
								// filled again from the same captured response.
								builder = new AlertDialog.Builder(PostedInvoiceActivity.this);
								LayoutInflater inflater = LayoutInflater.from(PostedInvoiceActivity.this);
								View view = inflater.inflate(R.layout.dialog_type, null);

								dia_account = (TextView) view.findViewById(R.id.tv_account);
								dia_address = (TextView) view.findViewById(R.id.tv_com_address);
								dia_bank = (TextView) view.findViewById(R.id.tv_bank);
								dia_name = (TextView) view.findViewById(R.id.tv_com_name);
								dia_num = (TextView) view.findViewById(R.id.tv_num);
								dia_phone = (TextView) view.findViewById(R.id.tv_com_phone);

								dia_name.setText(json.getString("companyName"));
								dia_num.setText(json.getString("taxpayerId"));
								dia_address.setText(json.getString("companyAddress"));
								dia_phone.setText(json.getString("companyPhone"));
								dia_account.setText(json.getString("companyAccount"));
								dia_bank.setText(json.getString("accountBank"));

								builder.setView(view);
								// A null listener on the button means it only dismisses the
								// dialog.
								builder.setNegativeButton("确定", null);
								builder.show();
							}
						});
					}
					// The delivery fields are filled whatever the invoice type is.
					tv_delivery.setText(json.getString("expressName"));
					tv_num.setText(json.getString("expressNumber"));
				}
			}
		});
		Log.i("===", "----");
		// The request body is a JSON object whose only key is orderId; the callback above was set
		// up before execute so it is ready for the reply.
		JSONObject json = new JSONObject();
		json.put("orderId", orderId);
		dataFromRemote.execute("http://server.example:12015/hz/m/order/invoiceInfo", json.toJSONString());
	}

	/**
	 * 数据适配器
	 * 
	 */
	class DeliveryAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return list.size();
		}

		public Object getItem(int position)
		{
			return list.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The stored View is returned as-is and convertView is ignored, so each list entry has
			// to be its own distinct View.
			convertView = list.get(position);
			return convertView;
		}
	}
}
