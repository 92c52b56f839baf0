/*
 * Shows a paged, pull-to-refresh list of the user's coupons fetched from Constant.couponsListUrl.
 * Pulling down requests page 1 and replaces the list, while pulling up requests the next page and
 * appends to it. Each request goes through GetUrlPostData with this activity's handler and the tag
 * 1, and the handler's case 1 parses the JSON "data" array. It merges that array into dataArray
 * according to pullStatus, switches between the list and the empty view, ends the refresh
 * animation and redraws MyAdapter. dataArray, pullStatus and pageIndex are shared by the refresh
 * listener, loadData, the handler and the adapter.
 */
package com.torretro.brarolin.module.home.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.torretro.brarolin.module.wallet.ui.activity.MyExcellentCost_new_detailsActivity;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

/**
 * 这个是我的优惠券界面
 * 
 */

public class MyAirportExcellentCost_new_alreadyActivity extends
		BaseActivity {

	private TextView noResultView;
	private ListView listView;
	private MyAdapter adapter;

	/**
	 * Rows the adapter draws. A pull-down replaces it and a pull-up appends to it. It is created
	 * in initViews before setAdapter, so getCount never sees null.
	 */
	private JSONArray dataArray = null;// 存数据
	private PullToRefreshListView pullListView;// 可刷新列表
	private PullStatus pullStatus = PullStatus.NORMAL;// 刷新状态
	/**
	 * Counts the pages loaded after the first, so the page requested on a pull-up is pageIndex +
	 * 1.
	 */
	private int pageIndex = 0;// 当前页面编号
	private SharedPreferences prefs;// 读取本地保存的用户手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(0, "接送机优惠券");
		setContentView(R.layout.my_excellent_cost_activity);
		initViews();
		loadData();
	}

	private void initViews() {
		
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		noResultView = (TextView) findViewById(R.id.mec_noresult);

		adapter = new MyAdapter();
		dataArray = new JSONArray();
		pullListView = (PullToRefreshListView) findViewById(R.id.ncr_lv);

		// BOTH enables the header and the footer. getLoadingLayoutProxy(true, false) labels the
		// pull-down header, and (false, true) labels the pull-up footer.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新");
		pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新中");
		pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"释放立即刷新");

		pullListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载");
		pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载下一页");
		pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"释放立即加载");

		listView = pullListView.getRefreshableView();

		listView.setAdapter(adapter);

		// Set to DOWN before onCreate's first loadData call, so the initial load takes the refresh
		// branch. With NORMAL, loadData would send no request.
		pullStatus = PullStatus.DOWN;

		pullListView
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

	}

	public void loadData() {
		// Worked example: after a refresh pageIndex is 0 and page 1 is requested. The first
		// pull-up raises pageIndex to 1 and requests page 2, and the next requests page 3.
		if (pullStatus == PullStatus.UP) {// 上拉加载
			pageIndex++;
			requestPage(pageIndex + 1);
		} else if (pullStatus == PullStatus.DOWN) {// 下拉刷新
			pageIndex = 0;
			requestPage(1);
		}
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch the list and empty views
	 * directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				JSONArray data;
				String response = (String) msg.obj;
				Log.i("xxxx", response);
				// A response without "data" yields null, which becomes an empty array. A pull-down
				// then still clears the list and the refresh still completes.
				data = JSONObject.parseObject(response).getJSONArray("data");
				if (data == null) {
					data = new JSONArray();
				}
				if (pullStatus == PullStatus.DOWN) {// 下拉
					dataArray = new JSONArray();
					dataArray.addAll(data);
				} else if (pullStatus == PullStatus.UP) {// 上拉
					dataArray.addAll(data);
				}
				// An empty result hides the whole pull list and shows noResultView in its place.
				if (dataArray == null || dataArray.size() < 1) {
					pullListView.setVisibility(View.GONE);
					noResultView.setVisibility(View.VISIBLE);
				} else {
					noResultView.setVisibility(View.GONE);
					pullListView.setVisibility(View.VISIBLE);
				}
				// Runs on every case 1 message, including empty ones, so the header or footer
				// spinner always stops.
				pullListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	public void requestPage(int pageNum) {

		GetUrlPostData.fetchDataWithContext(this, handler,Constant.couponsListUrl,
				buildRequestBody(pageNum), 1);
	}
	public String buildRequestBody(int pageNum) {

		JSONObject json = new JSONObject();
		// The phone number comes from default preferences under "userPhone", falling back to ""
		// when none is saved. pageSum is always sent as 10.
		json.put("customerPhone", prefs.getString("userPhone", ""));
		json.put("businessType", 7);
		json.put("type", 0);
		json.put("pageNum", pageNum);
		json.put("pageSum", 10);
		json.put("cityId", DApplication.getInstance().getCityId());
        Log.i("xxxx", ""+DApplication.getInstance().getCityId());
		return json.toJSONString();
	}
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return dataArray.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Rows are recycled. The holder is built once per inflated view and kept in its tag,
			// so later binds skip the findViewById calls.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_new_voucher, null);
				holder = new ViewHolder();
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.tv_voucherMoney);
				holder.typeView = (TextView) convertView
						.findViewById(R.id.tv_voucherType);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.tv_voucherDate);
				holder.tipsView = (TextView) convertView
						.findViewById(R.id.tv_voucherTips);
				holder.descriptionLayout=(RelativeLayout) convertView.findViewById(R.id.ly_voucherDescription);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			
			try {
				final JSONObject coupon = (JSONObject) dataArray.get(position);
				// The amount is truncated to an int, so 25.9 is shown as "25".
				holder.moneyView.setText(""
						+ (int) coupon.getFloatValue("valiableMoney"));
				holder.typeView.setText(coupon.getString("name"));
				holder.dateView.setText(MyDateUtils.formatDate(coupon
						.getString("startDate"))
						+ " 至 "
						+ MyDateUtils
								.formatDate(coupon.getString("endDate")));
				// A threshold of 0 shows the no-limit text. Otherwise the digits are colored: "订单满
				// " is 4 characters, so for 100 the span covers indexes 4 to 7, which is exactly
				// "100".
				Integer lowestMoney = (int)coupon.getDoubleValue("lowestMoney");
				String s = "订单满 "+lowestMoney +" 元可用";
				if(lowestMoney==0){
					holder.tipsView.setText("无使用金额限制");
				}else{
					SpannableStringBuilder style = new SpannableStringBuilder(s);
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)),4,4+lowestMoney.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tipsView.setText(style);
				}
				
				// The listener is replaced on every bind because the view may be recycled from
				// another position. It captures this row's coupon and sends its "id" to the
				// details screen.
				holder.descriptionLayout.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyAirportExcellentCost_new_alreadyActivity.this,MyExcellentCost_new_detailsActivity.class);
						intent.putExtra("id", coupon.getInteger("id"));
						DLog.print(coupon.getInteger("id")+"");
						startActivity(intent);
						
					}
					
					
					
				});
			} catch (Exception e) {
				// A row that fails to bind is blanked and made unclickable, so a recycled view
				// does not keep showing the previous coupon.
				e.printStackTrace();
				holder.moneyView.setText("");
				holder.typeView.setText("");
				holder.dateView.setText("");
				holder.tipsView.setText("");
				holder.descriptionLayout.setOnClickListener(null);
			}
			return convertView;

		}

		class ViewHolder {

			TextView moneyView;
			TextView typeView;
			TextView dateView;
			TextView tipsView;
			RelativeLayout descriptionLayout;
		}

	}

}
