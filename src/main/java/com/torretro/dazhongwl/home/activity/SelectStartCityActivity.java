/*
 * Loads from the server the cities that have service, lists them as text rows, and returns the
 * tapped one. onCreate posts the cityParam body. The reply comes to handler as message GETCITYS,
 * with the response text in msg.obj. On success each area name is appended to areas, and init then
 * binds SelectAdapter and the click listener. Both the adapter and the listener read areas, so a
 * row's position maps directly to the name returned under "_city" with result code 200.
 */
package com.torretro.dazhongwl.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.model.vo.oldBean.CityBean;
import com.torretro.brarolin.model.vo.oldBean.CityBean2;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;

import java.util.ArrayList;
import java.util.List;

public class SelectStartCityActivity extends BaseActivity {
	private SelectAdapter adapter;
	private ListView lv;
	private List<String> areas = new ArrayList<String>();
	/**
	 * Request code passed to getUrlData and matched in handleMessage.
	 */
	private static final int GETCITYS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "选择上车城市");
		setContentView(R.layout.selct_start_city_list_activity);
		GetUrlPostData.getUrlData(this, handler, "http://api.example:12015/dzcx_ck/nm/sys/getCitys", cityParam(),
				GETCITYS);
	}

	/**
	 * Produces the request body {"serviceOpen":1}.
	 */
	public String cityParam() {
		JSONObject para = new JSONObject();

		para.put("serviceOpen", 1);
		return para.toJSONString();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETCITYS:
				String s = (String) msg.obj;
				JSONObject tobj = JSONObject.parseObject(s);
				Log.i("SelectStartCityActivity", s);

				// The success flag is compared as the string "0". Any other value shows the
				// server's msg text instead.
				if (tobj.getString("success").equals("0")) {
					CityBean cb = JSONObject.parseObject(s, CityBean.class);
					for (int i = 0; i < cb.getArea().size(); i++) {
						// Each element of the area list is cast to CityBean2, and only its area
						// name is kept.
						areas.add(((CityBean2) cb.getArea().get(i)).getArea());
					}
					// The list view gets its adapter only here, so it stays empty until a
					// successful reply arrives.
					init();
				} else {
					toast(tobj.getString("msg"));
				}

				break;
			}
		}
	};

	private void init() {
		lv = (ListView) findViewById(R.id.ssca);
		adapter = new SelectAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent();
				data.putExtra("_city", areas.get(position));
				toast(areas.get(position));
				setResult(200, data);
				AppActivityManager.getAppManager().finishActivity();

			}
		});
	}

	class SelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Object getItem(int position) {
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectStartCityActivity.this)
						.inflate(R.layout.selct_start_city_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.start_city_item = (TextView) convertView
						.findViewById(R.id.start_city_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.start_city_item.setText(areas.get(position));
			Log.i("SelectStartCityActivity", areas.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView start_city_item;
		}

	}
}
