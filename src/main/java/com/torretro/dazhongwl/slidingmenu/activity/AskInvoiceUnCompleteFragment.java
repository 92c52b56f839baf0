/*
 * Lists the user's orders returned by the invoice-status query and lets them pick several to
 * request one invoice for. Each onResume fetches the orders into arrayList and rebuilds the
 * parallel checked list of flags, one per order. The static AskInvoiceActivity.apperence is shared
 * mode state: true is browse mode with checkboxes hidden, false is selection mode with row
 * checkboxes and the cancel/ensure bar shown. The host's title view, both buttons, the back key
 * and row taps flip or read it. Confirming collects the checked orders' ids and summed totalPrice
 * and opens InvoiceInformationActivity with them.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.MyDateUtils;

import java.util.ArrayList;
import java.util.List;

public class AskInvoiceUnCompleteFragment extends Fragment {
	private WaitingDataFromRemote dataFromRemote;
	/**
	 * Null until the first successful response, which lets the title tap tell "not loaded yet"
	 * apart from an empty list.
	 */
	private JSONArray arrayList = null;
	private InvoiceAdapter mAdapter;
	private Button button_cancel, button_ensure;
	private ListView mListView;
	private LinearLayout mLinearLayout;
	private CheckBox checkbox;
	private SharedPreferences sp;
	/**
	 * Cleared after each launch, so ids from one confirm never leak into the next.
	 */
	private JSONArray carray; // 发票请求订单Id的数组
	/**
	 * Index-aligned with arrayList: flag i belongs to order i; rebuilt as all false on every
	 * fetch.
	 */
	List<Boolean> checked = new ArrayList<Boolean>();
	private int actualPrice = 0; // 发票请求中总金额

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.viewpager_askinvoice, null);
		carray = new JSONArray();
		mListView = (ListView) view.findViewById(R.id.listiview);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		button_cancel = (Button) view.findViewById(R.id.button_cancel);
		button_ensure = (Button) view.findViewById(R.id.button_ensure);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mAdapter = new InvoiceAdapter();
		// The list needs focus so backlistener receives the back key while selection mode is open.
		mListView.setFocusable(true);
		mListView.setFocusableInTouchMode(true);
		mListView.setOnKeyListener(backlistener);
		// Must run after the views above are found, because it attaches listeners to them.
		clickListener();
		return view;
	}

	/**
	 * Requires the host activity to be AskInvoiceActivity, since getActivity() is cast to reach
	 * its title view; also puts the shared mode back to browse on every view creation.
	 */
	public void clickListener() {
		// This checkbox comes from a separately inflated item layout, not from a list row; row
		// checkboxes are shown or hidden in getView from apperence.
		checkbox = (CheckBox) LayoutInflater.from(getActivity())
				.inflate(R.layout.askinvoice_item, null).findViewById(R.id.checkbox);
		AskInvoiceActivity.apperence = true;
		checkbox.setVisibility(View.GONE);
		((AskInvoiceActivity) getActivity()).getTv_invoice().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (arrayList != null) {
							boolean apperence = AskInvoiceActivity.apperence;
							// Enters selection mode only with at least one order while in browse
							// mode; otherwise falls back to browse. Example: with 3 orders, one
							// tap shows the bar and a second tap hides it.
							if (arrayList.size() != 0 & apperence) {
								AskInvoiceActivity.apperence = false;
								mLinearLayout.setVisibility(View.VISIBLE);
							} else {
								AskInvoiceActivity.apperence = true;
								mLinearLayout.setVisibility(View.GONE);
							}
							// Redraws so every row's checkbox follows the new mode.
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), "你还没有订单信息",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// Cancel leaves selection mode but keeps the checked flags, so reopening shows the earlier
		// picks.
		button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AskInvoiceActivity.apperence = true;
				checkbox.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		});
		button_ensure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AskInvoiceActivity.apperence = true;
				checkbox.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.GONE);
				// Reset so a total from an earlier confirm is not added to this one.
				actualPrice = 0;
				// Sums only flagged orders. Example: flags [true, false, true] with totalPrice 30
				// and 50 add two ids and give actualPrice 80.
				for (int i = 0; i < checked.size(); i++) {
					if (checked.get(i)) {
						JSONObject obj = (JSONObject) arrayList.get(i);
						String id = obj.getString("orderId");
						carray.add(id);
						actualPrice = actualPrice
								+ obj.getIntValue("totalPrice");
					}
				}
				if (carray.size() != 0) {
					Log.i("============", carray.toString());
					Intent intent = new Intent(getActivity(),
							InvoiceInformationActivity.class);
					Bundle bundle = new Bundle();
					// Ids travel as one JSON array string under key orderId, with the integer sum
					// beside it.
					bundle.putString("orderId", carray.toJSONString());
					bundle.putInt("actualPrice", actualPrice);
					intent.putExtras(bundle);
					// Both lists are emptied before leaving; checked is refilled by the fetch in
					// onResume when the user comes back.
					checked.clear();
					carray.clear();
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "你还没有选择订单",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Refetches on every resume, so the list and checked reflect the server after returning
		// from InvoiceInformationActivity.
		getData();
		super.onResume();
	};

	/**
	 * 获取数据
	 */
	public void getData() {

		// A success value of 0 means the reply is usable; any other value shows a toast and leaves
		// the current list untouched.
		dataFromRemote = new WaitingDataFromRemote(getActivity(),
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						if (success == 0) {

							// The adapter is attached only on the first load because getCount
							// dereferences arrayList and cannot run while it is null; later loads
							// swap the array and notify.
							if (arrayList == null) {
								arrayList = json.getJSONArray("data");
								mListView.setAdapter(mAdapter);
								if (arrayList.size() == 0) {
									Toast.makeText(getActivity(), "你还没有订单信息",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								arrayList = json.getJSONArray("data");
								mAdapter.notifyDataSetChanged();
							}
							// One false per order keeps checked aligned with the new array,
							// dropping any earlier selection.
							checked.clear();
							for (int i = 0; i < arrayList.size(); i++) {
								checked.add(false);
							}
						}else{
							Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("isInvoice", 0);
		// Falls back to an empty phone when none is stored; begin and num are sent as strings.
		json.put("customerPhone", sp.getString("userPhone", ""));
		json.put("begin", "1");
		json.put("num", "10");
		dataFromRemote.execute(
				"http://api.example:12015/app/m/order/invoiceStatus",
				json.toJSONString());
	}

	/**
	 * Reads arrayList and checked straight from the fragment, so both must be set before it is
	 * attached.
	 */
	class InvoiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			ViewHolder holder = null;

			// every row is inflated anew, recycled views are not reused
			if (true) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.askinvoice_item, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ncr_rating); // 评价星级
				holder.tv_money = (TextView) convertView
						.findViewById(R.id.ncr_money); // 订单费用
				holder.tv_callDate = (TextView) convertView
						.findViewById(R.id.ncr_callDate); // 服务时间
				holder.tv_startPlace = (TextView) convertView
						.findViewById(R.id.ncr_startPlace); // 出发地
				holder.tv_endPlace = (TextView) convertView
						.findViewById(R.id.ncr_endPlace); // 目的地
				holder.checkBox.setTag(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Tapping the box itself only flips the flag, with no redraw, because the box already
			// shows its new state.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if (checked.get(position)) {
						checked.set(position, false);
					} else {
						checked.set(position, true);
					}
				}
			});
			JSONObject json = (JSONObject) arrayList.get(position);
			// A missing or empty grade hides the rating bar; otherwise its integer value sets the
			// stars.
			if (TextUtils.isEmpty(json.getString("carUserGrade"))) {
				holder.ratingBar.setVisibility(View.GONE); // 评价星级
			} else {
				int rating = json.getIntValue("carUserGrade");
				holder.ratingBar.setRating(rating);
			}
			holder.tv_callDate.setText(MyDateUtils.formatDateTime(json
					.getString("callDate")));
			holder.tv_money.setText(json.getIntValue("totalPrice") + "");
			// Both places arrive as JSON text inside the order, so each is parsed a second time
			// here.
			JSONObject startPlace = JSON.parseObject(json
					.getString("startPlace"));
			holder.tv_startPlace.setText(startPlace.getString("address")); // 起点
			JSONArray endPlace = JSON.parseArray(json.getString("endPlace"));
			// Only the first destination's address is shown.
			if (endPlace.get(0) != null) {
				JSONObject jsonObject = (JSONObject) endPlace.get(0);
				holder.tv_endPlace.setText(jsonObject.getString("address")); // 终点
			}
			// A row tap toggles its flag only in selection mode, then redraws so the checkbox
			// matches.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!AskInvoiceActivity.apperence) {
						Log.v("====", "选择");
						if (checked.get(position)) {
							checked.set(position, false);
						} else {
							checked.set(position, true);
						}

						mAdapter.notifyDataSetChanged();
					}
				}
			});
			// Since each row is freshly inflated, selection mode must restore the box state from
			// checked.
			if (AskInvoiceActivity.apperence) {
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.checkBox.setChecked(checked.get(position));
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	class ViewHolder {
		RatingBar ratingBar;
		TextView tv_money, state, time, tv_callDate, tv_startPlace,
				tv_endPlace;
		CheckBox checkBox;
	}

	/**
	 * Back in selection mode leaves it and consumes the key; in browse mode it returns false so
	 * back behaves normally.
	 */
	View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean apper = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Only ACTION_DOWN is handled, and only while apperence is false.
				apper = ((keyCode == KeyEvent.KEYCODE_BACK) & !AskInvoiceActivity.apperence);
				if (apper) {
					AskInvoiceActivity.apperence = true;
					checkbox.setVisibility(View.GONE);
					mLinearLayout.setVisibility(View.GONE);
				}
			}
			return apper;
		}
	};
}
