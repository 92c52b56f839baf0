/*
 * Redeems a coupon code. The user types a code, the button posts it with the stored phone, and the
 * result comes back through a Handler. Depending on the result, the Handler either toasts the
 * server message or shows a full-screen popup with an icon and text for the outcome. The popup is
 * built once in initPopup and reused for every result, with only its image and text changed; its
 * button dismisses it and empties the code field. A text watcher only restyles the field and
 * button as the trimmed code switches between empty and non-empty.
 */
package com.torretro.brarolin.module.order.ui.activity;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.util.Constant;
import com.ixdevan.utils.KeyboardUtil;
import com.visiont.dzcore.component.log.DLog;

import brarolin.dz.base.util.DeviceUtils;

public   class Favorable_exchangeActivity extends BaseActivity {

    private   static   final String logTag = Favorable_exchangeActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private EditText codeEdit;
    private Button exchangeButton;
    private Context context;

    private LayoutInflater inflater;
    private View popupView;
    private ImageView popupIcon;
    private TextView popupText;
    private Button popupButton;
    private PopupWindow resultPopup;
    private RelativeLayout editLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("","兑换码");
        setContentView(R.layout.favorable_exchange);

        // The handler field is created with the instance, but replies only follow a button click,
        // by which time initPopup has built the views the handler fills.
        initViews();
        bindListeners();
        initPopup();
    }

    private void initViews() {
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        context = this;
        codeEdit = (EditText) findViewById(R.id.ex_edittext);
        exchangeButton = (Button) findViewById(R.id.ex_button);

        editLayout = (RelativeLayout) findViewById(R.id.exedtext);
    }

    private void initPopup() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.exchang_popwindow, null);
        popupIcon = (ImageView) popupView.findViewById(R.id.ex_p_l1_1_img);
        popupText = (TextView) popupView.findViewById(R.id.ex_p_l1_2_text);
        popupButton = (Button) popupView.findViewById(R.id.ex_p_l1_3_button);

        // FILL_PARENT on both sides makes the popup cover the whole window, and making it
        // focusable lets it take input ahead of the screen behind it.
        resultPopup = new PopupWindow(popupView,
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        resultPopup.setFocusable(true);

        // ARGB colour: black at alpha 0xB0, which dims the screen around the popup's content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        resultPopup.setBackgroundDrawable(dw);
        popupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resultPopup.dismiss();
                // Clearing the field also fires the text watcher, which switches the field and
                // button back to the inactive styling.
                codeEdit.setText("");
            }
        });
    }

    private void bindListeners() {
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty for styling, matching the check made on
                // click.
                if (codeEdit.getText().toString().trim().length() != 0) {
                    editLayout.setBackgroundResource(R.drawable.edittext_change_yes);
                    exchangeButton.setBackgroundResource(R.drawable.button_change_yes);                } else {
                    editLayout.setBackgroundResource(R.drawable.edittext_change_no);
                    exchangeButton.setBackgroundResource(R.drawable.button_change_no);
                }
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click re-checks the trimmed text because the styling does not disable the
                // button.
                if (codeEdit.getText().toString().trim().length() == 0) {
                    showToast("输入兑换码有误");
                } else {
                    KeyboardUtil.hideKeyboard(exchangeButton);
                    // Passes this activity's handler and request tag 1, and the reply is read in
                    // handleMessage by msg.what.
                    GetUrlPostData.fetchDataWithContext(context, handler,
                            Constant.exchangeCouponsUrl,
                            buildRequestJson(), 1);
                }
            }
        });
    }
    public String buildRequestJson() {
        JSONObject json = new JSONObject();
        json.put("phone", preferences.getString("userPhone", ""));
        // The code is trimmed before sending, so spaces around what the user typed are not part of
        // the submitted code.
        json.put("code", codeEdit.getText().toString().trim());
        return json.toJSONString();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is parsed as JSON before msg.what is checked, so every message reaching this
            // handler must carry a JSON string.
            JSONObject json = JSONObject
                    .parseObject((String) msg.obj);
            DLog.log("优惠券兑换---->",json);
            switch (msg.what) {
                // For this what value the outcome depends on the success field. Values 1 and 2
                // only toast the server's msg, 3 to 5 show the popup with a fixed image and text,
                // and any other value does nothing.
                case 2457:
                    switch (json.getIntValue("success")) {
                        //3:code were receipted,4:code not exist,5:code have out of time
                        case 1:
                            showToast(json.getString("msg"));
                            break;
                        case 2:
                            showToast(json.getString("msg"));
                            break;
                        case 3:
                            popupIcon.setImageResource(R.drawable.exchange_get);
                            popupText.setText("您已成功领取过啦\n下次再来哦");

                            // The popup is shown only while the activity is still alive, because
                            // the reply can arrive after the user has left and a window cannot be
                            // shown on a finished activity.
                            if (!DeviceUtils.isActivityFinishedOrDestroyed(Favorable_exchangeActivity.this))
                                resultPopup.showAtLocation((View) findViewById(R.id.ex_button), Gravity.CENTER_VERTICAL, 0, 0);
                            break;
                        case 4:
                            popupIcon.setImageResource(R.drawable.exchange_erro);
                            popupText.setText("兑换码输入有误哦");
                            if (!DeviceUtils.isActivityFinishedOrDestroyed(Favorable_exchangeActivity.this))
                                resultPopup.showAtLocation((View) findViewById(R.id.ex_button), Gravity.CENTER_VERTICAL, 0, 0);
                            break;
                        case 5:
                            popupIcon.setImageResource(R.drawable.exchange_finish);
                            popupText.setText("活动已过期");
                            if (!DeviceUtils.isActivityFinishedOrDestroyed(Favorable_exchangeActivity.this))
                                resultPopup.showAtLocation((View) findViewById(R.id.ex_button), Gravity.CENTER_VERTICAL, 0, 0);
                            break;


                        default:
                            break;
                    }
                    break;
                case 1:
                    // For what 1 the success popup is shown without reading the JSON's success
                    // field.
                    popupIcon.setImageResource(R.drawable.exchange_success);
                    popupText.setText("兑换成功,棒棒哒！");
                    if (!DeviceUtils.isActivityFinishedOrDestroyed(Favorable_exchangeActivity.this))
                        resultPopup.showAtLocation((View) findViewById(R.id.ex_button), Gravity.CENTER_VERTICAL, 0, 0);
                    break;

                // Any other what value is ignored after its JSON has been parsed.
                default:
                    break;
            }
        }
    };

}
