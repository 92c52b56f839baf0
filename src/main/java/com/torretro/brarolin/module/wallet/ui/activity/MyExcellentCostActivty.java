/*
 * Lists the coupons the user can apply to a pending order and lets them pick at most one,
 * returning that choice to the caller. Pages of ten coupons are fetched using the business type
 * and order total from the launching intent. The handler either replaces couponList or appends to
 * it, depending on whether the last gesture was a pull down or a pull up. checkedStates runs
 * parallel to couponList, one flag per row, and is rebuilt or extended on each response; a coupon
 * whose id matches the previously chosen one is marked. The back button hands the selected
 * coupon's JSON, or an empty string for none, back as the result.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.List;

public class MyExcellentCostActivty extends BaseActivity{

	private static final String TAG = MyExcellentCostActivty.class.getSimpleName();
	
	private Context context;
	private SharedPreferences preferences;
	
	/**
	 * initViews must run first: it creates couponList, the adapter and the views that the handler
	 * and listeners touch, and it reads the intent extras used in each request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initTitleBar("","我的优惠券");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_pay_my_excellent_cost_activity);
		initViews();
        loadData();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//布局
	private PullToRefreshListView pListView;
	private ListView listView;
	private TextView noresult, ecText;
	private LinearLayout ticketNumLayout;
	private RelativeLayout noTicketRlayout;
	private ImageView ivTicket;
	private MyAdapter adapter;
	
	private void initViews() {
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		adapter = new MyAdapter();
		couponList = new JSONArray();
		
		ticketNumLayout = (LinearLayout)findViewById(R.id.rl_ticket_num);
		noTicketRlayout = (RelativeLayout)findViewById(R.id.rl_no_ticket);
		ecText = (TextView)findViewById(R.id.tv_ticket);
		noresult = (TextView) findViewById(R.id.mec_noresult);
		ivTicket = (ImageView)findViewById(R.id.iv_ticket);
		
		// Mode BOTH enables pull-down to reload from page one and pull-up to fetch the next page.
		// The proxies set the label texts for the header (true, false) and the footer (false,
		// true).
		pListView = (PullToRefreshListView) findViewById(R.id.ncr_lv);
		pListView
		.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新");
		pListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新中");
		pListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("释放立即刷新");
		pListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载");
		pListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载下一页");
		pListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("释放立即加载");
		listView = pListView.getRefreshableView();
		listView.setAdapter(adapter);
		// Starting in DOWN makes the first response replace the list rather than append to it.
		pullStatus = PullStatus.DOWN;
		pListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.DOWN;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.UP;
				loadData();
			}
		});
		
		// "data" carries the JSON of a coupon chosen earlier; it is used to re-mark that coupon
		// once it loads.
		preselectedJson = getIntent().getStringExtra("data");
		DLog.log("===","Ago_Pich_On_Json--"+preselectedJson);
		Bundle businessTypeBundle = getIntent().getExtras();
		// The activity must be started with extras, since getInt is called on them directly.
		// businessType and totalprice are sent with every page request.
		businessType = businessTypeBundle.getInt("businessType");
		totalPrice = businessTypeBundle.getString("totalprice");
		
		requestPage(1);
	}
	
	//触屏监听
	private void initListeners() {
		
		// The "no coupon" row clears every flag and both selection strings, so nothing is
		// returned, and shows its own check image.
		noTicketRlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (int i = 0; i < checkedStates.size(); i++) {
					checkedStates.set(i, false);				
				}
				selectedJson = "";
				preselectedJson = "";
				adapter.notifyDataSetChanged();
				ivTicket.setImageResource(R.drawable.new_choosed);
			}
		});
		
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long itemId) {

				try {
					// couponList is indexed with position - 1, because the list's position runs
					// one ahead of it. An index out of range lands in the catch below.
					JSONObject couponJson = (JSONObject) couponList.get(position - 1);
					// Clicks do nothing until a response has filled checkedStates.
					if (!checkedStates.isEmpty()) {
						DLog.log(TAG, "小红"+(position-1));
						// Clicking the selected coupon deselects it, leaving no coupon chosen.
						// Clicking another coupon clears all flags first, so at most one stays
						// checked. ivTicket shows the chosen image when no coupon is selected and
						// the unchosen image otherwise.
						if(checkedStates.get(position - 1)){
						for (int i = 0; i < checkedStates.size(); i++) {
							checkedStates.set(i, false);
						}
						selectedJson = "";
						ivTicket.setImageResource(R.drawable.new_choosed);
						}else{
							for (int i = 0; i < checkedStates.size(); i++) {
								checkedStates.set(i, false);
							}
							selectedJson = couponJson.toJSONString();
							checkedStates.set(position - 1, true);
							ivTicket.setImageResource(R.drawable.new_unchoosed);
						}
						// preselectedJson follows the current selection, so rows arriving on later
						// pages are matched against it rather than against the coupon passed in.
						preselectedJson = selectedJson;
						adapter.notifyDataSetChanged();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Returns result code 1 with "data" holding the selected coupon JSON, or an empty string
		// when none is chosen.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("data",selectedJson);
				intent.putExtras(bundle);
				setResult(1, intent);
				AppActivityManager.getInstance().popActivity();
			}
		});
	}
	
	//网络请求
	
	private int businessType;
	private String totalPrice;
	private int typeValue;
	/**
	 * couponList and checkedStates must stay the same length, because the adapter reads
	 * checkedStates.get(i) for each row index.
	 */
	private JSONArray couponList = null;
	private PullStatus pullStatus = PullStatus.NORMAL;
	private List<Boolean> checkedStates = new ArrayList<Boolean>();
	private String selectedJson = "";
	private String preselectedJson = null;
	
	/**
	 * pageIndex counts pages fetched beyond the first. After a pull down (pageIndex 0), the first
	 * pull up raises it to 1 and requests page 2; the next pull up requests page 3. A pull down
	 * resets it to 0 and requests page 1.
	 */
	public void loadData() {
		if (pullStatus == PullStatus.UP) {
			pageIndex++;
			requestPage(pageIndex + 1);
		} else if (pullStatus == PullStatus.DOWN) {
			pageIndex = 0;
			requestPage(1);
		}
	}
	
	//JSON 包
	public String buildRequestJson(int pageNum){
		DLog.log(TAG, "businessType=="+typeValue+"---type=="+businessType+"---totalprice"+totalPrice);
		// lowestMoney carries the order total, and pageSum fixes the page size at ten.
		// customerPhone falls back to an empty string when no phone is stored.
		JSONObject requestJson = new JSONObject();
		requestJson.put("customerPhone", preferences.getString("userPhone", ""));
		requestJson.put("businessType", businessType);
		requestJson.put("lowestMoney",totalPrice);
		requestJson.put("pageNum", pageNum);
		requestJson.put("pageSum", 10);
		requestJson.put("cityId",
				DApplication.getInstance().getCityId());
		String requestData = requestJson.toJSONString();
		return requestData;
	}
	
	/**
	 * The what value 1 makes the response arrive in messageHandler's case 1, with the body string
	 * in obj.
	 */
	public void requestPage(int pageNum) {
		GetUrlPostData
				.fetchDataWithContext(context, messageHandler,Constant.couponsCanUseListUrl,
						buildRequestJson(pageNum), 1);
	}

	//加载
	private int pageIndex = 0;
	/**
	 * Created during activity construction, so it runs on that thread's looper and updates views
	 * directly.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String res = (String) msg.obj;
				JSONObject jObj = JSONObject.parseObject(res);
				JSONArray temp = jObj.getJSONArray("data");
				// A missing "data" array is treated as an empty page, so the code below still
				// works.
				if (temp == null) {
					temp = new JSONArray();
				}
				DLog.log("-----测试-----", res);
				// On a pull down, the old list and its flags are discarded. On a pull up, the new
				// page is appended and the existing flags are kept, so only the new rows get flags
				// below.
				if (pullStatus == PullStatus.DOWN) {
					couponList = new JSONArray();
					couponList.addAll(temp);
					checkedStates.clear();
				} else if (pullStatus == PullStatus.UP) {
					couponList.addAll(temp);
				}
				if (couponList != null && couponList.size() >= 1) {
					noresult.setVisibility(View.GONE);
					ticketNumLayout.setVisibility(View.VISIBLE);
					noTicketRlayout.setVisibility(View.VISIBLE);
					pListView.setVisibility(View.VISIBLE);
					// The count text is colored from its first space up to its last space. For a
					// string shaped like "A 5 B", the span covers " 5".
					String string = String.format(getString(R.string.pay_tickte_num), couponList.size());
					SpannableStringBuilder sb = new SpannableStringBuilder(string);
					ForegroundColorSpan forePurple = new ForegroundColorSpan(getResources().getColor(R.color.common_bg_ponit));
					sb.setSpan(forePurple, string.indexOf(" "), string.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					ecText.setText(sb);
				} else {
					pListView.setVisibility(View.GONE);
					noTicketRlayout.setVisibility(View.GONE);
					ticketNumLayout.setVisibility(View.GONE);
					noresult.setVisibility(View.VISIBLE);
				}
				// Flags are added starting at index checkedStates.size(), so only the rows just
				// appended get them. A row whose id equals the preselected coupon's id is flagged,
				// and that JSON becomes selectedJson again.
				if (preselectedJson!= null && !preselectedJson.equals("") ) {
				JSONObject obj = JSONObject
						.parseObject(preselectedJson);
				//循环判断优惠券ID是否为之前选中的
				for (int i = checkedStates.size(); i < couponList.size(); i++) {
					JSONObject object = (JSONObject) couponList.get(i);
						if (obj.getIntValue("id")==object.getIntValue("id")) {
							checkedStates.add(i, true);
							selectedJson = preselectedJson;
						} else {
							checkedStates.add(i, false);
						}
					}
				}
				else {
					// Without a preselected coupon, the "no coupon" row shows as chosen.
					ivTicket.setImageResource(R.drawable.new_choosed);
				}
				
				// Pads false flags for any rows the loop above did not cover, keeping both lists
				// the same length.
				for (int i = checkedStates.size(); i < couponList.size(); i++) {
					checkedStates.add(i, false);
				}
				
				// Ends the pull animation before the rows are redrawn.
				pListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	
	/**
	 * Renders rows straight from couponList. getItem and getItemId return placeholders, and the
	 * click listener reads couponList itself.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return couponList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates the row and caches its child views once, then reuses them through the tag
			// when the list recycles a row.
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.my_excellent_cost_lv_item, null);
				holder = new ViewHolder();
				holder.money = (TextView) view.findViewById(R.id.ec_money);
				holder.businesstype = (TextView) view
						.findViewById(R.id.ec_BUSINESS_TYPE);
				holder.time = (TextView) view.findViewById(R.id.ec_time);
				holder.fenexiao = (ImageView) view
						.findViewById(R.id.daijinquan2);
				holder.describe = (TextView) view.findViewById(R.id.ec_describe);
				holder.quan_explain = (RelativeLayout) view.findViewById(R.id.quanexplainlayout);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			try {
				JSONObject date = (JSONObject) couponList.get(i);
				// The amount is cast to int, dropping decimals; for example, 12.9 shows as "12".
				holder.money.setText(""
						+ (int) date.getFloatValue("valiableMoney"));
				holder.businesstype.setText(date.getString("name"));
				holder.time.setText("有效期：" + MyDateUtils.formatDateTime(date.getString("endDate")));
				holder.describe.setText(date.getString("description"));
				// The prefix before the number is four characters, so the amount starts at index
				// 4. One digit colors 4..5 and two digits color 4..6; for example, 50 gives "订单满
				// 50 元可用" with "50" colored. With three or more digits neither branch runs, and
				// the row keeps the description set above.
				Integer lowestMoney = (int) date.getDoubleValue("lowestMoney");
				String tip = "订单满 "+lowestMoney+" 元可用";
				if ((lowestMoney.toString()).length()==0) {
					holder.describe.setVisibility(View.GONE);
				} else if ((lowestMoney.toString()).length()==1) {
					SpannableStringBuilder sb = new SpannableStringBuilder(tip);
					ForegroundColorSpan forePurple = new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney));
					sb.setSpan(forePurple, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.describe.setText(sb);
				} else if ((lowestMoney.toString()).length()==2) {
					SpannableStringBuilder sb = new SpannableStringBuilder(tip);
					ForegroundColorSpan forePurple = new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney));
					sb.setSpan(forePurple, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.describe.setText(sb);
				}
				
				
				// Each bind replaces the listener, so a recycled row opens the detail screen for
				// its current coupon id.
				holder.quan_explain.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent_explain = new Intent(MyExcellentCostActivty.this, MyExcellentCost_new_detailsActivity.class);
						intent_explain.putExtra("id", date.getInteger("id"));
						DLog.log("MyExcellentCostActivty", date.getInteger("id")+"");
						startActivity(intent_explain);
					}
				});
			} catch (Exception e) {
				// A row that fails to parse is blanked and loses its detail link, so content left
				// from another coupon does not show.
				e.printStackTrace();
				holder.money.setText("");
				holder.businesstype.setText("");
				holder.time.setText("");
				holder.describe.setText("");
				holder.quan_explain.setOnClickListener(null);
			}
			
			//根据选中状态显示勾选标记
			if (checkedStates.size()!=0) {
				// While checkedStates is empty, the check mark keeps whatever visibility the
				// recycled view already had.
				if (checkedStates.get(i)) {
					holder.fenexiao.setVisibility(View.VISIBLE);
					holder.fenexiao.setImageResource(R.drawable.new_choosed);
				} else {
					holder.fenexiao.setVisibility(View.GONE);
				}
			}

			return view;
		}

		class ViewHolder {
			TextView money;
			TextView businesstype;
			TextView time;
			TextView describe;
			ImageView fenexiao;
			RelativeLayout quan_explain;
		}
	}
}
