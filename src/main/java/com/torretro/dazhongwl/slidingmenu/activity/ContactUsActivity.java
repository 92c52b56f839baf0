/*
 * Shows the company name, address, phone and email taken from the application's cached BaseData
 * dictionary, and opens the phone dialer with the displayed number. getData scans every dictionary
 * item and fills a field whenever the item's name matches one of four fixed labels.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.BaseDataItem;

/**
 * 联系我们界面
 * 
 */
public class ContactUsActivity extends BaseActivity {
	private TextView cu_name, cu_phone, cu_adress, cu_email;
	private BaseData baseData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "联系我们");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us_activity);
		// init must come before getData, which writes into the views that init looks up.
		init();
		getData();
		initEvent();
	}

	private void init() {
		cu_phone = (TextView) findViewById(R.id.cu_phone);
		cu_adress = (TextView) findViewById(R.id.cu_adresss);
		cu_name = (TextView) findViewById(R.id.cu_name);
		cu_email = (TextView) findViewById(R.id.cu_email);
	}

	private void initEvent() {
		findViewById(R.id.cu_tallphone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call. The number is read from cu_phone at click time,
						// so it is whatever getData set, or the layout's text if no matching item
						// was found.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + cu_phone.getText());
						intent.setData(data);
						startActivity(intent);
					}
				});

	}

	/**
	 * 刷新数据
	 */
	private void getData() {
		baseData = MyApplication.getInstance().getBd();

		// Without cached data, a toast asks the user to log in again and the fields keep their
		// layout text.
		if (baseData == null) {
			toast("基础数据获取失败，请重新登录");
		} else {
			// Later items with the same name overwrite earlier ones, so the last match wins; items
			// with other names are ignored.
			for (int i = 0; i < baseData.getData().size(); i++) {
				if (((BaseDataItem) baseData.getData().get(i)).getDictName().equals("公司名称")) {
					cu_name.setText(((BaseDataItem) baseData.getData().get(i)).getDictValue());
				}
				if (((BaseDataItem) baseData.getData().get(i)).getDictName().equals("地址")) {
					cu_adress.setText(((BaseDataItem) baseData.getData().get(i)).getDictValue());
				}
				if (((BaseDataItem) baseData.getData().get(i)).getDictName().equals("电话")) {
					cu_phone.setText(((BaseDataItem) baseData.getData().get(i)).getDictValue());
				}
				if (((BaseDataItem) baseData.getData().get(i)).getDictName().equals("邮箱")) {
					cu_email.setText(((BaseDataItem) baseData.getData().get(i)).getDictValue());
				}
			}
		}
	}

}
