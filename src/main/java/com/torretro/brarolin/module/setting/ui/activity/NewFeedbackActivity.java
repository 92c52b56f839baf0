/*
 * A single-field form that sends text feedback to the server. The submit button trims the input
 * and rejects empty or whitespace-only text with a toast. Otherwise it submits the text, shows a
 * success toast and finishes, returning to the screen that opened it. When that screen is
 * FeedbackHistoryActivity, its onResume reloads the list and shows the new entry.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.FeedbackApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;

public class NewFeedbackActivity extends BaseTitleBarActivity{

    private EditText feedbackEdit;
    private Button submitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feedback);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getResources().getString(R.string.question_feedback));
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogAutoHelper.onActivityResume(this);
    }

    private void onRetry() {
        feedbackEdit = (EditText) findViewById(R.id.sf_edit);
        submitButton = (Button) findViewById(R.id.sf_submit);
        // Despite the method name, this is the submit button's click handler.
        submitButton.setOnClickListener(v -> onHeaderRightIconClick(v));
    }

    private void onHeaderRightIconClick(View view) {
        // Trimming makes input of only spaces or newlines count as empty, so it is never sent.
        String feedbackStr = feedbackEdit.getText().toString().trim();
        if (feedbackStr.isEmpty()) {
            ToastUtils.showShortToast("请输入反馈内容");
            return;
        }
         new FeedbackApi()
                 .submitFeedback(feedbackStr, new BaseStateSubscriber() {
                     @Override
                     public void onSuccess(Object o) {
                         ToastUtils.showShortToast("提交建议与反馈信息成功");
                         finish();
                     }
                 });
    }
}
