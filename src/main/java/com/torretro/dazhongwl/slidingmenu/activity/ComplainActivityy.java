/*
 * Complaint form: four toggle rows pick preset reasons, an edit text takes free text, and the
 * submit button posts them with the order id through WaitingDataFromRemote. Each toggle keeps a
 * flag, an icon and its label in opinionlist in step. Submit joins the labels in the order they
 * were picked, then the typed text, into content. A success value of 0 shows a toast and finishes
 * the current activity; any other reply clears all selections and text and shows the server's msg.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.mobileanalytics.VmaAgent;

import java.util.ArrayList;

/**
 * 投诉页面
 *
 */

public class ComplainActivityy extends BaseActivity {
	private static final String LTAG = ComplainActivityy.class
			.getSimpleName();
	private LinearLayout ll_heiche, ll_duoshoufei, ll_raolu, ll_taiduelie;
	private ImageView iv_heiche, iv_duoshoufei, iv_raolu, iv_taiduelie;
	private WaitingDataFromRemote dataFromRemote;
	private SharedPreferences sp;
	private Button cp_submit;
	private EditText cp_edtext;
	/**
	 * The four flags mirror whether each label is in opinionlist and which icon is shown; every
	 * toggle and the failure reset change all three together.
	 */
	private boolean heicheChecked = false;
	private boolean duoshoufeiChecked = false;
	private boolean raoluChecked = false;
	private boolean taiduelieChecked = false;
	/**
	 * Rebuilt from scratch on each submit, then read by postData as complaintDescription.
	 */
	private String content= "";
	private MyApplication myapp = MyApplication.getInstance();
	/**
	 * Holds the labels in pick order, each with a trailing space so the joined text stays
	 * separated.
	 */
	private ArrayList<String> opinionlist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, "", "投诉");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		init();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking with VmaAgent runs only when the application's getIsbb flag is set, in
		// both onResume and onPause.
		if (myapp.getIsbb()) {
			VmaAgent.onResume(this, "投诉");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (myapp.getIsbb()) {
			VmaAgent.onPause(this);
		}
	}

	private void init() {
		sp=PreferenceManager.getDefaultSharedPreferences(ComplainActivityy.this);
		ll_heiche = (LinearLayout) findViewById(R.id.ll_heiche);
		ll_duoshoufei = (LinearLayout) findViewById(R.id.ll_duoshoufei);
		ll_raolu = (LinearLayout) findViewById(R.id.ll_raolu);
		ll_taiduelie = (LinearLayout) findViewById(R.id.ll_taiduelie);
		iv_heiche = (ImageView) findViewById(R.id.iv_heiche);
		iv_duoshoufei = (ImageView) findViewById(R.id.iv_duoshoufei);
		iv_raolu = (ImageView) findViewById(R.id.iv_raolu);
		iv_taiduelie = (ImageView) findViewById(R.id.iv_taiduelie);
		cp_submit = (Button) findViewById(R.id.cp_submit);
		cp_edtext = (EditText) findViewById(R.id.cp_edit);
	}

	private void initEvent() {
		cp_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String contentt = cp_edtext.getText().toString();
				Log.v(LTAG,"content+"+content);
				// Submitting needs at least one reason or non-empty text, and text of only spaces
				// counts as content. The else branch is the exact complement, so it runs whenever
				// this check fails.
				if (heicheChecked == false && duoshoufeiChecked == false
						&& raoluChecked == false
						&& taiduelieChecked == false && contentt.equals("")) {
					Log.v(LTAG,"contentt123123213"+contentt);
					toast("请选择或填写您的投诉内容");
					return;
				}else if(heicheChecked == true || duoshoufeiChecked == true
                        || raoluChecked == true
                        || taiduelieChecked == true || !contentt.equals("")) {
					// Example: picking the 黑车 row, then the 绕路 row, and typing "late" gives
					// content "黑车 绕路 late".
					content = "";
					for (String tmp : opinionlist)
					{
						System.out.println(tmp);
						content=content+tmp;
					}
					content = content + contentt;
					postData();
				}
			}
		});
		ll_heiche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggling off removes exactly the label added earlier, since the strings match,
				// and swaps the icon between circle and autherized.
				if (heicheChecked == true) {
					iv_heiche.setImageResource(R.drawable.circle);
					opinionlist.remove("黑车 ");
					heicheChecked = false;
				} else {
					iv_heiche.setImageResource(R.drawable.autherized);
					opinionlist.add("黑车 ");
					Log.v(LTAG, "======"+content);
					heicheChecked = true;
					
				}
			}
		});
		ll_duoshoufei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (duoshoufeiChecked == true) {
					iv_duoshoufei.setImageResource(R.drawable.circle);
					opinionlist.remove("多收费 ");
					duoshoufeiChecked = false;
				} else {
					iv_duoshoufei.setImageResource(R.drawable.autherized);
					opinionlist.add("多收费 ");
					Log.v(LTAG, "======"+content);
					duoshoufeiChecked = true;
				}
			}
		});
		ll_raolu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (raoluChecked == true) {
					iv_raolu.setImageResource(R.drawable.circle);
					opinionlist.remove("绕路 ");
					raoluChecked = false;
				} else {
					iv_raolu.setImageResource(R.drawable.autherized);
					opinionlist.add("绕路 ");
					Log.v(LTAG, "======"+content);
					raoluChecked = true;
				}
			}
		});
		ll_taiduelie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (taiduelieChecked == true) {
					iv_taiduelie.setImageResource(R.drawable.circle);
					opinionlist.remove("态度恶劣 ");
					taiduelieChecked = false;
				} else {
					iv_taiduelie.setImageResource(R.drawable.autherized);
					opinionlist.add("态度恶劣 ");
					Log.v(LTAG, "======"+content);
					taiduelieChecked = true;
				}
			}
		});
	}

	public void postData() {
		// A new task is built on each submit because an AsyncTask instance can execute only once.
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						// The offline reply from WaitingDataFromRemote carries success "-1", so it
						// also lands in the reset branch.
						if (success ==0) {
							Toast.makeText(getApplicationContext(), "投诉成功", Toast.LENGTH_SHORT).show();
							// Closes the activity AppActivityManager tracks as current, after the
							// toast.
							AppActivityManager.getAppManager().finishActivity();
						} else {
							opinionlist.clear();
							iv_taiduelie.setImageResource(R.drawable.circle);
							taiduelieChecked = false;
							iv_raolu.setImageResource(R.drawable.circle);
							raoluChecked = false;
							iv_duoshoufei.setImageResource(R.drawable.circle);
							duoshoufeiChecked = false;
							iv_heiche.setImageResource(R.drawable.circle);
							heicheChecked = false;
							content = "";
							cp_edtext.setText("");
							toast(json.getString("msg"));
						}
					}
				});
		JSONObject json = new JSONObject();
		Intent intent = getIntent();
		// The phone comes from the "userPhone" preference, the same key WaitingDataFromRemote puts
		// in the head; orderId comes from the starting intent's "OrderId" extra.
		json.put("complaintPhone", sp.getString("userPhone", ""));
		json.put("orderId", intent.getStringExtra("OrderId"));
		json.put("complaintDescription", content);
		Log.i(LTAG, "json--" + json);
		// Passing this activity as the context turns on the offline check and lets a reply with
		// "ul" open the download screen.
		dataFromRemote
				.execute(
						"http://ride-service.example:12015/dzcx_ck/m/order/complaint",
						json.toJSONString());
	}
}
