package com.torretro.brarolin.module.message.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.SelectMessageListResultBean;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.StringUtils;
import brarolin.dz.business.common.RouteNavigator;

public class MessageDetailsActivity extends BaseTitleBarActivity {

    private TextView contentView;
    private TextView timeView;
    private SelectMessageListResultBean.DataBean message;
    private int nextAction = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getResources().getString(R.string.title_message_details));
        onCommonUsedSaved();
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }


    private void onRetry() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        nextAction = intent.getIntExtra("extra_next_action", 0);
        message = (SelectMessageListResultBean.DataBean) intent.getSerializableExtra("extra_data");
        if (message != null) {
            contentView.setText(StringUtils.nullToEmpty(
                    TextUtils.isEmpty(message.getDescription()) ? message.getBody() : message.getDescription()));
            timeView.setText(DateUtils.formatTimestampDefault((message.getCreateDate() == 0 ? message.getDate() : message.getSendDate()) + ""));
        }
    }

    private void onCommonUsedSaved() {
        contentView = (TextView) findViewById(R.id.md_content);
        timeView = (TextView) findViewById(R.id.md_time);
    }


    @Override
    protected boolean isBackHandled() {
        if(nextAction == 1) {
            RouteNavigator.openMainWithAnimation(this);
            finish();
            return true;
        }
        return super.isBackHandled();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            if(nextAction == 1) {
                RouteNavigator.openMainWithAnimation(this);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
