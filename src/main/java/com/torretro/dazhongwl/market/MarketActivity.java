/*
 * Shows the points-mall goods list with pull-down refresh and pull-up paging, filled from a remote
 * goods-list request made through WaitingDataFromRemote. The user's name and avatar come from the
 * default SharedPreferences, and the available points come from the response. onResume and the
 * refresh listener both call getData. Its callback either replaces or extends mList, records the
 * page number only on success, and then notifies MyAdapter, which draws rows straight from mList.
 * Tapping the points area, the action-bar right text or a row opens another screen.
 */
package com.torretro.dazhongwl.market;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.model.vo.oldBean.MarketBean;
import com.torretro.brarolin.model.vo.oldBean.MarketBean2;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.slidingmenu.activity.MyIntegralActivity_two;
import com.torretro.dazhongwl.utils.FormatUtil;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.mobileanalytics.VmaAgent;

import java.util.ArrayList;
import java.util.List;

/** 积分商城 */
public class MarketActivity extends BaseActivity {
	private static final String LTAG = MarketActivity.class.getSimpleName();
	/**
	 * Highest page loaded so far. Only a successful response updates it, so a failed pull-up does
	 * not skip a page.
	 */
	private int pageNum = 1;
	private PullToRefreshListView mListView;
	private LinearLayout mLinearLayout;
	private ListView mi_lv;
	private MyAdapter mAdapter;
	private WaitingDataFromRemote dataFromRemote;
	private List<MarketBean2> mList;
	private SharedPreferences sp;
	private RoundImageView iv_icon;
	private TextView tv_name;
	private TextView tv_score;
	private TextView market_noresult;
	private MyApplication myapp = MyApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "已兑换积分", "积分商城");
		setContentView(R.layout.market);
		market_noresult = (TextView) findViewById(R.id.market_noresult);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mLinearLayout = (LinearLayout) findViewById(R.id.layout_jifen);
		iv_icon = (RoundImageView) findViewById(R.id.imageview_icon);
		tv_name = (TextView) findViewById(R.id.textview_name);
		tv_score = (TextView) findViewById(R.id.textview_mine);
		// BOTH turns on the pull-down header and the pull-up footer, which the two label blocks
		// below configure separately.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新");
		startLabels.setRefreshingLabel("正在刷新中");
		startLabels.setReleaseLabel("释放立即刷新");

		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在加载下一页");
		endLabels.setReleaseLabel("释放立即加载");

		sp = PreferenceManager.getDefaultSharedPreferences(this);
		tv_name.setText(sp.getString("userName", ""));

		// Shared between the adapter and the response callback; every change is followed by
		// notifyDataSetChanged.
		mList = new ArrayList<MarketBean2>();
		mAdapter = new MyAdapter();
		mi_lv = mListView.getRefreshableView();
		mi_lv.setAdapter(mAdapter);

		String nickName = sp.getString("nickName", "");
		String headPic = sp.getString("headPic", "");
		Log.v(LTAG, "=======nick======" + nickName + "======headPic======="
				+ headPic);
		// When no head picture is stored, a placeholder is picked by nickname; a nickname matching
		// neither value leaves the image unset.
		if (headPic.equals("") || headPic == null) {
			if (nickName.equals("女士")) {
				ImageUtils.displayImageWithPlaceholder(null, iv_icon, R.drawable.face2);
			}
			if (nickName.equals("先生")) {
				ImageUtils.displayImageWithPlaceholder(null, iv_icon, R.drawable.face);
			}

		} else {
			ImageUtils.displayImage(headPic, iv_icon);
		}

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 makes the callback clear mList before adding, so the list
						// is replaced rather than extended.
						pageNum = 1;
						getData(pageNum);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Requests the next page without changing pageNum. For example, with
						// pageNum at 2 this asks for page 3, and pageNum becomes 3 only if the
						// callback sees success 0.
						getData(pageNum + 1);

					}
				});
		mLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(MarketActivity.this,
						MyIntegralActivity_two.class));

			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MarketActivity.this,
						ExchangedActivity.class));

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is reduced by one to index mList, because the refreshable list
				// places its header row before the items.
				Intent intent = new Intent(MarketActivity.this,
						CommodityActivity.class);
				// ---------商品id
				intent.putExtra("MarketActivity", mList.get(position - 1)
						.getGoodsId());
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads page 1, which clears and refills the list and
		// refreshes the points.
		getData(1);

		// Analytics callbacks run only when the application flag getIsbb is set.
		if (myapp.getIsbb()) {
			VmaAgent.onResume(this, "积分商城");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (myapp.getIsbb()) {
			VmaAgent.onPause(this);
		}

	}

	/**
	 * Posts phone, page number and a page size of 10. The parameter shadows the field, so the
	 * callback sees the page that was requested.
	 */
	private void getData(final int pageNum) {

		dataFromRemote = new WaitingDataFromRemote(MarketActivity.this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);

						JSONObject json = JSONObject.parseObject(result);
						JSONArray orderLists = json.getJSONArray("data");
						// The empty message appears only when page 1 has no data; an empty later
						// page keeps the existing list visible.
						if (pageNum == 1 && (orderLists == null || orderLists.size() < 1)) {
							mListView.setVisibility(View.GONE);
							market_noresult.setVisibility(View.VISIBLE);
						} else {
							market_noresult.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}
						// A success value of 0 means the data is usable; any other value only
						// shows the server's msg text.
						int success = json.getIntValue("success");
						if (success == 0) {
							// Page 1 replaces the list; any other page appends to it.
							if (pageNum == 1) {
								mList.clear();
							}
							MarketActivity.this.pageNum = pageNum;

							MarketBean mb = JSONObject.parseObject(result,
									MarketBean.class);
							if (mb.getData() != null) mList.addAll(mb.getData());
							// If sdata is missing, the resulting exception is caught here, so the
							// list still updates and the old score stays.
							try {
								JSONObject sdata = json
										.getJSONObject("sdata");
								tv_score.setText(sdata.getString("pointsAvailable")
										+ "");
							} catch (Exception e) {
								e.printStackTrace();
							}

							mAdapter.notifyDataSetChanged();

						} else {
							toast(json.getString("msg"));
						}

						// Runs on both branches so the refresh indicator always stops once a
						// response arrives.
						mListView.onRefreshComplete();
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", sp.getString("userPhone", ""));
		json.put("pageNum", pageNum);
		json.put("pageSum", 10);
		dataFromRemote.execute("http://server.example:12015/api/m/goods/goodslist", json.toJSONString());
	}

	/**
	 * Rows map one-to-one to mList, and an item's id is just its position.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mList.size();

		}

		@Override
		public Object getItem(int position) {

			return mList.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is given; otherwise the cached
			// ViewHolder is reused from the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.market_lv_item, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView
						.findViewById(R.id.imageview_icon);
				holder.tv_card = (TextView) convertView
						.findViewById(R.id.textview_card);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.market_date);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.textview_huafei);
				holder.tv_num = (TextView) convertView
						.findViewById(R.id.thousand);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MarketBean2 bean = mList.get(position);
			holder.tv_card.setText(bean.getName());
			holder.tv_content.setText(bean.getDescription());
			// The end date passes through FormatUtil before MyDateUtils formats it for display.
			holder.tv_date.setText("有效期："
					+ MyDateUtils.formatDateTime(FormatUtil.Formatstring(bean
							.getEndDate())));
			holder.tv_num.setText(mList.get(position).getPoints() + "");
			ImageUtils.displayImage(mList.get(position).getFilePath(), holder.iv);
			return convertView;
		}

	}

	class ViewHolder {
		ImageView iv;
		TextView tv_card;
		TextView tv_date;
		TextView tv_content;
		TextView tv_num;

	}

}
