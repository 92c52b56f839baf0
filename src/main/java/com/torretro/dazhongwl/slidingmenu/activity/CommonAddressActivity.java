/*
 * Lists the saved addresses held in the static AccountInformationActivity.data array, one row per
 * entry, showing each entry's receiver and receiverAddress. The adapter reads that array directly
 * on every call, so the list reflects whatever the other activity last stored there. With an empty
 * array, no adapter is attached and a toast is shown instead.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

public class CommonAddressActivity extends BaseActivity {

	private ListView mListView;
	private AddressAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, R.drawable.sliding_car_record, "常用地址");
		setContentView(R.layout.common_address);
		init();

	}

	public void init() {
		mListView = (ListView) findViewById(R.id.listview_common_address);

		// The adapter is attached only when there is at least one entry, so an empty list shows
		// only the toast.
		if (AccountInformationActivity.data.size() != 0) {
			mAdapter = new AddressAdapter();
			mListView.setAdapter(mAdapter);
		} else {
			toast("您还没有常用地址");
		}
	}

	class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Count and items come straight from the shared array, not from a copy.
			return AccountInformationActivity.data.size();
		}

		@Override
		public Object getItem(int position) {
			return AccountInformationActivity.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row caches its child views in a ViewHolder tag, and a
			// reused row gets them back from that tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.common_address_lv_item, null);
				holder = new ViewHolder();
				holder.tv_address = (TextView) convertView
						.findViewById(R.id.textview_address);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.textview_name);
				holder.foot = (RelativeLayout) convertView
						.findViewById(R.id.lv_foot);
				holder.middle = (RelativeLayout) convertView
						.findViewById(R.id.lv_middle);
				holder.head = (RelativeLayout) convertView
						.findViewById(R.id.lv_head);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row shows one of three decorations by position. Example with three entries: row
			// 0 shows head, row 1 middle, row 2 foot. With one entry, row 0 is both first and last
			// and shows head.
			if (position == 0) {
				holder.head.setVisibility(View.VISIBLE);
				holder.foot.setVisibility(View.GONE);
				holder.middle.setVisibility(View.GONE);
			} else if (position != 0
					& position == AccountInformationActivity.data.size() - 1) {
				holder.head.setVisibility(View.GONE);
				holder.foot.setVisibility(View.VISIBLE);
				holder.middle.setVisibility(View.GONE);
			} else {
				holder.head.setVisibility(View.GONE);
				holder.foot.setVisibility(View.GONE);
				holder.middle.setVisibility(View.VISIBLE);
			}
			if (AccountInformationActivity.data != null) {
				JSONObject json = AccountInformationActivity.data.getJSONObject(position);
				Log.i("===", "json---"+json.getString("receiver"));
				// Appending "" turns a missing field into the text "null" rather than passing null
				// to setText.
				holder.tv_name.setText(json.getString("receiver")+"");
				holder.tv_address.setText(json.getString("receiverAddress")
						+"");
			} else {
				toast("没有常用地址");
			}
			return convertView;
		}
	}

	/**
	 * Holds the views of one row so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		RelativeLayout head;
		RelativeLayout foot;
		RelativeLayout middle;
	}

}
