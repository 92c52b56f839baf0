/*
 * Shows numbered invoice instructions taken from the application's cached base data. initViews
 * scans its dictionary entries for the type 开票说明, parses that entry's value as JSON and uses its
 * data array as the rows. Each row shows its position plus one and the desc field of its object.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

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
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.model.vo.oldBean.BaseData;
import com.visiont.dzcore.component.log.DLog;

public class MyIncoiceSHUOMINGActivity extends BaseActivity{

	public static final String TAG = MyIncoiceSHUOMINGActivity.class.getSimpleName();
	private ListView listView;
	private Context context;
	private BaseData baseData = null;
	private JSONArray dataArray = null;
	private MyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar("", "开票说明");
		setContentView(R.layout.activity_my_invoice_shuoming);
		initViews();
	}
	private void initViews() {
		adapter = new MyAdapter();
		context = this.getApplicationContext();
		listView = (ListView) findViewById(R.id.mism_lv);
		baseData = DApplication.getInstance().getBaseData();
		Log.v(TAG, "-----bd-----" + baseData);
		// A null baseData ends the loop at once, so no adapter is attached and the list stays
		// empty.
		for (int i = 0; baseData != null && i < baseData.getData().size(); i++) {
			if (baseData.getData().get(i).getDictType().equals("开票说明")) {
                JSONObject jsarr = JSONObject.parseObject(baseData.getData().get(i).getDictValue());
                DLog.log(TAG,"" +jsarr);
				dataArray = jsarr.getJSONArray("data");
				// The adapter is attached only after dataArray is set, because getCount reads
				// dataArray. If several entries match, the last one's array is used.
				listView.setAdapter(adapter);
			}
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataArray.size();
		}

		@Override
		public Object getItem(int position) {
			return dataArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				LayoutInflater inflater = getLayoutInflater();
				// Rows are inflated with the application context stored in initViews.
				convertView = LayoutInflater.from(context).inflate(R.layout.my_invoice_shuoming_item,null);
				holder = new ViewHolder();
				holder.myinvoice_number = (TextView) convertView.findViewById(R.id.myinvoice_number);
				holder.myinvoice_shuoming = (TextView) convertView.findViewById(R.id.myinvoice_shuoming);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject jsobj = dataArray.getJSONObject(position);
				// Numbering starts at 1, so row 0 shows "1".
				holder.myinvoice_number.setText(position + 1 + "");
				holder.myinvoice_shuoming.setText(jsobj.getString("desc"));

			return convertView;
		}
		class ViewHolder{
			TextView myinvoice_number;
			TextView myinvoice_shuoming;
		}
	}
}
