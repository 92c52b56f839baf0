/*
 * A side-menu fragment that shows the signed-in user's profile and unread badges, and opens
 * another screen when a menu row is tapped. On every resume it sends two remote requests, each
 * keyed on the "userPhone" stored in default SharedPreferences. The user-info reply is kept raw in
 * mdata and handed through the Handler to setData, which sets the grade icon and name and writes
 * name, city, head picture and nickname back to preferences. The count reply swaps the coupon,
 * notice and message icons between a plain and an alternate drawable. init must run before any
 * request, because sp, editor and the views it assigns are used by both replies.
 */
package com.torretro.dazhongwl.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.market.MarketActivity;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.slidingmenu.activity.AboutUsActivity;
import com.torretro.dazhongwl.slidingmenu.activity.AccountInformationActivity;
import com.torretro.dazhongwl.slidingmenu.activity.DaZhongNoticeActivity;
import com.torretro.dazhongwl.slidingmenu.activity.Favorable_exchangeActivity;
import com.torretro.dazhongwl.slidingmenu.activity.InvitedCodeActivity;
import com.torretro.dazhongwl.slidingmenu.activity.MessageCenterActivity;
import com.torretro.dazhongwl.slidingmenu.activity.MyWalletActivity;
import com.torretro.dazhongwl.slidingmenu.activity.NowCarRecordActivity2;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;

public class MenuFragment extends Fragment implements View.OnClickListener {
	private RoundImageView user_icon;
	private ImageView user_grade_icon;
	private TextView user_grade_name, userPhone;
	private RelativeLayout sm_user, sm_recomment, sm_nowcar_record, sm_my_wallet, sm_message, sm_notice, sm_about,
			sm_mall, sm_favorable_exchange;
	/**
	 * Shared by getPostData and msgNotice, and each of them reassigns it, so after onResume it
	 * refers only to the count request.
	 */
	private WaitingDataFromRemote dataFromRemote;
	private static final String LTAG = MenuFragment.class.getSimpleName();
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ImageView lm_msg, lm_notice,two;
	/**
	 * Raw JSON text of the last user-info reply that reported success. It is null until one
	 * arrives, and in that case the account screen receives a null "data" extra.
	 */
	private String mdata;
	/**
	 * Static, so every instance shares it; each successful user-info reply overwrites it, and it
	 * reads 0 when the reply lacks the key.
	 */
	public static int isValid = 0;
	/**
	 * Request code passed with startActivityForResult when the account-information row is tapped.
	 */
	private static final int REQUEST = 16;
	/**
	 * nickName is reloaded from preferences in init and in every onResume, and setData compares
	 * against it to pick a placeholder face.
	 */
	private String nickName,userHead;

	/**
	 * Built when the fragment is created, so it is bound to that thread's looper. Only messages
	 * with what == 1 are handled, and their obj must be the parsed user-info JSONObject.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				JSONObject data = (JSONObject) msg.obj;
				setData(data);
			}

		}
	};

	/**
	 * Levels 1 to 4 map to the medal, silver, gold and diamond drawables; any other level leaves
	 * the current grade icon as it is. Any exception is caught and printed, so a bad reply leaves
	 * the views partly updated.
	 */
	public void setData(JSONObject data) {
		try {
			int level = data.getIntValue("level");
			if (level == 1) {
				user_grade_icon.setImageResource(R.drawable.sliding_medal);
			} else if (level == 2) {
				user_grade_icon.setImageResource(R.drawable.sliver);
			} else if (level == 3) {
				user_grade_icon.setImageResource(R.drawable.gold);
			} else if (level == 4) {
				user_grade_icon.setImageResource(R.drawable.diamond);
			}
			isValid = data.getIntValue("isValid");
			String name = data.getString("name");
			// Edits are staged on the one shared editor and written only at the commit below. If
			// an exception skips that commit, the staged values stay pending and go out with the
			// next commit.
			editor.putString("userName", name);
			editor.putString("city", data.getString("city"));
			if (!TextUtils.isEmpty(name)) {
				user_grade_name.setText(name);
			} else {
				user_grade_name.setText("普通会员");
			}
			
			String userHead = data.getString("headPic");
			editor.putString("userHead",userHead);
			// This compares the nickName field read from preferences, not the value in this reply.
			// A new nickName in the reply only affects the face on a later call, and a stored
			// nickName matching neither value loads no image here.
			if (this.nickName.equals("女士")) {
				ImageUtils.displayImageWithPicasso(userHead,user_icon, R.drawable.face2, getActivity());
			} else if (this.nickName.equals("先生")) {
				ImageUtils.displayImageWithPicasso(userHead,user_icon, R.drawable.user, getActivity());
			}
			// This local shadows the field. A missing or empty nickName is stored as "先生", so the
			// next onResume picks the male placeholder.
			String nickName=data.getString("nickName");
			if(TextUtils.isEmpty(nickName)){
				editor.putString("userNickName", "先生");
			}else{
				editor.putString("userNickName", nickName);
			}
			// commit writes synchronously on the handler's thread and returns only when the write
			// is done.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The request body comes from setParam. A reply whose "success" is 0 is cached in mdata and
	 * posted to the handler, so the view updates run on the handler's thread; any other reply
	 * shows the server's "msg" as a toast.
	 */
	public void getPostData() {
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);
						JSONObject data = JSON.parseObject(result);
						int success = data.getIntValue("success");
						if (success == 0) {
							Log.v(LTAG, "请求成功");
							mdata = result;
							Message message = new Message();
							message.what = 1;
							message.obj = data;
							handler.sendMessage(message);
						} else if (getActivity() != null) {
							Toast.makeText(getActivity(), data.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		dataFromRemote.execute("http://api.example:12015/service/m/userinfo/queryInfo",
				setParam());
	}

	/**
	 * Produces a body like {"phone":"<stored userPhone>"}, where the phone is "" if none is
	 * stored.
	 */
	public String setParam() {
		JSONObject param = new JSONObject();
		param.put("phone", sp.getString("userPhone", ""));
		return param.toJSONString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must come before initEvent, because initEvent registers listeners on the rows that
		// init looks up.
		View v = inflater.inflate(R.layout.layout_menu, null);
		init(v);
		initEvent();
		return v;
	}

	@Override
	public void onResume() {
		// Both requests are sent again on every resume, so returning from any menu screen
		// refreshes the profile and the badges.
		getPostData();
		msgNotice();
		super.onResume();
		// Reloaded here so that the placeholder choice below and any later setData call use the
		// nickname saved most recently.
		nickName=sp.getString("nickName", "");
		String headPic = sp.getString("headPic", "");
		Log.v(LTAG, "=======nick======" + nickName + "======headPic======="
				+ headPic);
		//为空或没数据的时候  读本地  有数据就网络图片加载
		if (headPic.equals("") || headPic == null) {
			if (nickName.equals("女士")) {
				ImageUtils.displayImageWithPlaceholder(null, user_icon, R.drawable.face2);
			}
			if(nickName.equals("先生")){
				ImageUtils.displayImageWithPlaceholder(null, user_icon,
						R.drawable.face);
			}
		}else{
			ImageUtils.displayImage(headPic, user_icon);
		}
	}

	/**
	 * All nine menu rows share the single onClick below, which tells them apart by view id.
	 */
	private void initEvent() {
		sm_user.setOnClickListener(this);
		sm_nowcar_record.setOnClickListener(this);
		sm_my_wallet.setOnClickListener(this);
		sm_mall.setOnClickListener(this);
		sm_message.setOnClickListener(this);
		sm_notice.setOnClickListener(this);
		sm_about.setOnClickListener(this);
		sm_recomment.setOnClickListener(this);
		sm_favorable_exchange.setOnClickListener(this);
	}

	private void init(View v) {
		// sp and editor are created here and reused for the fragment's lifetime, so setData,
		// setParam and msgNotice all rely on init having run.
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = sp.edit();
		user_icon = (RoundImageView) v.findViewById(R.id.user_icon);
		user_grade_icon = (ImageView) v.findViewById(R.id.user_grade_icon);
		user_grade_name = (TextView) v.findViewById(R.id.user_grade_name);
		userPhone = (TextView) v.findViewById(R.id.user_phone);
		sm_user = (RelativeLayout) v.findViewById(R.id.sm_user);
		sm_recomment = (RelativeLayout) v.findViewById(R.id.sm_recomment);
		sm_nowcar_record = (RelativeLayout) v
				.findViewById(R.id.sm_nowcar_record);
		sm_my_wallet = (RelativeLayout) v.findViewById(R.id.sm_my_wallet);
		sm_message = (RelativeLayout) v.findViewById(R.id.sm_message);
		sm_notice = (RelativeLayout) v.findViewById(R.id.sm_notice);
		sm_about = (RelativeLayout) v.findViewById(R.id.sm_about);
		sm_mall = (RelativeLayout) v.findViewById(R.id.sm_mall);
		sm_favorable_exchange = (RelativeLayout) v
				.findViewById(R.id.sm_favorable_exchange);
		// These three icons are the badge indicators that msgNotice switches to the alternate
		// drawable when the matching count is non-zero.
		lm_msg = (ImageView) v.findViewById(R.id.lm_four);
		lm_notice = (ImageView) v.findViewById(R.id.lm_five);
		two = (ImageView) v.findViewById(R.id.two);
		// The phone label is set only once, when the view is created, and it is not refreshed on
		// resume.
		userPhone.setText(sp.getString("userPhone", ""));
		nickName=sp.getString("nickName", "");
	}

	@Override
	public void onClick(View v) {
		// Only the account row starts its screen for a result and passes the cached user-info JSON
		// as the "data" extra; every other row starts its screen with no extras.
		switch (v.getId()) {
		case R.id.sm_user:
			// 个人资料
			Intent intent = new Intent(getActivity(),
					AccountInformationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("data", mdata);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST);
			break;
		case R.id.sm_nowcar_record:
			Intent intent3 = new Intent(getActivity(),
					NowCarRecordActivity2.class);
			startActivity(intent3);
			break;
		case R.id.sm_my_wallet:
			// 我的钱包
			Intent intent4 = new Intent(getActivity(), MyWalletActivity.class);
			startActivity(intent4);
			break;
		case R.id.sm_favorable_exchange:
			// 优惠兑换
			Intent intent8 = new Intent(getActivity(),
					Favorable_exchangeActivity.class);
			startActivity(intent8);
			break;
		case R.id.sm_mall:
			// 商城
			startActivity(new Intent(getActivity(), MarketActivity.class));
			break;
		case R.id.sm_message:
			// 消息中心
			Intent intent6 = new Intent(getActivity(), MessageCenterActivity.class);
			startActivity(intent6);
			break;
		case R.id.sm_notice:
			// 公告资讯
			Intent intent7 = new Intent(getActivity(), DaZhongNoticeActivity.class);
			startActivity(intent7);
			break;
		case R.id.sm_recomment:
			// 绑定邀请码
			Intent intent5 = new Intent(getActivity(), InvitedCodeActivity.class);
			startActivity(intent5);
			break;
		case R.id.sm_about:
			// 关于我们
			Intent intent2 = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	/**
	 * The body is {"phone": stored userPhone}. When "success" is 0, each count decides one icon,
	 * for example couponsCount 0 shows sliding_my_wallet and 3 shows sliding_my_wallet_3. Any
	 * other reply leaves the icons unchanged.
	 */
	public void msgNotice() {
		// 得到消息数
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						if (success == 0) {
							int noticeCount = json.getIntValue("noticeCount");
							int messageCount = json.getIntValue("messageCount");
							int couponsCount = json.getIntValue("couponsCount");
							if (couponsCount == 0) {
								two.setImageResource(R.drawable.sliding_my_wallet);
								
							} else {
								two.setImageResource(R.drawable.sliding_my_wallet_3);
							}
							if (noticeCount == 0) {
								lm_notice.setImageResource(R.drawable.sliding_notice);
							} else {
								lm_notice.setImageResource(R.drawable.sliding_notice2);
							}
							if (messageCount == 0) {
								lm_msg.setImageResource(R.drawable.sliding_message);
								
							} else {
								lm_msg.setImageResource(R.drawable.sliding_message2);
							}
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", sp.getString("userPhone", ""));
		dataFromRemote.execute("http://api.example:12015/service/m/notice/msgCount",
				json.toJSONString());
	}

}
