/*
 * Shows the details of one item the user has already redeemed. onCreate takes the goodsId from the
 * intent and binds the views; getData then posts that id with the stored "userPhone" as payUser
 * and fills the views from the reply. A reply whose "success" is not 0 only shows a toast.
 */
package com.torretro.dazhongwl.market;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;

public class ExchangedDetailsActivity extends BaseActivity {
	private ImageView iv_icon;
	private TextView tv_date, tv_score, tv_description, tv_name,tv_rule;
	private WaitingDataFromRemote dataFromRemote;
	private String goodsId;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "商品详情");
		setContentView(R.layout.exchanged_commodity_details);
		// Uses the "goodsId" extra that ExchangedActivity sets from the tapped row.
		goodsId = getIntent().getStringExtra("goodsId");
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// 商品简介
		iv_icon = (ImageView) findViewById(R.id.imageview_icon);
		tv_score = (TextView) findViewById(R.id.textview_score);
		tv_date = (TextView) findViewById(R.id.textview_date);
		tv_rule = (TextView) findViewById(R.id.textview_rule);
		tv_name = (TextView) findViewById(R.id.textview_name);
		tv_description = (TextView) findViewById(R.id.textview_description);
		
		getData();
	}

	// 网络连接数据库
	private void getData() {
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						if (success == 0) {
							tv_date.setText(MyDateUtils.formatDate(json.getString("payDate")));
							// Points arrive as text and are truncated to a whole number, for
							// example "50.5" shows as 50.
							float f = Float.parseFloat(json.getString("points"));
							int i = (int) f;
							tv_score.setText(i+"");
							tv_description.setText(json.getString("description"));
							tv_name.setText(json.getString("name"));
							tv_rule.setText(json.getString("ruleDescription"));
							String path = json.getString("filePath");
							// The image loads with the user drawable as its placeholder, and only
							// when the path is non-empty.
							if (path != null&& !path.equals("")) {
								ImageUtils.displayImageWithPlaceholder(path, iv_icon,R.drawable.user);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"服务器连接错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
			JSONObject json = new JSONObject();
			// A missing "userPhone" preference sends an empty payUser.
			json.put("payUser", sp.getString("userPhone", ""));
			json.put("goodsId",goodsId);
			dataFromRemote
				.execute(new String[] {"http://api.example:12015/dzcx_ck/m/goods/oldGoodsview", json.toJSONString()});
	}

}
