/*
 * Collects a feedback text and posts it, with the saved phone number, to the feedback service.
 * Submitting trims the text and refuses empty input with a toast. A success code of 0 shows a
 * confirmation and removes this activity from AppActivityManager, and any other code shows the
 * server's msg. The title bar's right button opens the feedback history list. The analytics resume
 * and pause calls are made only while the application has analytics enabled.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.torretro.mobileanalytics.VmaAgent;

public class SuggesAndFeedbackActivity extends BaseActivity {

    private EditText feedbackEdit;
    private Button submitButton;
    private static final String TAG = SuggesAndFeedbackActivity.class.getSimpleName();
    private WaitingDataFromRemote submitTask;
    private SharedPreferences prefs;
    /**
     * Taken from the application singleton once, when the activity object is created, and used for
     * the analytics check.
     */
    private DApplication app = DApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTitleBar("历史反馈", "意见反馈");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sugges_and_feedback_activity);
        initViews();
        bindListeners();
        initExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause check the same flag, so the analytics agent gets paired calls as
        // long as the flag does not change between them.
        if (app.isAnalyticsEnabled()) {
            VmaAgent.onResume(this, "意见反馈");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (app.isAnalyticsEnabled()) {
            VmaAgent.onPause(this);
        }
    }

    private void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        feedbackEdit = ((EditText) findViewById(R.id.sf_edit));
        submitButton = ((Button) findViewById(R.id.sf_submit));
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces or line breaks counts as empty and is
                // refused.
                String feedbackString = feedbackEdit.getText().toString().trim();
                Log.v(TAG, feedbackString);
                if (!TextUtils.isEmpty(feedbackString)) {
                    submitTask = new WaitingDataFromRemote(
                            SuggesAndFeedbackActivity.this,
                            new OnResponseResultListener() {

                                @Override
                                public void onResponseReceived(String response) {
                                    JSONObject resultJson = JSON
                                            .parseObject(response);
                                    // getIntValue yields 0 for a missing field, so a response
                                    // without success is treated as accepted.
                                    int success = resultJson
                                            .getIntValue("success");
                                    if (success == 0) {
                                        Log.v(TAG, "请求成功");
                                        showToast("提交建议与反馈信息成功");
                                        // Only a success reaches this removal. A failure leaves
                                        // the screen and the typed text in place for another try.
                                        AppActivityManager.getInstance()
                                                .removeActivity(
                                                        SuggesAndFeedbackActivity.this);
                                    } else {
                                        showToast(resultJson.getString("msg"));
                                    }
                                }
                            });
                    JSONObject jsonObject = new JSONObject();
                    // A phone that was never saved is sent as an empty string.
                    jsonObject.put("phone",
                            prefs.getString("userPhone", ""));
                    jsonObject.put("description", feedbackString);
                    // A new task is built on each valid click, so repeated clicks send repeated
                    // requests.
                    submitTask.execute(Constant.feedbackUrl,
                            jsonObject.toJSONString());
                } else
                    showToast("内容不能为空");
            }
        });
        // rightButton is inherited from BaseActivity, and the history screen opens on top of this
        // one.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuggesAndFeedbackActivity.this,
                        SuggesListHistory.class);
                startActivity(intent);
            }
        });

    }

    private void initExtras() {

    }
}
