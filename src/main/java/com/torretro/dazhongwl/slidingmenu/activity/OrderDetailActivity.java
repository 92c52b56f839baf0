/*
 * Shows one finished order and lets the passenger rate its driver with stars, fourteen toggle tags
 * and free text. onCreate reads the order id and business type from the launching intent; init
 * binds views and the reward, complaint and header buttons; listener wires the rating bar, the tag
 * toggles and the submit button. Every onResume re-fetches the order from the server, fills in the
 * trip fields and decides whether the rating form is shown or the existing grade is locked.
 * Submitting joins the checked tags and typed text into one description and posts it with the star
 * grade. On success the form is hidden; otherwise every tag is reset.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.home.activity.rewardPaymentActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.utils.FormatUtil;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.dazhongwl.utils.YXUtils;
import com.torretro.mobileanalytics.VmaAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity {

	/**
	 * Log tag shared by every log call here, taken from the class's simple name.
	 */
	private static final String LTAG = OrderDetailActivity.class
			.getSimpleName();

	private TextView tv_name, tv_startdate, tv_enddate, tv_startplace,
			tv_endplace, tv_carnumber, tv_price, tv_hpbq, tv_cpbq, tv_tips;
	private Button od_submit;
	private LinearLayout ll1, ll2, ll3, ll4;

	private RatingBar rb_star;

	/**
	 * Default shared preferences; the "userPhone" entry is sent as "phone" in both server
	 * requests.
	 */
	private SharedPreferences sp;

	private ImageView iv_szs, iv_wwd, iv_znl, iv_hdt, iv_ssgj, iv_wmys, iv_cynx,
			iv_cdl, iv_zlc, iv_bys, iv_cjc, iv_ywbs, iv_gyrl,iv_jzbdt;
	private ImageView reward;
	private LinearLayout ll_szs, ll_wwd, ll_znl, ll_hdt, ll_ssgj, ll_wmys,

	ll_cynx, ll_cdl, ll_zlc, ll_bys, ll_cjc, ll_ywbs, ll_gyrl,ll_jzbdt;

	private String name;

	private EditText od_edit;

	private RoundImageView iv_head;

	/**
	 * Order id from the intent extras, or an empty string if the extra is absent; it is sent to
	 * the server and passed on to every screen opened from here.
	 */
	private String orderid = null;

	/**
	 * Read from the extras with getInt, so it is 0 when absent; it is only passed on to the reward
	 * payment screen.
	 */
	private int businessType;

	// 评价
	private float edRating = 5.0f;
	/**
	 * Each flag mirrors one tag toggle: it is true exactly while that tag's label is in
	 * opinionlist and its icon shows the checked drawable. The submit handler ORs all fourteen
	 * flags, and a failed submit clears them all.
	 */
	private boolean onTimeChecked = false;
	private boolean steadyDrivingChecked = false;
	private boolean positiveEnergyChecked = false;
	private boolean goodMapChecked = false;
	private boolean comfortableCleanChecked = false;
	private boolean politeChecked = false;
	private boolean veryPatientChecked = false;
	private boolean lateChecked = false;
	private boolean dirtyMessyChecked = false;
	private boolean unfriendlyChecked = false;
	private boolean poorDrivingChecked = false;
	private boolean unfamiliarBusinessChecked = false;
	private boolean deliberateDetourChecked = false;
	private boolean improperConductChecked = false;
	/**
	 * Replaced by a new instance on every getData and initPingjia call.
	 */
	private WaitingDataFromRemote dataFromRemote;
	/**
	 * Assembled description sent as "describe": the checked tag labels in click order followed by
	 * the typed text.
	 */
	private String content = "";
	/**
	 * Raw text of the edit box, captured when submit is clicked.
	 */
	private String contentt = "";

	private RelativeLayout rl_reward;
	private RelativeLayout rl;

	private MyApplication myapp = MyApplication.getInstance();

	/**
	 * Tag labels in the order they were checked. Each label ends in two spaces, so concatenation
	 * separates them. The flags stop a label being added twice, so remove(Object) always takes out
	 * the only copy.
	 */
	private ArrayList<String> opinionlist = new ArrayList<String>();

	private String pj;

	/**
	 * Order matters: the action bar is set up before the layout, and the views must exist before
	 * init and listener look them up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "投诉", "订单详情");
		// The complaint action stays hidden until the order response reports is_Complaints as
		// true.
		rightText.setVisibility(View.GONE);
		setContentView(R.layout.order_detail_activitytwo);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras is used directly, so the launching intent must carry extras.
		orderid = bundle.getString("orderId", "");
		businessType = bundle.getInt("businessType");
		Log.v(LTAG, "===" + orderid);

		init();
		listener();

	}

	/**
	 * Order data is fetched on every resume, not only on creation. Returning from the reward or
	 * complaint screens therefore reloads tips, complaint status and rating state.
	 */
	@Override
	protected void onResume() {
		getData();
		super.onResume();
	}

	/**
	 * Looks up every view by id and attaches the click handlers that only navigate away. listener
	 * must run after this because it uses the fields set here.
	 */
	public void init() {
		tv_tips = (TextView) findViewById(R.id.oda_tips);
		reward = (ImageView) findViewById(R.id.oda_reward);
		tv_name = (TextView) findViewById(R.id.oda_name);
		tv_carnumber = (TextView) findViewById(R.id.oda_carnumber);
		tv_startdate = (TextView) findViewById(R.id.oda_startdate);
		tv_startplace = (TextView) findViewById(R.id.oda_startplace);
		tv_enddate = (TextView) findViewById(R.id.oda_enddate);
		tv_endplace = (TextView) findViewById(R.id.oda_endplace);
		tv_price = (TextView) findViewById(R.id.oda_price);
		iv_head = (com.torretro.brarolin.suzhou.widget.RoundImageView) findViewById(R.id.oda_icon);
		iv_szs = (ImageView) findViewById(R.id.od_szs);
		iv_wwd = (ImageView) findViewById(R.id.od_wwd);
		iv_znl = (ImageView) findViewById(R.id.od_znl);
		iv_hdt = (ImageView) findViewById(R.id.od_hdt);
		iv_ssgj = (ImageView) findViewById(R.id.od_ssgj);
		iv_wmys = (ImageView) findViewById(R.id.od_wmys);
		iv_cynx = (ImageView) findViewById(R.id.od_cynx);
		tv_hpbq = (TextView) findViewById(R.id.od_hpbq);
		tv_cpbq = (TextView) findViewById(R.id.od_cpbq);
		iv_cdl = (ImageView) findViewById(R.id.od_cdl);
		iv_zlc = (ImageView) findViewById(R.id.od_zlc);
		iv_bys = (ImageView) findViewById(R.id.od_bys);
		iv_cjc = (ImageView) findViewById(R.id.od_cjc);
		iv_ywbs = (ImageView) findViewById(R.id.od_ywbs);
		iv_gyrl = (ImageView) findViewById(R.id.od_gyrl);
		iv_jzbdt = (ImageView) findViewById(R.id.od_jzbdt);
		ll1 = (LinearLayout) findViewById(R.id.od_ll1);
		ll2 = (LinearLayout) findViewById(R.id.od_ll2);
		ll3 = (LinearLayout) findViewById(R.id.od_ll3);
		ll4 = (LinearLayout) findViewById(R.id.od_ll4);
		ll_szs = (LinearLayout) findViewById(R.id.ll_szs);
		ll_wwd = (LinearLayout) findViewById(R.id.ll_wwd);
		ll_znl = (LinearLayout) findViewById(R.id.ll_znl);
		ll_hdt = (LinearLayout) findViewById(R.id.ll_hdt);
		ll_ssgj = (LinearLayout) findViewById(R.id.ll_ssgj);
		ll_wmys = (LinearLayout) findViewById(R.id.ll_wmys);
		ll_cynx = (LinearLayout) findViewById(R.id.ll_cynx);
		ll_cdl = (LinearLayout) findViewById(R.id.ll_cdl);
		ll_zlc = (LinearLayout) findViewById(R.id.ll_zlc);
		ll_bys = (LinearLayout) findViewById(R.id.ll_bys);
		ll_cjc = (LinearLayout) findViewById(R.id.ll_cjc);
		ll_ywbs = (LinearLayout) findViewById(R.id.ll_ywbs);
		ll_gyrl = (LinearLayout) findViewById(R.id.ll_gyrl);
		ll_jzbdt = (LinearLayout) findViewById(R.id.ll_jzbdt);
		// Preferences must be loaded before getData runs in onResume, which reads userPhone from
		// them.
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		rl = (RelativeLayout) findViewById(R.id.od_rl);
		rl_reward = (RelativeLayout) findViewById(R.id.rl_reward);
		name = sp.getString("name", "");
		od_edit = (EditText) findViewById(R.id.od_edit);
		rb_star = (RatingBar) findViewById(R.id.oda_rating);
		od_submit = (Button) findViewById(R.id.oda_submit);
		YXUtils.packUp(this, od_edit);

		reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The analytics event is recorded only when the application reports getIsbb() as
				// true; navigation happens either way.
				if(myapp.getIsbb()){
					VmaAgent.onEvent(OrderDetailActivity.this, "order_reward");
				}
				Intent intentt = new Intent(OrderDetailActivity.this,
						rewardPaymentActivity.class);
				intentt.putExtra("businessType", businessType);
				intentt.putExtra("orderId", orderid);
				Log.v(LTAG, "==============SETbusinessType========="
						+ businessType);
				Log.v(LTAG, "==============SETorderId=========" + orderid);
				startActivity(intentt);
			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(OrderDetailActivity.this,
						ComplainActivityy.class);
				// This extra uses the key "OrderId" with a capital O, unlike the "orderId" key
				// used for the other screens, so the complaint screen must read that exact key.
				intent.putExtra("OrderId", orderid);
				startActivity(intent);
			}
		});

	}

	/**
	 * Attaches the rating, tag toggle, submit and avatar handlers. Every tag handler follows the
	 * same pattern: if checked, remove the label, show the circle icon and clear the flag;
	 * otherwise show the checked icon, add the label and set the flag.
	 */
	public void listener() {

		rb_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar arg0, float rating,
					boolean arg2) {
				Log.i(LTAG, "rating--" + (int) rating);
				// A zero rating is raised to 1 on both the bar and the stored value, so the grade
				// sent never drops below 1. If the bar is never touched, edRating keeps its
				// default of 5.0.
				if (rating == 0)
				{
					rb_star.setProgress(1);
					rating = 1;
				}
				edRating= rating;
			}
		});

		ll_szs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each tap flips the state. Checking, unchecking, then checking again leaves the
				// label in the list once, at the end, so its position follows the latest check.
				if (onTimeChecked) {
					opinionlist.remove("神准时  ");
					iv_szs.setImageResource(R.drawable.circle);

					onTimeChecked = false;
				} else {
					iv_szs.setImageResource(R.drawable.autherized);
					opinionlist.add("神准时  ");
					Log.v(LTAG, "======" + content);
					onTimeChecked = true;

				}

			}
		});
		ll_wwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (steadyDrivingChecked) {
					opinionlist.remove("稳稳哒  ");
					iv_wwd.setImageResource(R.drawable.circle);
					steadyDrivingChecked = false;
				} else {
					iv_wwd.setImageResource(R.drawable.autherized);
					opinionlist.add("稳稳哒  ");
					Log.v(LTAG, "======" + content);
					steadyDrivingChecked = true;
				}

			}
		});
		ll_znl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (positiveEnergyChecked) {
					opinionlist.remove("正能量  ");
					iv_znl.setImageResource(R.drawable.circle);
					positiveEnergyChecked = false;
				} else {
					iv_znl.setImageResource(R.drawable.autherized);
					opinionlist.add("正能量  ");
					Log.v(LTAG, "======" + content);
					positiveEnergyChecked = true;

				}

			}
		});
		ll_hdt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (goodMapChecked) {
					opinionlist.remove("活地图  ");
					iv_hdt.setImageResource(R.drawable.circle);
					goodMapChecked = false;
				} else {
					iv_hdt.setImageResource(R.drawable.autherized);
					opinionlist.add("活地图  ");
					Log.v(LTAG, "======" + content);
					goodMapChecked = true;

				}

			}
		});
		ll_ssgj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (comfortableCleanChecked) {
					opinionlist.remove("舒适干净  ");
					iv_ssgj.setImageResource(R.drawable.circle);
					comfortableCleanChecked = false;
				} else {
					iv_ssgj.setImageResource(R.drawable.autherized);
					opinionlist.add("舒适干净  ");
					Log.v(LTAG, "======" + content);
					comfortableCleanChecked = true;
				}
			}
		});
		ll_wmys.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (politeChecked) {
					opinionlist.remove("文明友善  ");
					iv_wmys.setImageResource(R.drawable.circle);
					politeChecked = false;
				} else {
					iv_wmys.setImageResource(R.drawable.autherized);
					opinionlist.add("文明友善  ");
					Log.v(LTAG, "======" + content);
					politeChecked = true;

				}

			}
		});
		ll_cynx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (veryPatientChecked) {
					opinionlist.remove("超有耐心  ");
					iv_cynx.setImageResource(R.drawable.circle);
					veryPatientChecked = false;
				} else {
					iv_cynx.setImageResource(R.drawable.autherized);
					opinionlist.add("超有耐心  ");
					Log.v(LTAG, "======" + content);
					veryPatientChecked = true;

				}

			}
		});
		ll_cdl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (lateChecked) {
					opinionlist.remove("迟到了  ");
					iv_cdl.setImageResource(R.drawable.circle);
					lateChecked = false;
				} else {
					iv_cdl.setImageResource(R.drawable.autherized);
					opinionlist.add("迟到了  ");
					Log.v(LTAG, "======" + content);
					lateChecked = true;

				}

			}
		});
		ll_zlc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dirtyMessyChecked) {
					opinionlist.remove("脏乱差  ");
					iv_zlc.setImageResource(R.drawable.circle);
					dirtyMessyChecked = false;
				} else {
					iv_zlc.setImageResource(R.drawable.autherized);
					opinionlist.add("脏乱差  ");
					Log.v(LTAG, "======" + content);
					dirtyMessyChecked = true;

				}

			}
		});
		ll_bys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (unfriendlyChecked) {
					opinionlist.remove("不友善  ");
					iv_bys.setImageResource(R.drawable.circle);
					unfriendlyChecked = false;
				} else {
					iv_bys.setImageResource(R.drawable.autherized);
					opinionlist.add("不友善  ");
					Log.v(LTAG, "======" + content);
					unfriendlyChecked = true;

				}

			}
		});
		ll_cjc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (poorDrivingChecked) {
					opinionlist.remove("车技差  ");
					iv_cjc.setImageResource(R.drawable.circle);
					poorDrivingChecked = false;
				} else {
					iv_cjc.setImageResource(R.drawable.autherized);
					opinionlist.add("车技差  ");
					Log.v(LTAG, "======" + content);
					poorDrivingChecked = true;

				}

			}
		});
		ll_ywbs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (unfamiliarBusinessChecked) {
					opinionlist.remove("业务不熟  ");
					iv_ywbs.setImageResource(R.drawable.circle);
					unfamiliarBusinessChecked = false;
				} else {
					opinionlist.add("业务不熟  ");
					iv_ywbs.setImageResource(R.drawable.autherized);
					Log.v(LTAG, "======" + content);
					unfamiliarBusinessChecked = true;

				}

			}
		});
		ll_gyrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (deliberateDetourChecked) {
					opinionlist.remove("故意绕路  ");
					iv_gyrl.setImageResource(R.drawable.circle);
					deliberateDetourChecked = false;
				} else {
					iv_gyrl.setImageResource(R.drawable.autherized);
					opinionlist.add("故意绕路  ");
					Log.v(LTAG, "======" + content);
					deliberateDetourChecked = true;

				}
			}
		});
		
		// Last of the fourteen toggles; its label and flag are also reset in the failed-submit
		// branch of initPingjia.
		ll_jzbdt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (improperConductChecked) {
					opinionlist.remove("举止不得体  ");
					iv_jzbdt.setImageResource(R.drawable.circle);
					improperConductChecked = false;
				} else {
					iv_jzbdt.setImageResource(R.drawable.autherized);
					opinionlist.add("举止不得体  ");
					Log.v(LTAG, "======" + content);
					improperConductChecked = true;

				}
			}
			
		});
		
		// Submits only when at least one tag is checked or the edit box is non-empty; otherwise a
		// prompt toast asks for input and nothing is sent.
		od_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				contentt = od_edit.getText().toString();
				if (onTimeChecked || steadyDrivingChecked
						|| positiveEnergyChecked || goodMapChecked
						|| comfortableCleanChecked || politeChecked
						|| veryPatientChecked || lateChecked
						|| dirtyMessyChecked || unfriendlyChecked
						|| poorDrivingChecked || unfamiliarBusinessChecked
						|| deliberateDetourChecked || improperConductChecked
						|| !contentt.equals("")) {
					if (onTimeChecked || steadyDrivingChecked
							|| positiveEnergyChecked || goodMapChecked
							|| comfortableCleanChecked || politeChecked
							|| veryPatientChecked || lateChecked
							|| dirtyMessyChecked || unfriendlyChecked
							|| poorDrivingChecked || unfamiliarBusinessChecked
							|| deliberateDetourChecked || improperConductChecked
							|| !contentt.equals("")) {
						// The description is rebuilt from scratch on each submit. For example,
						// checking 稳稳哒 then 神准时 and typing X gives "稳稳哒  神准时  X".
						content = "";
							for (String tmp: opinionlist ){
								System.out.println(tmp);
								content += tmp;
							}
						content += contentt;
						
	                     // Sends the request; the rating and content fields must already hold
	                     // their final values, because initPingjia reads them when it builds the
	                     // body.
	                     initPingjia();
					}
					Log.v(LTAG, "content+++" + content);

				} else {
					Log.v(LTAG, "contentt123123213" + contentt);
					OrderDetailActivity.this.toast("请选择或填写您的评价内容");

				}
			}
		});
		// Tapping the driver avatar opens the driver information screen for this order.
		iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OrderDetailActivity.this,
						driverImformationActivity.class);
				intent.putExtra("orderId", orderid);
				startActivity(intent);
			}
		});

	}

	/*
	 * 获取订单信息
	 */
	public void getData() {
		// The callback parses the reply with fastjson; a "success" value of 0 means the order data
		// is valid.
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");

						// Everything inside the try shares one catch. If a field throws, for
						// example a missing actualPrice or carUserName, the views after it stay
						// unset, but the is_Complaints and is_Tips checks below still run.
						if (success == 0) {
							try {
								String caruserphoto = json
										.getString("carUserheadPic");

								Log.i(LTAG, "=====" + json);
								ImageUtils.displayImageWithPlaceholder(caruserphoto,
										iv_head, R.drawable.user);

								tv_carnumber.setText(FormatUtil
										.Formatstring(json
												.getString("carNumbers")));

								tv_startdate
										.setText(MyDateUtils.formatDateTime(json
												.getLongValue("callDate")
												+ ""));

								tv_startplace.setText(FormatUtil
										.Formatstring(json
												.getString("startPlace")));

								tv_enddate
										.setText(MyDateUtils.formatDateTime(json
												.getLongValue("finishDate")
												+ ""));

								tv_endplace.setText(FormatUtil
										.Formatstring(json.getString("endPlace")));
								// A null carUserGrade means the order has not been rated yet, so
								// the tag rows, labels, submit button and input area are made
								// visible.
								String rating = json.getString("carUserGrade");
								if (rating == null) {
									ll1.setVisibility(View.VISIBLE);
									ll2.setVisibility(View.VISIBLE);
									ll3.setVisibility(View.VISIBLE);
									ll4.setVisibility(View.VISIBLE);
									tv_hpbq.setVisibility(View.VISIBLE);
									tv_cpbq.setVisibility(View.VISIBLE);
									od_submit.setVisibility(View.VISIBLE);
									rl.setVisibility(View.VISIBLE);
								} else {
									// An existing grade is shown on the bar, and setIsIndicator
									// makes it read-only so it cannot be changed again.
									rb_star.setProgress(json
											.getIntValue("carUserGrade"));
									rb_star.setIsIndicator(true);

								}
								// Missing increasePrice yields 0 from getDoubleValue.
								double addprice = json
										.getDoubleValue("increasePrice");
								// The displayed price is actualPrice plus increasePrice in
								// BigDecimal, with trailing zeros stripped. For example, "12.50"
								// plus 3.0 gives 15.50, shown as "15.5元".
								tv_price.setText(new BigDecimal(json.getString("actualPrice"))
										.add(BigDecimal.valueOf(addprice))
										.stripTrailingZeros().toPlainString() + "元");

								String tipss1 = json.getString("tips");

								// A null or empty tips string hides the tip row; any other value
								// must parse as a float.
								if (tipss1 == null || tipss1.equals("")) {
									rl_reward.setVisibility(View.GONE);

								} else {
									rl_reward.setVisibility(View.VISIBLE);
									// The tip is truncated, not rounded: "8.9" becomes 8 and is
									// shown as "8元".
									float tips = Float.parseFloat(tipss1);
									int tipss = (int) tips;

									tv_tips.setText(tipss + "元");
								}
								// Only the first character of the driver's name is kept and the
								// suffix 师傅 is appended, so "AB" displays as "A师傅". An empty name
								// throws here and is caught below.
								String carname = json.getString("carUserName");
								carname = carname.substring(0, 1);
								tv_name.setText(FormatUtil
										.Formatstring(carname + "师傅"));
								if (json.getString("tips") != null) {
									reward.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								e.printStackTrace();

							}

							// These checks run after the try block. is_Tips therefore sets the
							// final visibility of the reward button, overriding the tips check
							// above, and both still apply when a field inside the try threw.
							if (json.getBooleanValue("is_Complaints")) {
								rightText.setVisibility(View.VISIBLE);
							} else {
								rightText.setVisibility(View.GONE);

							}
							if (json.getBooleanValue("is_Tips")) {
								reward.setVisibility(View.VISIBLE);
							} else {
								reward.setVisibility(View.GONE);

							}

						} else {

							// Any non-zero success code produces the same connection error toast,
							// and no view is updated.
							Toast.makeText(getApplicationContext(), "服务器连接错误",
									Toast.LENGTH_SHORT).show();

						}

					}
				});
		// Request body carries only the stored phone and the order id; a missing phone is sent as
		// an empty string.
		JSONObject json = new JSONObject();
		json.put("phone", sp.getString("userPhone", ""));
		json.put("orderId", orderid);
		Log.i(LTAG, "json--" + json.keySet());
		// execute takes the endpoint first and the JSON body second.
		dataFromRemote.execute(new String[] {
				"http://ride.example:12015/ck/m/order/orderInfo",
				json.toJSONString() });
	}

	/*
	 * 提交评价
	 */
	private void initPingjia() {

		// Posts the rating. The response handler either locks the form or resets every tag so the
		// user can choose again.
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					public void onResponseReceived(String result) {
						Log.v(LTAG, "---提交评价---" + result);

						try {

							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							// On success the whole input area, including the edit box, is hidden
							// and the bar becomes read-only. The screen then matches what getData
							// shows for an already-rated order.
							if (success == 0) {

								ll1.setVisibility(View.GONE);
								ll2.setVisibility(View.GONE);
								ll3.setVisibility(View.GONE);
								ll4.setVisibility(View.GONE);
								tv_hpbq.setVisibility(View.GONE);
								tv_cpbq.setVisibility(View.GONE);
								od_edit.setVisibility(View.GONE);
								rl.setVisibility(View.GONE);
								od_submit.setVisibility(View.GONE);

								rb_star.setIsIndicator(true);
								toast("评价提交成功");

							} else {
								
								// On a failed reply every toggle is reset to unchecked, both icon
								// and flag, so the flags stay consistent with the list cleared
								// below.
								iv_jzbdt.setImageResource(R.drawable.circle);
								improperConductChecked=false;

								iv_gyrl.setImageResource(R.drawable.circle);
								deliberateDetourChecked=false;

								iv_ywbs.setImageResource(R.drawable.circle);
								unfamiliarBusinessChecked = false;
								
								iv_cjc.setImageResource(R.drawable.circle);
								poorDrivingChecked = false;

								iv_bys.setImageResource(R.drawable.circle);
								unfriendlyChecked = false;

								iv_zlc.setImageResource(R.drawable.circle);
								dirtyMessyChecked = false;

								iv_cdl.setImageResource(R.drawable.circle);
								lateChecked = false;

								iv_cynx.setImageResource(R.drawable.circle);
								veryPatientChecked = false;

								iv_wmys.setImageResource(R.drawable.circle);
								politeChecked = false;

								iv_ssgj.setImageResource(R.drawable.circle);
								comfortableCleanChecked = false;

								iv_hdt.setImageResource(R.drawable.circle);
								goodMapChecked = false;

								iv_znl.setImageResource(R.drawable.circle);
								positiveEnergyChecked = false;

								iv_wwd.setImageResource(R.drawable.circle);
								steadyDrivingChecked = false;

								iv_szs.setImageResource(R.drawable.circle);
								onTimeChecked = false;
							    
								// The assembled description and the label list are cleared
								// together, so the next submit rebuilds both from empty. The star
								// rating is left as it was.
								content="";
								
								opinionlist.clear();

								od_edit.setText("");
								toast(json.getString("msg"));

							}

						} catch (Exception e) {
							// A reply that is not parseable JSON lands here and shows the generic
							// connection error instead of a server message.
							e.printStackTrace();
							toast("服务器连接错误");
						}

					}
				});
		// Body fields: stored phone, order id, the float grade from the bar and the assembled
		// description.
		JSONObject json = new JSONObject();
		json.put("phone", sp.getString("userPhone", ""));
		json.put("orderId", orderid);
		// edRating is at least 1 once the bar has been touched, and 5.0 if it never was.
		json.put("grade", edRating);
		json.put("describe", content);
		Log.v(LTAG, "json===" + json.keySet());
		dataFromRemote.execute(new String[] {
				"http://ride.example:12015/ck/m/order/orderGrade",
				json.toJSONString() });
	}
}
