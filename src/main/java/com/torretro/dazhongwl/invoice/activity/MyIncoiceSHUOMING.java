/*
 * Shows the invoice notes as a numbered list. init scans the application's shared base data for
 * the dictionary item with the notes type. It parses that item's value as JSON, keeps its "data"
 * array, and only then attaches the adapter, which renders one row per array element with a
 * 1-based number and the element's "desc" text.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.BaseDataItem;

public class MyIncoiceSHUOMING extends BaseActivity{
	public final static String LTAG = MyIncoiceSHUOMING.class.getSimpleName();
	private ListView sm_lv;
	private MyAdapter adapter;
	private Context context;
	private BaseData bd = null;
	/**
	 * Stays null until a matching dictionary item is found. getCount reads it, so the adapter is
	 * attached only after it is set.
	 */
	private JSONArray data = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "", "开票说明");
		setContentView(R.layout.activity_my_invoice_shuoming);
		init();
	}
	private void init() {
		adapter = new MyAdapter();
		this.context=getApplicationContext();
		sm_lv =(ListView) findViewById(R.id.mism_lv);
		bd = MyApplication.getInstance().getBd();
		Log.v(LTAG, "-----bd-----"+bd);
		// The invoice notes come from the dictionary entry typed "开票说明"
		for (int i = 0; bd != null && i < bd.getData().size(); i++) {
			if(((BaseDataItem) bd.getData().get(i)).getDictType().equals("开票说明")){
				// The dictionary value is JSON text holding a "data" array of objects with a
				// "desc" string.
				JSONObject jsondict = JSONObject.parseObject(((BaseDataItem) bd.getData().get(i)).getDictValue());
				Log.i(LTAG, ""+jsondict);
				data = jsondict.getJSONArray("data");
				sm_lv.setAdapter(adapter);
			}
		}
		
	}
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// New rows are inflated once and keep their TextViews in a ViewHolder tag. Recycled
			// rows reuse the holder instead of looking the views up again.
			if (convertView == null) {
				getLayoutInflater();
				convertView = LayoutInflater.from(MyIncoiceSHUOMING.this.context).inflate(R.layout.my_invoice_shuoming_item, null);

				viewHolder = new ViewHolder();
				viewHolder.tv_number = (TextView) convertView.findViewById(R.id.myinvoice_number);
				viewHolder.tv_shuoming = (TextView) convertView.findViewById(R.id.myinvoice_shuoming);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			JSONObject jsonObject = data.getJSONObject(position);
			// Numbers rows from 1, so position 0 shows "1".
			viewHolder.tv_number.setText((position+1) + "");
			viewHolder.tv_shuoming.setText(jsonObject.getString("desc"));
			return convertView;
		}
		
		class ViewHolder {
			TextView tv_number;
			TextView tv_shuoming;
		}

	}
}
