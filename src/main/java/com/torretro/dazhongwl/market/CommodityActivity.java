/*
 * Shows one redeemable goods item and lets the user start redeeming it. onCreate reads the goods
 * id from the launching intent, then getData posts it as JSON through WaitingDataFromRemote and
 * fills the views from the reply. The reply also sets the score, name and icon fields, which the
 * exchange button forwards to ExchangeActivity; if the button is pressed before the reply arrives,
 * it sends a score of 0 and a null name and icon. When ExchangeActivity returns with the "market"
 * flag set to true, this screen finishes as well.
 */
package com.torretro.dazhongwl.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;

public class CommodityActivity extends BaseActivity{
	
	/**
	 * Read from the intent extra named "MarketActivity", so the sender must use that key; it is
	 * null when the extra is missing.
	 */
	private String goodsId;
	private Button mButton;
	private ImageView iv_icon;
	private TextView tv_score, tv_date, tv_description, tv_name,tv_boundary,tv_notice ;
	private WaitingDataFromRemote dataFromRemote;
	private String icon,name;
	/**
	 * Stays 0 until a successful reply sets it from "points".
	 */
	private int score;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow,0,"商品详情");
		setContentView(R.layout.commodity_details);
		//接收跳转过来的goodsId
		goodsId = getIntent().getStringExtra("MarketActivity");
		tv_score = (TextView) findViewById(R.id.textview_score);
		mButton = (Button) findViewById(R.id.button_exchange);
		tv_date = (TextView) findViewById(R.id.textview_date);
		tv_description = (TextView) findViewById(R.id.textview_description);
		iv_icon = (ImageView) findViewById(R.id.imageview_icon);
		tv_name =  (TextView) findViewById(R.id.textview_name);
		tv_boundary = (TextView) findViewById(R.id.tv_boundary); 
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		getData();
		//按钮点击事件
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommodityActivity.this, ExchangeActivity.class);
				// Sends the score as a string, for example 500 becomes "500"; ExchangeActivity
				// reads it with getStringExtra under the key "CommodityActivity".
				intent.putExtra("CommodityActivity", score+"");
				intent.putExtra("goodsId", goodsId);
				intent.putExtra("path", icon);
				intent.putExtra("name",name);
				// The request code 100 is never checked in onActivityResult, which decides only
				// from the result code and the returned data.
				startActivityForResult(intent, 100);

			}
		});
		
	}
	//网络连接数据库
	private void getData() {
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						// Only a "success" value of 0 fills the screen; any other value shows a
						// server-error toast and leaves the views as they were.
						if (success == 0) {
							tv_date.setText(MyDateUtils.formatDate(json.getString("endDate")));
							score = json.getIntValue("points");
							tv_score.setText(score+"");
							tv_description.setText(json.getString("description"));
							name = json.getString("name");
							tv_name.setText(name);
							icon = json.getString("filePath");
							tv_boundary.setText(json.getString("city"));
							tv_notice.setText(json.getString("notice"));
							// The image is loaded only for a non-null, non-empty path; otherwise
							// the image view keeps what the layout gave it.
							if (icon != null&& !icon.equals("")) {
								ImageUtils.displayImage(icon, iv_icon);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"服务器连接错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
			// The request body is {"goodsId": ...}, passed to execute as the second string after
			// the URL.
			JSONObject json = new JSONObject();
			json.put("goodsId",goodsId);
			dataFromRemote
				.execute(new String[] {
						"http://api.example:12015/dzcx_ck/m/goods/goodsView",
						json.toJSONString()});
	}
	//回传返回刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or a missing Intent leaves this screen open. Otherwise it finishes
		// only when "market" is true, which ExchangeActivity sets together with result code 101
		// after a successful order.
		if (resultCode == RESULT_CANCELED||data==null) {

		} else {
		boolean b = data.getBooleanExtra("market", false);
		if (b) {
			AppActivityManager.getAppManager().finishActivity(this);
		}
		}
	}
}
