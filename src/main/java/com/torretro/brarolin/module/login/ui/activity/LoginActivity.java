/*
 * Signs a user in with a phone number and password. goLogin reads and checks the two fields.
 * buildLoginParams encrypts the password and packs phone, password and device id as JSON, which
 * GetUrlPostData posts with reply code 16 to messageHandler. On reply 16 the handler saves the
 * profile, the login flag and the encrypted password to default SharedPreferences, fills
 * AccountManager, DApplication and Constant, picks a per-phone address database name, and opens
 * MainActivity. The encryptedPassword field is set while the request is built and read again when
 * the reply arrives, so the two steps share instance state.
 */
package com.torretro.brarolin.module.login.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.helper.AccountManager;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.model.local.database.AddressDBManager;
import com.torretro.brarolin.model.vo.oldBean.AddressBean;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.module.user.ui.activity.UpdatePasswordActivity;
import com.ixdevan.utils.DeviceIdHelper;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.PasswordUtil;
import com.visiont.dzcore.component.log.DLog;

import brarolin.dz.business.core.config.ConfigCache;

public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private String phone;
    private String password;
    /**
     * Set by buildLoginParams and read again in the success branch of messageHandler. It keeps the
     * last request's value until the next login attempt.
     */
    private String encryptedPassword;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView updatePasswordLink;
    private TextView messageLoginLink;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String uuid;
    private String href;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "账号密码登录");
        setContentView(R.layout.login);
        initViews();
        initListeners();
    }

    private void initListeners() {
        updatePasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(LoginActivity.this, UpdatePasswordActivity.class);
                Bundle _bundle = new Bundle();
                _bundle.putInt("key", 0);
                _intent.putExtras(_bundle);
                startActivity(_intent);
            }
        });

        messageLoginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, MessageLoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Both fields are trimmed, so a password made only of spaces becomes empty and goLogin rejects
     * it.
     */
    private void readInputs() {
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
    }

    private void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        href = getIntent().getStringExtra("href");
        updatePasswordLink = (TextView) findViewById(R.id.updatePassword);
        updatePasswordLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        updatePasswordLink.getPaint().setAntiAlias(true);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_pass);
        messageLoginLink = (TextView) findViewById(R.id.tv_message_authentication_login);
        messageLoginLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        messageLoginLink.getPaint().setAntiAlias(true);
    }

    /**
     * As a side effect it stores the encrypted password in encryptedPassword, which the success
     * branch later saves. Call it after readInputs so that phone and password are current.
     */
    public String buildLoginParams() {
        encryptedPassword = PasswordUtil.encrypt(password, true);
        JSONObject _jsonObj = new JSONObject();
        _jsonObj.put("phone", phone);
        _jsonObj.put("password", encryptedPassword);
        _jsonObj.put("imei", DeviceIdHelper.getDeviceId());
        Log.v("===", phone + "");
        return _jsonObj.toJSONString();
    }

    /**
     * Runs on the main thread's looper, so its branches can touch views and start activities. The
     * what codes are the ones passed to GetUrlPostData.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Any what value other than 2457 or 16 falls through the switch and is ignored.
            switch (msg.what) {
                //数据抓取分发
                case 2457: {
                    //通过JSONObject 包来获取返回的参数
                    JSONObject _data1 = JSONObject.parseObject((String) msg.obj);
                    String msgg1 = _data1.getString("msg");
                    showToast(msgg1);
                    break;
                }
                // 登录成功
                case 16: {
                    final DApplication application = DApplication.getInstance();
                    String _result = (String) msg.obj;

                    JSONObject _jsonObj = JSONObject.parseObject(_result);
                    String name = _jsonObj.getString("name");
                    // phone is overwritten with the server's value, which then feeds the database
                    // name, the preferences and Constant.
                    phone = _jsonObj.getString("phone");
                    uuid = _jsonObj.getString("uuid");
                    application.setCityId(_jsonObj.getInteger("cityId"));

                    String city = _jsonObj.getString("city");
                    application.setCityName(city);

                    DLog.d("MyGestureListener", "naem-"+name);


                    // Uses the characters from index 7 onward as the database name. For an
                    // 11-digit number such as 13800001234 this gives 1234.db. A phone string
                    // shorter than 7 characters would make substring throw.
                    ConfigCache.getInstance().setAddressDb(phone.substring(7,phone.length())+".db");

                    // This check runs before userPhone is written below, so LogAsync runs only
                    // when no phone was saved earlier. "abced" is simply the default returned for
                    // a missing key.
                    if(prefs.getString("userPhone","abced").equals("abced")){
                        new LogAsync().execute();
                    }

                    //登录时保存信息
                    editor.putString("name", name);
                    editor.putBoolean("isLogin", true);
                    editor.putString("headPic",_jsonObj.getString("headPic"));
                    editor.putString("userPhone", phone);
                    editor.putString("uuid", uuid);
                    editor.putString("userPassword", encryptedPassword);
                    // commit writes synchronously, so these values are stored before MainActivity
                    // starts.
                    editor.commit();


                    AccountManager.getInstance().setUserFromJson(_result);
                    Constant.loginPhone = phone;
                    Constant.loginPassword = encryptedPassword;

                    Log.v(TAG, "登录成功");

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Closes the SMS login screen if it is still tracked, so going back from
                    // MainActivity does not return to it.
                    AppActivityManager.getInstance().removeActivityByClass(MessageLoginActivity.class);
                    finish();
                    break;
                }
            }
        }

    };


    /**
     * The phone must be exactly 11 digits and the password non-empty, checked in that order. Only
     * then is the request sent, with 16 as the success code.
     */
    public void goLogin(View view) {
        readInputs();
        Log.v(TAG, "正在登录..." + phone);
        if (phone.length() != 11 || !phone.matches("[0-9]+")) {
            showToast("请输入正确的手机号码.");
        } else if (password.equals("")) {
            showToast("请输入密码...");
        } else {
            GetUrlPostData.fetchDataWithContext(this, messageHandler, Constant.loginNewUrl, buildLoginParams(), 16);
        }
    }

    // 向地址数据库写入并删除一条测试记录
    class LogAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on a background thread. It inserts one fixed record, logs the row count, calls
         * deleteAll and logs the count again.
         */
        @Override
        protected Void doInBackground(Void... params) {
            AddressDBManager addressDBManager = new AddressDBManager(LoginActivity.this);
            //添加保存
            AddressBean addressBean = new AddressBean("city1","address1", "name1", "lat1", "lon1","date1");

            addressDBManager.insert(addressBean);
            DLog.d(TAG, "asynctask"+addressDBManager.queryAll().size());
            addressDBManager.deleteAll();
            DLog.d(TAG, "asynctask"+addressDBManager.queryAll().size());

            return null;
        }
    }

}
