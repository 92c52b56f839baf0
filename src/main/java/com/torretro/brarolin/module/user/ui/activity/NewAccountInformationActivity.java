/*
 * Inflates the account information screen and looks up its views into fields. Clicks on the head
 * picture, the authenticate-now text and the logout button go to onClick. onClick switches on the
 * clicked view's id, and every id reaches the default branch, which returns without acting.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.suzhou.widget.RoundImageView;

/**
 * 账户信息
 */
public class NewAccountInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each view field is assigned once in initViews from the content layout. Only the head
     * picture, the authenticate-now text and the logout button get click listeners.
     */
    private RoundImageView headImage;
    private TextView telphoneText;
    private TextView authenticatedText;
    private TextView authenticateNowText;
    private EditText nameInput;
    private ImageView ladyIcon;
    private TextView sirLabel;
    private TextView ladyLabel;
    private ImageView medalIcon;
    private TextView medalTypeText;
    private TextView integralText;
    private TextView integralChangeText;
    private ImageView bronzeStatusIcon;
    private ImageView silverStatusIcon;
    private ImageView goldStatusIcon;
    private ImageView diamondStatusIcon;
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account_information);
        // initViews must follow setContentView because findViewById searches only the content view
        // already set. Called earlier, it would find no views, and the setOnClickListener calls
        // would fail on null.
        initViews();
    }

    /**
     * 初始化view组件
     */
    private void initViews() {
        headImage = (RoundImageView) findViewById(R.id.rv_user_head_pic);
        // The activity itself is the listener, so these clicks arrive in onClick, where the view
        // id selects the action.
        headImage.setOnClickListener(this);
        telphoneText = (TextView) findViewById(R.id.tv_user_telphone);
        authenticatedText = (TextView) findViewById(R.id.tv_user_authenticated);
        authenticateNowText = (TextView) findViewById(R.id.tv_immediately_authenticated);
        authenticateNowText.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.ed_input_name);
        ladyIcon = (ImageView) findViewById(R.id.iv_lady);
        sirLabel = (TextView) findViewById(R.id.tv_sir);
        ladyLabel = (TextView) findViewById(R.id.tv_lady);
        medalIcon = (ImageView) findViewById(R.id.iv_medal_type);
        medalTypeText = (TextView) findViewById(R.id.tv_medal_type);
        integralText = (TextView) findViewById(R.id.tv_integral);
        integralChangeText = (TextView) findViewById(R.id.tv_integral_change);
        bronzeStatusIcon = (ImageView) findViewById(R.id.iv_bronze_status);
        silverStatusIcon = (ImageView) findViewById(R.id.iv_sliver_status);
        goldStatusIcon = (ImageView) findViewById(R.id.iv_gold_status);
        diamondStatusIcon = (ImageView) findViewById(R.id.iv_diamond_status);
        logoutButton = (Button) findViewById(R.id.bt_logout);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }
}
