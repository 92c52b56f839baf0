/*
 * Signs a user in with a phone number and an SMS code, gated by a local four-digit picture code.
 * Asking for a code posts the phone to two endpoints: reply 0 tells whether the number needs a
 * city (cityRequired), and reply 4 tells whether the code was sent (codeSent). Whichever reply is
 * handled second settles whether the city row is shown. A TimeThread counts down 60 seconds by
 * posting what-1 messages to the same handler, which updates the button until it reaches 0.
 * goRegister validates the inputs and posts phone, code, city and device id with reply code 2; on
 * success the profile goes to SharedPreferences, AccountManager and DApplication, and MainActivity
 * opens.
 */
package com.torretro.brarolin.module.login.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AccountManager;
import com.torretro.brarolin.module.common.activity.RegisterAgreementActivity;
import com.torretro.brarolin.module.common.activity.SelectCityActivity;
import com.torretro.brarolin.module.common.activity.UserRegistrationProtocol;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.ixdevan.utils.DeviceIdHelper;
import com.torretro.brarolin.util.Constant;
import com.visiont.dzcore.component.log.DLog;

import java.util.Random;

public class MessageLoginActivity extends BaseActivity {
    private static final String TAG = MessageLoginActivity.class.getSimpleName();
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private EditText captchaEdit;
    private TextView captchaText;
    private TextView agreementLink;
    private TextView cityText;
    private LinearLayout cityLayout;
    private Button registerButton;
    /**
     * Filled from DApplication's city map for the chosen city. It stays 0 when no city was
     * resolved.
     */
    private int cityId;
    /**
     * The phone number the last code request was sent for. goRegister compares the field text with
     * it to detect a changed number.
     */
    private String phone;
    private String city = "";
    private String uuid;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String href;
    private TextView accountPasswordLoginLink;
    /**
     * Set from reply 0. When true, the city row is shown and goRegister demands a city.
     */
    private boolean cityRequired = false;
    private TextView protocolLink;
    /**
     * True from startCountdown until stopCountdown. It guards stopCountdown and the phone text
     * watcher.
     */
    private boolean countdownRunning = false;
    /**
     * Set once a code-send reply succeeds. Reply 0 only changes the city row after this is true.
     */
    private boolean codeSent = false;
    private WaitingDataFromRemote waitingData = null;  //加载数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "登录");
        setContentView(R.layout.activity_message_login);
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown, then drops messages already queued, so pending ticks do not
        // update views of a destroyed activity.
        stopCountdown();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        href = getIntent().getStringExtra("href");
        // city is null when the extra is absent. The lookup below runs only when the map has
        // entries and city is non-empty. It unboxes the map value into an int, so the city must be
        // a key.
        city = getIntent().getStringExtra("location_city");
        if (DApplication.getInstance().getCityIdMap().size() > 0 && !TextUtils.isEmpty(city))
            cityId = DApplication.getInstance().getCityIdMap().get(city);

        // setContentView has already run in onCreate, so this view lookup works before initViews.
        protocolLink = (TextView) findViewById(R.id.rg_getFreightProtocol);
    }

    private void initListeners() {
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageLoginActivity.this, SelectCityActivity.class);
                startActivityForResult(intent, 4);
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the number while a countdown runs resets the button and stops the
                // countdown, so a code must be requested again for the new number.
                if (countdownRunning) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("重新获取");
                    getCodeButton.setBackgroundResource(R.drawable.btn_achieve_code);
                    stopCountdown();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        accountPasswordLoginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageLoginActivity.this, LoginActivity.class);
                intent.putExtra("href", href);
                startActivity(intent);
                finish();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed picture code must equal the shown text exactly; no trimming is applied
                // here.
                String captcha_code = captchaEdit.getText().toString();
                String code_code = captchaText.getText().toString();

                Log.v(TAG, "正在获取验证码按钮");
                phone = phoneEdit.getText().toString().trim();
                if (phone.length() != 11 || !phone.matches("[0-9]+")) {
                    showToast("请输入正确的手机号码");
                } else if (!captcha_code.equals(code_code)) {
                    showToast("请输入正确的图形验证码");
                } else {
                    // Both requests carry the same phone JSON: reply 0 sets cityRequired and reply
                    // 4 reports whether the SMS went out. The button is disabled and the countdown
                    // starts at once, before either reply arrives. A failed send re-enables it in
                    // branch 4 or 2457.
                    GetUrlPostData.fetchData(handler, Constant.isValidUrl, buildPhoneParams(), 0);
                    GetUrlPostData.fetchDataWithContext(MessageLoginActivity.this, handler, Constant.sCodeUrl, buildPhoneParams(), 4);

                    getCodeButton.setEnabled(false);
                    getCodeButton.setBackgroundResource(R.drawable.btn_achieve_code_select);
                    startCountdown();
                }
            }
        });
        captchaText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Draws from 0 to 9998 until the value is at least 1000, so the code always has
                // four digits. For example, a draw of 523 is rejected and a draw of 4821 is kept.
                Random rd = new Random();
                int tempCode = 0;
                while (tempCode < 1000) {
                    tempCode = rd.nextInt(9999);
                }
                captchaText.setText(tempCode + "");
            }
        });

        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageLoginActivity.this, UserRegistrationProtocol.class);
                startActivity(intent);
            }
        });
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DApplication.getInstance().getBaseData() != null) {
                    Intent intent = new Intent();
                    intent.setClass(MessageLoginActivity.this, RegisterAgreementActivity.class);
                    startActivity(intent);
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRegister();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves city and cityId unchanged.
        if (resultCode == RESULT_CANCELED || data == null) return;
        switch (requestCode) {
            case 4:   // 选择城市
                // An empty _city keeps the previous choice. A non-empty one must be a key of the
                // city map, because its value is unboxed into cityId.
                if (!data.getStringExtra("_city").equals("")) {
                    city = data.getStringExtra("_city");
                    cityId = DApplication.getInstance().getCityIdMap().get(city);
                    Log.v("adergggg221----", "" + DApplication.getInstance().getCityIdMap().get(city));
                    cityText.setText(city);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        cityText = (TextView) findViewById(R.id.rgcityET);
        cityLayout = (LinearLayout) findViewById(R.id.rgcity);
        codeEdit = (EditText) findViewById(R.id.rgCode);
        phoneEdit = (EditText) findViewById(R.id.rgPhone);
        getCodeButton = (TextView) findViewById(R.id.get_code);
        agreementLink = (TextView) findViewById(R.id.register_xieyi);
        captchaEdit = (EditText) findViewById(R.id.ra_et_ima);
        captchaText = (TextView) findViewById(R.id.ra_tv_code);
        registerButton = (Button) findViewById(R.id.goRegister);
        accountPasswordLoginLink = (TextView) findViewById(R.id.tv_account_password_login);
        accountPasswordLoginLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        accountPasswordLoginLink.getPaint().setAntiAlias(true);
        // Uses the same four-digit draw as the refresh click to produce the first picture code.
        Random rd = new Random();
        int tempCode = 0;

        while (tempCode < 1000) {
            tempCode = rd.nextInt(9999);
        }
        captchaText.setText(tempCode + "");
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 comes from TimeThread, with the remaining seconds as an Integer. A value of 0
            // ends the countdown and re-enables the button; any other value becomes the button
            // text.
            if (msg.what == 1) {
                if (msg.obj.toString().equals("0")) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("重新获取");
                    getCodeButton.setBackgroundResource(R.drawable.btn_achieve_code);
                } else
                    getCodeButton.setText(msg.obj.toString());
            } else if (msg.what == 2) {// 短信验证码登录结果
                String result = (String) msg.obj;
                JSONObject jsonObj = JSONObject.parseObject(result);
                // success equal to "0" marks a successful login; any other value shows the
                // server's msg instead.
                if (jsonObj.getString("success").equals("0")) {
                    JSONObject jsonObj2 = JSONObject.parseObject(msg.obj.toString());
                    uuid = jsonObj2.getString("uuid");

                    // 登录时保存信息
                    String name = jsonObj.getString("name");
                    editor.putString("name", name);
                    editor.putBoolean("isLogin", true);
                    editor.putString("headPic", jsonObj.getString("headPic"));
                    editor.putString("city", jsonObj.getString("city"));
                    editor.putString("userPhone", phone);
                    editor.putString("uuid", uuid);
                    editor.commit();

                    AccountManager.getInstance().setUserFromJson(result);
                    // Stores the city chosen on this screen, not a value from the reply. cityId is
                    // 0 if no city was resolved.
                    DApplication.getInstance().setCityId(cityId);
                    DApplication.getInstance().setCityName(city);

                    Intent intent = new Intent(MessageLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(jsonObj.getString("msg"));
                }
            } else if (msg.what == 0) {  //是否有效验证
                // This reply's obj is used as a JSONObject directly, while the other branches
                // parse a String.
                JSONObject jsonObject = (JSONObject) msg.obj;
                String success = jsonObject.getString("success");
                DLog.d(TAG, "0x000" + jsonObject);
                if ("0".equals(success)) {
                    //存在有效
                    cityRequired = true;
                } else {
                    //不存在有效
                    cityRequired = false;
                }
                // If the send reply (4) was handled first, the city row is updated here. Otherwise
                // branch 4 applies cityRequired when that reply arrives.
                if (codeSent) {
                    cityLayout.setVisibility(cityRequired ? View.VISIBLE : View.GONE);
                    if (cityRequired) cityText.setText(city);
                }

            } else if (msg.what == 4) {// 发送验证码结果
                String result = (String) msg.obj;
                JSONObject jsonObj = JSONObject.parseObject(result);
                String success = jsonObj.getString("success");
                DLog.d(TAG, "0x004" + result);
                if ("0".equals(success)) {
                    // Uses whatever cityRequired holds now. If reply 0 has not been handled yet,
                    // branch 0 corrects the row when it is.
                    codeSent = true;
                    if (cityRequired) {
                        cityLayout.setVisibility(View.VISIBLE);
                        cityText.setText(city);
                        DLog.d(TAG, "0x004" + DApplication.getInstance().getCityIdMap().get(city));
                    } else {
                        cityLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A failed send undoes the disabled state set in the click handler, so the
                    // user can ask again.
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("重新获取");
                    getCodeButton.setBackgroundResource(R.drawable.btn_achieve_code);
                    stopCountdown();
                }
            } else if (msg.what == 2457) {
                // Handled like a failed send, and it also shows the server's msg.
                String result = (String) msg.obj;
                DLog.d(TAG, "0x009" + result);
                JSONObject jsonObj = JSONObject.parseObject(result);
                getCodeButton.setEnabled(true);
                getCodeButton.setText("重新获取");
                getCodeButton.setBackgroundResource(R.drawable.btn_achieve_code);
                stopCountdown();
                showToast(jsonObj.getString("msg"));
            }
        }
    };

    public String buildPhoneParams() {
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        return json.toJSONString();
    }

    /**
     * Checks run in order and stop at the first failure: city when required, picture code, empty
     * phone field, no code requested yet (phone null or empty), number changed or malformed since
     * the request, and empty SMS code. Only then is the form posted with reply code 2.
     */
    public void goRegister() {
        Log.v(TAG, "正在进行注册验证...");
        String phonevalue = phoneEdit.getText().toString().trim();
        String codevalue = codeEdit.getText().toString().trim();
        String captcha_code = captchaEdit.getText().toString();
        String code_code = captchaText.getText().toString();

        if (cityRequired && TextUtils.isEmpty(city)) {
            showToast("请选择注册城市");
        } else {
            if (!captcha_code.equals(code_code)) {
                showToast("图形验证码错误");
            } else {
                if (TextUtils.isEmpty(phonevalue)) {
                    showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(phone)) {
                    showToast("请获取验证码");
                } else if (phonevalue.length() != 11 || !phonevalue.matches("[0-9]+") || !phone.equals(phonevalue)) {
                    // stopCountdown makes the running thread post a final 0 tick, and that tick
                    // re-enables the button through branch 1.
                    stopCountdown();
                    showToast("你已更换注册手机号码,请重新获取验证码...");
                } else {
                    if (codevalue.equals("")) {
                        showToast("请输入验证码");
                    } else {
                        Log.v(TAG, "正在提交信息");
                        String artTemp = buildRegisterParams();
                        GetUrlPostData.fetchDataWithContext(this, handler, Constant.loginSmsNewUrl, artTemp, 2);
                    }
                }
            }
        }
    }

    /**
     * Reads the fields again rather than using phone, so it sends the number currently typed;
     * goRegister has already checked that this equals phone.
     */
    public String buildRegisterParams() {
        String phonevalue = phoneEdit.getText().toString().trim();
        String codevalue = codeEdit.getText().toString().trim();
        JSONObject json = new JSONObject();
        json.put("phone", phonevalue);
        json.put("code", codevalue);
        json.put("cityId", cityId);
        json.put("city", city);
        json.put("imei", DeviceIdHelper.getDeviceId());
        DLog.d("===", "param--" + json);
        return json.toJSONString();
    }

    /**
     * volatile so that a running TimeThread sees when a newer one replaces it.
     */
    volatile TimeThread countdownThread;

    /**
     * 倒计时线程开始
     */
    public void startCountdown() {
        // Replacing countdownThread makes any earlier TimeThread exit at its next owner check, so
        // only the newest one posts ticks.
        countdownThread = new TimeThread();
        new Thread(countdownThread).start();
        countdownRunning = true;
    }

    /**
     * 倒计时线程结束操作
     */
    public void stopCountdown() {
        // Does nothing when no countdown runs, so repeated calls have no further effect.
        if (countdownRunning) {
            countdownThread.cancel();
            countdownRunning = false;
        }
    }

    class TimeThread implements Runnable {
        volatile int seconds = 60;

        @Override
        public void run() {
            // Posts 60, 59, … 0 one second apart, 61 ticks in all, unless the owner check below
            // ends the loop earlier.
            while (seconds >= 0) {
                try {
                    // An interrupt only cuts the sleep short; the loop goes on to post the next
                    // tick.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A thread replaced by a newer startCountdown stops without posting.
                if (countdownThread != this) {
                    break;
                }
                Message msg = new Message();
                msg.what = 1;
                // Reading and decrementing under the same lock as cancel means a cancel cannot
                // fall between the two steps. After a cancel, the next tick posts 0 and the loop
                // ends.
                synchronized (this) {
                    msg.obj = seconds;
                    seconds--;
                }
                handler.sendMessage(msg);
            }
        }

        /**
         * Forces the next tick to post 0, so the handler restores the button. It does not stop the
         * thread at once.
         */
        public synchronized void cancel() {
            seconds = 0;
        }
    }


}
