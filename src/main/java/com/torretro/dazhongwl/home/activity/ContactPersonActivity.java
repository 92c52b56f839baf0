/*
 * Lets the user edit the contact name and phone of one entry in the application's shared list,
 * chosen by the "position" extra. cp_submit requires a non-empty name and a phone of exactly 11
 * digits. It then writes both into that entry's "person" map, stores the list back on the
 * application and closes the screen.
 */
package com.torretro.dazhongwl.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.manager.AppActivityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactPersonActivity extends BaseActivity{
	private MyApplication app;
	private EditText cp_linkmen;
	private EditText cp_phone;
	/**
	 * Each entry must hold a "person" map at the index given by position, or cp_submit fails when
	 * it writes.
	 */
	private List<Map<String, HashMap<String, String>>> list;
	
	int position ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "联系人");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_person_activity);
		init();
		initData();
	}
	private void initData() {
		list = app.getList();
	}
	private void init() {
		// Requires the launching intent to carry an int "position" extra, which is the index into
		// the shared list.
		position = getIntent().getExtras().getInt("position");
		app = (MyApplication)getApplication();
		cp_linkmen = (EditText) findViewById(R.id.cp_linkmen);
		cp_phone = (EditText) findViewById(R.id.cp_phone);
	}
	public void cp_submit(View v){
		String name = cp_linkmen.getText().toString().trim();
		String phone = cp_phone.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			toast("联系人不能为空");
		}else{
			// Example: "12345678901" passes; "1234567890" (ten digits) and "1234567890a" are both
			// rejected by the length check or the digits-only pattern.
			if(phone.length() != 11||!phone.matches("[0-9]+")) {
				toast("请输入正确的手机号码");
			}else{
				list.get(position).get("person").put("name", name);
				list.get(position).get("person").put("phone", phone);
				// The list is stored back on the application, so other screens read the updated
				// name and phone.
				app.setList(list);
				AppActivityManager.getAppManager().finishActivity();
			}
		}
	}
}
