/*
 * Collects free-text feedback and posts it, along with the user's phone number from the default
 * shared preferences, to a feedback endpoint. On a success code of 0 it shows a confirmation and
 * closes itself; otherwise it shows the server's msg text. The action bar's right text opens the
 * feedback history list. Analytics resume and pause calls are sent only while the application's
 * getIsbb flag is true, and they run in matching pairs.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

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
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.mobileanalytics.VmaAgent;

public class SuggesAndFeedback extends BaseActivity {
    private static final String LTAG = SuggesAndFeedback.class.getSimpleName();
    private EditText sf_edit;
    private Button sf_submit;
    private WaitingDataFromRemote dataFromRemote;
    private SharedPreferences sp;
    /**
     * The application singleton is fetched once, when the activity is constructed.
     */
    private MyApplication myapp = MyApplication.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other screens, the action bar is set up before super.onCreate; initEvent
        // later attaches a listener to rightText.
        initActionBar(R.drawable.left_arrow, "历史反馈", "意见反馈");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sugges_and_feedback_activity);
        init();
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(myapp.getIsbb()) {
            VmaAgent.onResume(this, "意见反馈");
        }
    }

    /**
     * This overrides Activity.onPause even without the annotation, and it pairs with the onResume
     * analytics call under the same flag.
     */
    protected void onPause() {
        super.onPause();
        if(myapp.getIsbb()) {
            VmaAgent.onPause(this);
        }
    }

    private void init() {
        // Same preference store that SuggesListHistory reads userPhone from.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        sf_edit = (EditText) findViewById(R.id.sf_edit);
        sf_submit = (Button) findViewById(R.id.sf_submit);
    }

    private void initEvent() {
        sf_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	// Trimming means input that is only whitespace counts as empty and is rejected
            	// below.
            	String content=sf_edit.getText().toString().trim();
                Log.v(LTAG,content);
            	if(!TextUtils.isEmpty(content)){
            		// A new request object is built on every submit tap.
            		dataFromRemote=new WaitingDataFromRemote(SuggesAndFeedback.this, new OnResponseResultListener() {
						
						@Override
						public void onResponseReceived(String result) {
							com.alibaba.fastjson.JSONObject data=JSON.parseObject(result);
							int success=data.getIntValue("success");
							if(success == 0)
							{
								Log.v(LTAG,"请求成功");
                              toast("提交建议与反馈信息成功");
                              // Closes only this feedback screen on success.
                              AppActivityManager.getAppManager().finishActivity(SuggesAndFeedback.this);	
							}else{
								toast(data.getString("msg"));
							}
						}
					});
            		JSONObject jsonObject = new JSONObject();
            		// When no userPhone is stored, an empty phone string is sent.
            		jsonObject.put("phone", sp.getString("userPhone",""));
            		jsonObject.put("description",content);
            		dataFromRemote.execute("http://server.example:12015/ck/m/about/feedback",jsonObject.toJSONString());
             }else{
            	 toast("内容不能为空");
             }
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuggesAndFeedback.this, SuggesListHistory.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {

    }
}
