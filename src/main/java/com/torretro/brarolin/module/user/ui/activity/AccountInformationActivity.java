/*
 * Shows and edits the signed-in user's account: profile details from the server, name, gender
 * title, city, avatar, verification state, level, points and logout. onCreate reads cached values
 * from the default SharedPreferences and binds the views. Each onResume refetches the profile and
 * writes the returned fields back into those preferences. An avatar change chains several activity
 * results: a camera capture (3023) or gallery pick (11) leads to a crop (1). The cropped bitmap is
 * compressed, saved and uploaded as a file, and the server path that comes back is then submitted
 * as the new head picture.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.component.net.oldnet.MyAsync;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.module.common.activity.SelectCityActivity;
import brarolin.dz.business.common.ui.activity.SplashActivity;
import com.torretro.brarolin.module.user.ui.view.NewInformationPopupWindow;
import com.torretro.brarolin.util.BitmapTools;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.brarolin.util.UriUtil;
import com.visiont.dzcore.component.log.DLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as the click listener for its own rows and buttons, registered in setListeners. Popup
 * buttons use a separate listener, and account handles the head image and photo buttons by view
 * id.
 */
public class AccountInformationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Folder for camera thumbnails written by saveBitmapToFile; created on first use if it is
	 * missing.
	 */
	public static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private WaitingDataFromRemote remoteTask;

	private String pointsSum;
	private int level;
	private TextView authText, phoneText, saveText, cityText,levelText,integralText,multipleText;
	private ImageView manIcon, womanIcon,levelIcon,mantleImage;
	EditText nameInput;
	/**
	 * Static, so the last profile "data" array fetched by loadAccountInfo stays visible across
	 * instances of this activity.
	 */
	public static JSONArray userData=new JSONArray();
	LinearLayout approveLayout,manLayout,womanLayout,cityLayout;
	SharedPreferences prefs;
	String nickName, userName, prefsCityName;
	String headPic;
    int cityId;
	/**
	 * photoPath is the fixed capture target set in takePhoto and reused by handleCaptureResult.
	 * filePath is the server path returned by the file upload. gender is assigned only in
	 * updateGenderSelection and stays null until that runs.
	 */
	private String photoPath, filePath, gender;
	private	RoundImageView headImage;
	 private static final String TAG = AccountInformationActivity.class.getSimpleName();

	private Bundle extras = new Bundle();
	/**
	 * authStatus mirrors the server's isValid value: 0, 1, 2 and 4 each get their own label, and 4
	 * also hides the verification row and blocks reopening it.
	 */
	private int authStatus,resultCode = 1;
	/**
	 * While pickingPhoto is true, a back press only clears it instead of leaving the screen.
	 */
	private boolean pickingPhoto = false, enabled = true;

	private Intent pickIntent;
	private NewInformationPopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountinformation);
		initData();
		bindViews();
		setListeners();
	}

	private Button exitButton;
	private LinearLayout backLayout, passwordLayout, cityBtn;
	private RelativeLayout selectCityLayout;
	private TextView manText , womanText;
	private ProgressBar progressBar;

	/**
	 * Runs before bindViews, so the cached name, title and city it reads are ready when bindViews
	 * fills the inputs. cityId stays 0 when the application's city map is null or lacks the cached
	 * city name.
	 */
	public void initData() {
		getActionBar().hide();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		nickName = prefs.getString("nickName", "");
		userName = prefs.getString("name", null);
		prefsCityName = prefs.getString("city",null);
		if(DApplication.getInstance().getCityIdMap()!=null){
			if(DApplication.getInstance().getCityIdMap().get(prefsCityName)!=null){
				cityId = (Integer) DApplication.getInstance().getCityIdMap().get(prefsCityName);
			}

		}
		authText = (TextView) findViewById(R.id.textview_autherized);
		phoneText = (TextView) findViewById(R.id.textview_name);
		phoneText.setText(prefs.getString("userPhone", ""));
		headImage = (RoundImageView)findViewById(R.id.imageview_head);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so returning from the password, verification or city screens
		// refreshes the profile.
		loadAccountInfo();
		headPic = prefs.getString("headPic", "");
		Log.v(TAG, "=======headPic======" + headPic);
	}
	/**
	 * Request body for logout: a JSON object holding only the stored phone number.
	 */
	public String buildLogoutParams() {
		DLog.debug(TAG, "退出请求参数");
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("phone", prefs.getString("userPhone", ""));
		return jsonObject.toJSONString();
	}
	/**
	 * Posts the stored phone number to the user info endpoint; a success value of 0 means the
	 * response fields can be used. Each call replaces remoteTask with a new task.
	 */
	public void loadAccountInfo() {
		remoteTask = new WaitingDataFromRemote(
				AccountInformationActivity.this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						JSONObject jsonObject = JSONObject.parseObject(result);
						resultCode = jsonObject.getIntValue("success");
						if (resultCode == 0) {
							userData = jsonObject.getJSONArray("data");
							level=jsonObject.getIntValue("level");
							updateLevelView(level);
							pointsSum = jsonObject.getString("pointsSum");

							// Formats the points string to two decimals, e.g. "12.5" becomes
							// "12.50".
							integralText.setText(String.format("%.2f", Double.valueOf(pointsSum)));

							authStatus = jsonObject.getIntValue("isValid");
							nickName = jsonObject.getString("nickName");
							// The verification row is hidden only while the status is 4. Status 3
							// keeps the row visible but leaves the label text unchanged.
							if(authStatus == 4){
								approveLayout.setVisibility(View.GONE);
							}else {
								approveLayout.setVisibility(View.VISIBLE);
							}
							if(authStatus == 0){
								authText.setText("未认证");
							}else if(authStatus == 1){
								authText.setText("认证完成");
							}else if(authStatus == 2){
								authText.setText("认证失败");

							}else if(authStatus == 4){
								authText.setText("正在认证");

							}

							DLog.debug(TAG,"----nickName=="+nickName+"----"+jsonObject.getString("nickName"));
							phoneText.setText(jsonObject.getString("phone"));
							// The avatar URL from the response is stored under the icon key. The
							// image shown below comes from the headPic field, which onResume reads
							// from the headPic key.
							String headPicUrl = jsonObject.getString("headPic");
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("icon", headPicUrl);
							editor.putString("name", jsonObject.getString("name"));
							editor.putString("nickName", jsonObject.getString("nickName"));
							editor.putString("city", jsonObject.getString("city"));
							editor.putInt("isValid", authStatus);
							editor.commit();
							ImageUtils.displayImage(headPic,headImage);
						} else {
							showToast("获取信息失败");
						}
					}
				});
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("phone", prefs.getString("userPhone", ""));

		remoteTask.execute(Constant.userInfoQueryUrl, jsonObject.toJSONString());

	}
	/**
	 * The head image opens the photo popup, anchored at the bottom of the personal layout. The
	 * camera button starts a capture, and the album button opens a gallery picker with request
	 * code 11. Cancel only clears pickingPhoto.
	 */
	public void account(View view) {
		switch (view.getId()){
			case R.id.imageview_head:
				popupWindow = new NewInformationPopupWindow(AccountInformationActivity.this, popupClickListener);
				popupWindow.showAtLocation((View) findViewById(R.id.personal),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;

			case R.id.button_camara:
				pickingPhoto = false;
				takePhoto();
				break;
			case R.id.button_album:
				pickingPhoto = false;
				pickIntent = new Intent();
				pickIntent.setType("image/*");
				pickIntent.setAction(Intent.ACTION_GET_CONTENT);
				pickIntent.addCategory(Intent.CATEGORY_OPENABLE);

				startActivityForResult(pickIntent,11);
				break;
			case R.id.button_cancel:
				pickingPhoto = false;
				break;
		}
	}
	/**
	 * Second step of an avatar change: path is the server file path returned by the upload in
	 * onActivityResult. On success it is cached under headPic and shown at once, so the next
	 * onResume displays the same image.
	 */
	public void uploadHeadPic(final String path){
		WaitingDataFromRemote waitingDataFromRemote=new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseReceived(String result) {
				DLog.debug(TAG,result);
				JSONObject jsonObject = JSONObject.parseObject(result);
				int code = jsonObject.getIntValue("success");
				if (code == 0) {
					showToast("修改头像成功");
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("headPic", path);
					editor.commit();
					ImageUtils.displayImage(prefs.getString("headPic",""), headImage);
				}else {
					showToast("头像上传失败");
				}
			}
		});
		JSONObject jsonObject= new JSONObject();
		jsonObject.put("phone", prefs.getString("userPhone", ""));
		jsonObject.put("headPic", path);
		waitingDataFromRemote.execute(Constant.updateHeadPicUrl, jsonObject.toJSONString());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancel is filtered out; any other result code continues into the handling below.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						try {
							Bitmap photo = null;
							// Crops started here ask for return-data, so the cropped bitmap
							// arrives in the data extra. When the result carries a URI instead,
							// the full image is loaded through the content resolver.
							if (data.getData() == null) {
								photo = (Bitmap) data.getParcelableExtra("data");
							} else {
								final Uri uri = data.getData();
								photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
							}
							// The bitmap is compressed and written to a file first, because
							// MyAsync uploads from a file path.
							String path = BitmapTools.saveBitmap(BitmapTools.compressBitmap(photo));
							MyAsync myAsync=new MyAsync(path, new OnResponseResultListener() {
								@Override
								public void onResponseReceived(String result) {
									DLog.debug(TAG+"-------result=",result);
									JSONObject jsonObject = JSONObject.parseObject(result);
									int code = jsonObject.getIntValue("success");
									if (code == 0) {
										// Only the returned server path is passed on; the avatar
										// does not change until uploadHeadPic succeeds.
										filePath = jsonObject.getString("filePath");
										uploadHeadPic(filePath);
									}else {
										showToast("上传失败");
									}

								}

							});
							myAsync.execute(Constant.uploadFileUrl+"hzheadpic");
						} catch (Exception e) {
							e.printStackTrace();
							showToast("头像上传失败");
						}
					}
					break;
				case 11:
				    Intent intent = new Intent("com.android.camera.action.CROP");
				    // From KitKat on, the gallery result is resolved to a file path and rewrapped
				    // as a file URI before it goes to the crop activity. Older versions pass the
				    // returned URI through unchanged.
				    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
						String imagePath=UriUtil.getPath(this, data.getData());
						intent.setDataAndType(Uri.fromFile(new File(imagePath)),"image/*");
					}else {
						intent.setDataAndType(data.getData(),"image/*");
					}
				    //设置裁剪
				    intent.putExtra("crop", "true");
				    //aspectX aspectY 是宽高的比例
				    intent.putExtra("aspectX", 10);
				    intent.putExtra("aspectY", 10);
				    //设置裁剪图片宽高
				    intent.putExtra("outputX", 200);
				    intent.putExtra("outputY", 200);
					intent.putExtra("return-data", true);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					// Request code 1 routes the cropped result back into the upload branch above.
					startActivityForResult(intent, 1);
					break;
				case 3023:
					handleCaptureResult(data);
					break;
			}
			// Handled outside the switch. The verification screen reports 100 in its auth extra to
			// trigger a profile reload.
			if (requestCode == 16) {
				int status = data.getIntExtra("auth", 0);
				DLog.debug("===", "" + status);
				if (status == 100) {
					loadAccountInfo();
				}
			}
			// An empty _city extra means no city was chosen. Otherwise the name is kept for the
			// next save, and its id is looked up in the application's city map and unboxed.
			if(requestCode == 65537&&!data.getStringExtra("_city").equals("")){
				prefsCityName = data.getStringExtra("_city");
				cityId = (Integer) DApplication.getInstance().getCityIdMap().get(prefsCityName);
				cityText.setText(prefsCityName);
			}
		}
	}
	/**
	 * Writes the capture to a fixed file name at the storage root, so each capture overwrites the
	 * previous one. A missing camera app is reported with a toast instead of a crash.
	 */
	private void takePhoto() {
		try {
			photoPath = Environment.getExternalStorageDirectory() + "/"
					+ "+" + "123" + ".jpg";
			Intent captureIntent = createCameraIntent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			startActivityForResult(captureIntent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(AccountInformationActivity.this, "获取照片错误",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The return-data extra asks the camera for an inline bitmap in addition to the EXTRA_OUTPUT
	 * file.
	 */
	private static Intent createCameraIntent(String action) {
		Intent captureIntent = new Intent();
		captureIntent.putExtra("return-data", true);
		captureIntent.setAction(action);
		return captureIntent;
	}
	/**
	 * Picks the crop source from what the camera returned. With no result intent it uses the file
	 * at photoPath. With an intent but no extras it uses the intent's data URI, or else photoPath.
	 * With extras it saves the thumbnail bitmap to a file first. Each case then starts the crop
	 * with request code 1.
	 */
	private void handleCaptureResult(Intent data) {
		Uri photoUri = null;
		if (data != null) {
			if (data.getExtras() == null) {
				photoUri = data.getData() != null ? data.getData() : Uri.fromFile(new File(photoPath));
			}else {
				photoUri = Uri.fromFile(saveBitmapToFile(getThumbnail(data)));
			}
		}else {
			photoUri = Uri.fromFile(new File(photoPath));
		}

		try {
			Intent cropIntent = createCropIntent(photoUri);
			Toast.makeText(AccountInformationActivity.this, "获取照片成功"+photoUri, Toast.LENGTH_LONG).show();
			startActivityForResult(cropIntent, 1);
		} catch (Exception e) {
			Toast.makeText(AccountInformationActivity.this, "获取照片错误",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Reads the small preview bitmap that camera apps return under the data extra key.
	 */
	private Bitmap getThumbnail(Intent data) {
		Bundle extras = data.getExtras();
		return (Bitmap) extras.get("data");
	}

	/**
	 * Returns null, without writing anything, when external storage is not mounted. The file is
	 * named from the current time in yyyyMMdd_hhmmss form. A failure to open the file is only
	 * printed, and the file object is returned anyway.
	 */
	private File saveBitmapToFile(Bitmap bitmap) {
		File file = null;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			new DateFormat();
			String fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
			if (!cameraDir.isDirectory()) {
				cameraDir.mkdirs();
			}
			file = new File(cameraDir, fileName);

			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG,100, fileOutputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	/**
	 * Same square 200 by 200 crop as the gallery branch. return-data makes the cropped bitmap
	 * arrive in the data extra that request code 1 reads.
	 */
	private static Intent createCropIntent(Uri photoUri) {
		final Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(photoUri, "image/*");
		cropIntent.putExtra("crop", "true");
		// 设置裁剪
		// aspectX aspectY 是宽高的比例
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// 设置裁剪图片宽高
		cropIntent.putExtra("outputX", 200);
		cropIntent.putExtra("outputY", 200);
		cropIntent.putExtra("return-data", true);
		return cropIntent;
	}
	@Override
	public void onBackPressed() {
		// A back press with pickingPhoto set only clears the flag. Otherwise the activity is
		// popped through AppActivityManager instead of the default finish.
		if (pickingPhoto) {
			pickingPhoto = false;
		} else {

			AppActivityManager.getInstance().popActivity();
		}
	}

	/**
	 * Also restores the gender highlight from the cached nickName. Only the two exact title
	 * strings select a side; any other value leaves both sides unselected and gender null.
	 */
	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.ly_new_back);
		passwordLayout = (LinearLayout) findViewById(R.id.ly_new_changePassword);
		approveLayout = (LinearLayout) findViewById(R.id.ly_new_approve);
		manLayout = (LinearLayout) findViewById(R.id.ly_choose_man);
		womanLayout = (LinearLayout) findViewById(R.id.ly_choose_woman);
		cityLayout = (LinearLayout) findViewById(R.id.ly_chooseCity);
		selectCityLayout = (RelativeLayout)findViewById(R.id.rl_select_city);

		manText = (TextView) findViewById(R.id.tv_choose_man);
		manIcon = (ImageView) findViewById(R.id.iv_choose_man);
		womanText = (TextView) findViewById(R.id.tv_choose_woman);
		womanIcon = (ImageView) findViewById(R.id.iv_choose_woman);

		nameInput = (EditText) findViewById(R.id.ed_input_name);
		nameInput.setText(userName);
		cityText = (TextView) findViewById(R.id.tv_new_city);
		cityText.setText(prefsCityName);
		saveText =(TextView)findViewById(R.id.tv_information_save);
		levelText = (TextView)findViewById(R.id.tv_level);
		levelIcon = (ImageView)findViewById(R.id.iv_level);
		integralText = (TextView)findViewById(R.id.tv_integral);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		exitButton = (Button)findViewById(R.id.bt_exitLogin);
		multipleText = (TextView)findViewById(R.id.tv_multiple);
		initMultipleText();
		mantleImage  = (ImageView)findViewById(R.id.iv_new_mantle);
		if (nickName.equals("先生")) {
			updateGenderSelection(true);
		} else if (nickName.equals("女士")){
			updateGenderSelection(false);
		}
	}
	/**
	 * The span runs from index 5 to length minus 1 of the seven-character text, so only index 5,
	 * the digit, gets the money colour.
	 */
	private void initMultipleText(){
		SpannableStringBuilder style = new SpannableStringBuilder(
				"积分增长为1倍");
		if (!TextUtils.isEmpty("积分增长为1倍")
				&& "积分增长为1倍".length() >= 3) {
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
							R.color.money_color)), 5, "积分增长为1倍".length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		multipleText.setText(style);

	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		approveLayout.setOnClickListener(this);
		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
		saveText.setOnClickListener(this);
		selectCityLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.ly_new_back:
				AppActivityManager.getInstance().popActivity();
				break;
			case R.id.ly_new_changePassword:
				intent.setClass(AccountInformationActivity.this,RevisePasswordActivity.class);
				intent.putExtra("title", "修改密码");
				startActivity(intent);
				break;
			case R.id.ly_new_approve:

				// Status 4 only shows a toast. Statuses 0 to 3 open the verification screen with
				// request code 16, which onActivityResult checks; any other value does nothing.
				if(authStatus==4){
					showToast("正在认证");
				}else if(authStatus == 0||authStatus == 2||authStatus == 3||authStatus == 1){
						intent.setClass(AccountInformationActivity.this, UserAucherizedActivity.class);
						startActivityForResult(intent, 16);
				}

				break;
			case R.id.tv_information_save:
				// Only emptiness is checked; the name is sent as typed, together with the current
				// gender and city.
				String name = nameInput.getText().toString();
				if(name.isEmpty()){
					showToast("请填写姓名");
				}else {
				updateAccountName(name);}
				break;
			case R.id.ly_choose_man:
				// nickName must be set before updateGenderSelection, which copies it into gender.
				nickName = "先生";
				updateGenderSelection(true);
				break;
			case R.id.ly_choose_woman:

				nickName = "女士";
				updateGenderSelection(false);
				break;
			case R.id.rl_select_city:
				intent.setClass(AccountInformationActivity.this, SelectCityActivity.class);
				// The city picker reports its choice under the _city extra, which onActivityResult
				// reads.
				startActivityForResult(intent, 65537);
				break;
			case R.id.bt_exitLogin:
				// The final 16 matches the case that the handler treats as the logout reply.
				GetUrlPostData.fetchDataWithContext(this, handler, Constant.logoutUrl,buildLogoutParams(),16);
				break;
		}
	}
	/**
	 * Overrides dispatchMessage, so every message is handled here. msg.obj is parsed as JSON
	 * before the what value is checked.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			DLog.debug(TAG, "--->handler1---->dispatchMessage");
			String str = (String) msg.obj;
			JSONObject userInfo = JSONObject.parseObject(str);
			switch (msg.what) {
				case 16:
					DLog.debug(TAG, "--->handler1---->dispatchMessage---->0x001");
					DLog.debug(TAG, "进handler1");
					// On success the stored password, uuid and head picture are cleared and
					// isLogin is set false. This happens before the splash screen starts and
					// exitApp runs, so the next launch starts logged out.
					if (userInfo.getString("success").equals("0")) {
						DLog.debug(TAG, "退出成功");
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("userPassword", "");
						editor.putBoolean("isLogin", false);
						editor.putString("uuid", "");
						editor.putString("headPic", "");
						editor.commit();
						DApplication.getInstance().setLoggedIn(false);
						Intent intent = new Intent(AccountInformationActivity.this, SplashActivity.class);
						startActivity(intent);
						AppActivityManager.getInstance().exitApp(getApplicationContext());
					} else {
						DLog.debug(TAG, "退出失败");
					}
					break;
				default:
					// Any other what value shows the response's msg field as a toast.
					AccountInformationActivity.this.showToast(userInfo.getString("msg"));
			}
		}
	};
	/**
	 * Dismisses the popup before acting. Unlike account, the camera branch here leaves
	 * pickingPhoto unchanged.
	 */
	private View.OnClickListener popupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			popupWindow.dismiss();
			switch (v.getId()) {
				case R.id.bt_paizhao:
					takePhoto();
					break;
				case R.id.bt_xiangce:
					pickingPhoto = false;
					pickIntent = new Intent();
					pickIntent.setType("image/*");
					pickIntent.setAction(Intent.ACTION_GET_CONTENT);
					pickIntent.addCategory(Intent.CATEGORY_OPENABLE);

					startActivityForResult(pickIntent,11);
					break;
				default:
					break;
			}

		}
	};

	/**
	 * 设置个人信息中的性别选择
	 * isMan 表示是否为男性
	 */
	private void updateGenderSelection(boolean isMan){
		int dimGray = AccountInformationActivity.this.getResources().getColor(R.color.dimgray);
		int moneyColorRed = AccountInformationActivity.this.getResources().getColor(R.color.money_color);
		manIcon.setBackgroundResource(isMan ? R.drawable.new_head_selected : R.drawable.new_head_unselected);
		womanIcon.setBackgroundResource(isMan ? R.drawable.new_head_unselected : R.drawable.new_head_selected);
		manText.setTextColor(isMan ? moneyColorRed : dimGray);
		womanText.setTextColor(isMan ? dimGray : moneyColorRed);
		// Copies nickName, so callers must set nickName first; updateAccountName sends this value
		// as nickName.
		gender = nickName;
	}
	/**
	 * Levels 1 to 4 each set a medal label and icon, plus a progress value of 0, 50, 100 or 150
	 * with a marker offset of 0, 0, -5 or -10. Any other level leaves the views as they were.
	 */
	private void updateLevelView(int level){
		switch (level){
			case 1:
				levelText.setText("铜牌");
				levelIcon.setBackgroundResource(R.drawable.new_bronze_medal);
				updateLevelProgress(0,0);
				break;
			case 2:
				levelText.setText("银牌");
				levelIcon.setBackgroundResource(R.drawable.new_sliver_medal);
				updateLevelProgress(50,0);
				break;
			case 3:
				levelText.setText("金牌");
				levelIcon.setBackgroundResource(R.drawable.new_gold_medal);
				updateLevelProgress(100,-5);
				break;
			case 4:
				levelText.setText("钻石");
				levelIcon.setBackgroundResource(R.drawable.new_diamond_medal);
				updateLevelProgress(150,-10);
				break;
		}
	}

	/**
	 * Sends the whole editable profile in one request: phone, name, gender title, city name and
	 * cityId, with birthDay and trade as empty strings. Name, title and city are cached only on
	 * success, so a failed save leaves the preferences unchanged and shows no message.
	 */
	private void updateAccountName(final String name){
		remoteTask = new WaitingDataFromRemote(AccountInformationActivity.this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						JSONObject jsonObject =JSONObject.parseObject(result);
						int resultCode=jsonObject.getIntValue("success");
						if (resultCode == 0) {
							showToast("修改成功");
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("name", name);
							editor.putString("nickName", gender);
							editor.putString("city",prefsCityName);
							editor.commit();
						}
					}

				});
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("phone",prefs.getString("userPhone",""));
		jsonObject.put("name",name);
		jsonObject.put("nickName",gender);
		jsonObject.put("birthDay","");
		jsonObject.put("city",prefsCityName);
		jsonObject.put("cityId",cityId);
		jsonObject.put("trade", "");

		remoteTask.execute(Constant.updateInfoUrl, jsonObject.toJSONString());
	}
	/**
	 * left is both the progress value and the marker's position in progress units; its four known
	 * values choose the marker image.
	 */
	private void updateLevelProgress(int left ,int margin){
		if(left == 0){
			mantleImage.setImageResource(R.drawable.new_tong_head);
		}else if(left == 50){
			mantleImage.setImageResource(R.drawable.new_yin_head);
		}else if(left == 100){
			mantleImage.setImageResource(R.drawable.new_jin_head);
		}else if(left == 150){
			mantleImage.setImageResource(R.drawable.new_zuan_head);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mantleImage.getLayoutParams();
		// Pixel width per progress unit, found by integer division before the float conversion.
		// Example: a width of 400 and a max of 200 give 2. For level 3, left 100 and margin -5
		// give 2 × 105 = 210, and a progress bar left of 30 makes the leftMargin 240.
		float size = progressBar.getWidth() / progressBar.getMax();
		float dl = progressBar.getLeft();
		float ceil = size * (left-margin);
		float x = ceil+dl;
		params.leftMargin =(int) Math.ceil(x);
		mantleImage.setLayoutParams(params);
		progressBar.setProgress(left);
		DLog.print("----leftPosition----", x);
		DLog.print("----leftMargin----", params.leftMargin);
	}
}
