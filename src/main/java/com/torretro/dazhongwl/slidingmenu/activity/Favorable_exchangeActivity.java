/*
 * Lets the user enter a redemption code, posts it with the saved phone number, and shows the
 * result in a full-screen translucent popup. onCreate must run init before listen and initpopview,
 * because their listeners use the input and button views that init finds. The text watcher
 * switches the input and button backgrounds between their filled and empty looks. The button
 * rejects blank input with a toast before sending the request and passes the Handler to
 * GetUrlPostData for the reply. The Handler fills the popup's image and text and then shows it.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.utils.YXUtils;

public class Favorable_exchangeActivity extends BaseActivity {
	private static final String LTAG = Favorable_exchangeActivity.class.getSimpleName();

	private Context context;

	private SharedPreferences sp;

	private EditText exchange_edtext;

	private Button exchange_button;

	private PopupWindow menu;

	private LayoutInflater inflater;

	private View layout;

	private ImageView ex_cg_l1_img;

	private TextView ex_cg_l2_text;

	private Button ex_cg_l3_button;

	private RelativeLayout exedtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow,"","优惠兑换");
		setContentView(R.layout.favorable_exchange);

		init();
		listen();
		initpopview();
	}

	private void init() {
		// 读取保存的数据
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		context = this;
		exchange_edtext = (EditText) this.findViewById(R.id.ex_edittext);
		exchange_button = (Button) this.findViewById(R.id.ex_button);
		exedtext = (RelativeLayout) this.findViewById(R.id.exedtext);
	}

	private void initpopview() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.exchang_popwindow, null);
		ex_cg_l1_img = (ImageView) layout.findViewById(R.id.ex_p_l1_1_img);
		ex_cg_l2_text = (TextView) layout.findViewById(R.id.ex_p_l1_2_text);
		ex_cg_l3_button = (Button) layout.findViewById(R.id.ex_p_l1_3_button);
		// 设置宽度
		menu = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		menu.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		menu.setBackgroundDrawable(dw);

		// Closing the popup also clears the code, so the next entry starts empty and the text
		// watcher sets the backgrounds back to their empty look.
		ex_cg_l3_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.dismiss();
				exchange_edtext.setText("");
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			// The reply is parsed before the switch, so every message sent to this Handler must
			// carry a JSON string in obj.
			JSONObject data = JSONObject.parseObject(result);
			// For what 2457 the result depends on the server's "success" code. For what 1 the
			// popup shows a successful exchange without reading the body.
			switch (msg.what) {
			/**
			 * 兑换优惠卷
			 */
			case 2457:
				int success = data.getIntValue("success");
				// Codes 1 and 2 only show the server's "msg" as a toast. Codes 3, 4 and 5 each set
				// their own image and text in the shared popup before showing it. Any other value
				// does nothing.
				switch (success) {
				case 1:
					toast(data.getString("msg"));
					break;
				case 2:
					toast(data.getString("msg"));
					break;
				case 3:// 兑换码已使用
					ex_cg_l1_img.setImageResource(R.drawable.exchange_get);
					ex_cg_l2_text.setText("您已成功领取过啦\n下次再来哦");
					// The popup is shown only while the activity is alive, because showAtLocation
					// needs a live window to attach to.
					if (!isFinishing() && !isDestroyed())
						menu.showAtLocation((View) findViewById(R.id.ex_button), Gravity.CENTER_VERTICAL, 0, 0);
					break;
				case 4://兑换码输入有误
					ex_cg_l1_img.setImageResource(R.drawable.exchange_erro);
					ex_cg_l2_text.setText("兑换码输入有误哦");
					if (!isFinishing() && !isDestroyed())
						menu.showAtLocation((View) findViewById(R.id.ex_button), Gravity.CENTER_VERTICAL, 0, 0);
					break;
				case 5:// 活动已过期
					ex_cg_l1_img.setImageResource(R.drawable.exchange_finish);
					ex_cg_l2_text.setText("活动已过期");
					if (!isFinishing() && !isDestroyed())
						menu.showAtLocation((View) findViewById(R.id.ex_button), Gravity.CENTER_VERTICAL, 0, 0);
					break;
				}
				break;
			case 1:
				ex_cg_l1_img.setImageResource(R.drawable.exchange_success);
				ex_cg_l2_text.setText("兑换成功,棒棒哒！");
				if (!isFinishing() && !isDestroyed())
					menu.showAtLocation((View) findViewById(R.id.ex_button), Gravity.CENTER_VERTICAL, 0, 0);
				break;
			}
		};
	};

	private void listen() {
		exchange_edtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so input made only of spaces counts as empty and keeps the
				// empty backgrounds.
				if (exchange_edtext.getText().toString().trim().length() != 0) {
					exedtext.setBackgroundResource(R.drawable.edittext_change_yes);
					exchange_button.setBackgroundResource(R.drawable.button_change_yes);
				} else {
					exedtext.setBackgroundResource(R.drawable.edittext_change_no);
					exchange_button.setBackgroundResource(R.drawable.button_change_no);
				}
			}
		});

		exchange_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same trimmed-length test as the watcher, so blank input never sends a
				// request.
				if (exchange_edtext.getText().toString().trim().length() == 0) {
					toast("输入兑换码有误");
				} else {
					YXUtils.packUp(context, exchange_button);
					GetUrlPostData.getUrlData(context, handler,
							"http://api.service.example:12015/dzcx_ck/m/bag/exchangeCoupons", OrderlistParam(),
							1);
				}
			};
		});
	}

	/**
	 * Builds the request body from the "userPhone" preference (an empty string if it is unset) and
	 * the trimmed code. For example, " AB12 " is sent as "AB12".
	 */
	public String OrderlistParam() {
		JSONObject param = new JSONObject();

		param.put("phone", sp.getString("userPhone", ""));
		param.put("code", exchange_edtext.getText().toString().trim());

		return param.toJSONString();
	}
};
