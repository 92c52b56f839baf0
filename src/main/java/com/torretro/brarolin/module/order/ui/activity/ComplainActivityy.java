/*
 * Lets the user file a complaint against an order by ticking any of four fixed complaint types and
 * typing free text, then posting both as one string. Each type has a row, a check icon and a
 * boolean flag, and toggling a row flips all three together and adds or removes that type's label
 * in selectedItems. On submit, the labels (in the order they were ticked) are joined with the text
 * into complaintDescription. submitComplaint sends that string with the stored phone and the order
 * id from the launching intent. A failed response resets every toggle and the text field, and a
 * success shows a toast and calls the activity manager's popActivity.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.torretro.mobileanalytics.VmaAgent;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;

public   class ComplainActivityy extends BaseActivity {

    private   static   final String logTag = ComplainActivityy.class.getSimpleName();
    private LinearLayout heicheLayout, duoshoufeiLayout, raoluLayout,
            taiduelieLayout;
    private ImageView heicheIcon, duoshoufeiIcon, raoluIcon, taiduelieIcon;
    /**
     * Each flag mirrors whether its label is in selectedItems. The click handlers change both
     * together, which keeps a label from being added twice.
     */
    private boolean heicheSelected = false ,
            duoshoufeiSelected = false ,
            raoluSelected = false ,
            taiduelieSelected = false ;
    private EditText contentEdit;
    private Button submitButton;

    private SharedPreferences preferences;

    /**
     * Rebuilt from scratch on every submit tap, so earlier taps never leave text behind in it.
     */
    private String complaintDescription = "";  //投诉内容 -- 字符串

    private DApplication app = DApplication.getInstance();

    private WaitingDataFromRemote dataRequest;

    /**
     * Insertion order is tick order, and that order decides the order of labels in the submitted
     * description.
     */
    private ArrayList<String> selectedItems = new ArrayList<> ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTitleBar("", "投诉");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complaint);

        //init views
        initViews();
        //bind
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(app.isAnalyticsEnabled())
            VmaAgent.onResume(this, "投诉");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(app.isAnalyticsEnabled())
            VmaAgent.onPause(this);
    }

    private void initViews() {

        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        heicheLayout = (LinearLayout) findViewById(R.id.ll_heiche);
        duoshoufeiLayout = (LinearLayout) findViewById(R.id.ll_duoshoufei);
        raoluLayout = (LinearLayout) findViewById(R.id.ll_raolu);
        taiduelieLayout = (LinearLayout) findViewById(R.id.ll_taiduelie);
        heicheIcon = (ImageView) findViewById(R.id.iv_heiche);
        duoshoufeiIcon = (ImageView) findViewById(R.id.iv_duoshoufei);
        raoluIcon = (ImageView) findViewById(R.id.iv_raolu);
        taiduelieIcon = (ImageView) findViewById(R.id.iv_taiduelie);
        submitButton = (Button) findViewById(R.id.cp_submit);
        contentEdit = (EditText) findViewById(R.id.cp_edit);

    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String content=contentEdit.getText().toString();
                Log.v(logTag, "content+"+ complaintDescription );

                //类型和内容不能都为空
                if(!(heicheSelected||duoshoufeiSelected||raoluSelected||taiduelieSelected)&&content.equals("")){
                    Log.v(logTag, "contentt123123213"+content);
                    showToast("请选择或填写您的投诉内容");
                    return;
                }else {
                    if(heicheSelected||duoshoufeiSelected||raoluSelected||taiduelieSelected||!content.equals("")){
                        complaintDescription = "";
                        // Every label ends in a space, so ticking 绕路 then 黑车 and typing 司机迟到
                        // yields "绕路 黑车 司机迟到".
                        for(String item:selectedItems)
                        {
                            System.out.println(item);
                           complaintDescription = complaintDescription + item;  //添加投诉类型到 投诉内容
                        }
                        complaintDescription = complaintDescription + content;
                        submitComplaint();
                    }
                }




            }
        });
        heicheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heicheSelected) {
                    heicheIcon.setImageResource(R.drawable.circle); //空心圆
                    // List removal matches by string equality, so this label must stay identical
                    // to the one added in the else branch.
                    selectedItems.remove("黑车 ");
                    heicheSelected = false;
                } else {
                    heicheIcon.setImageResource(R.drawable.autherized);  //对勾
                    selectedItems.add("黑车 ");
                    Log.v(logTag,"======"+ complaintDescription);
                    heicheSelected = true;
                }
            }
        });
        duoshoufeiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (duoshoufeiSelected) {
                    duoshoufeiIcon.setImageResource(R.drawable.circle);
                    selectedItems.remove("多收费 ");
                    duoshoufeiSelected = false;
                } else {
                    duoshoufeiIcon.setImageResource(R.drawable.autherized);
                    selectedItems.add("多收费 ");
                    Log.v(logTag,"======"+ complaintDescription);
                    duoshoufeiSelected = true;
                }
            }
        });
        raoluLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (raoluSelected) {
                    raoluIcon.setImageResource(R.drawable.circle);
                    selectedItems.remove("绕路 ");
                    raoluSelected = false;
                } else {
                    raoluIcon.setImageResource(R.drawable.autherized);
                    selectedItems.add("绕路 ");
                    Log.v(logTag,"======"+ complaintDescription);
                    raoluSelected = true;
                }
            }
        });
        taiduelieLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (taiduelieSelected) {
                    taiduelieIcon.setImageResource(R.drawable.circle);
                    selectedItems.remove("态度恶劣 ");
                    taiduelieSelected = false;
                } else {
                    taiduelieIcon.setImageResource(R.drawable.autherized);
                    selectedItems.add("态度恶劣 ");
                    Log.v(logTag,"======"+ complaintDescription);
                    taiduelieSelected = true;
                }
            }
        });
    }

    public void   submitComplaint() {
        dataRequest= new WaitingDataFromRemote(ComplainActivityy.this, new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String response) {
                Log.v(logTag, response);
                JSONObject resultJson=JSONObject.parseObject(response);
                if(resultJson.getIntValue("success")==0)
                {
                    Toast.makeText(getApplicationContext(), "投诉成功", Toast.LENGTH_SHORT).show();
                    AppActivityManager.getInstance().popActivity();
                }else {
                    // On any non-zero success value the form is fully reset, clearing ticks,
                    // labels and typed text, before the server's msg is shown.
                    selectedItems.clear();
                    taiduelieIcon.setImageResource(R.drawable.circle);
                    taiduelieSelected = false;
                    raoluIcon.setImageResource(R.drawable.circle);
                    raoluSelected = false;
                    duoshoufeiIcon.setImageResource(R.drawable.circle);
                    duoshoufeiSelected = false;
                    heicheIcon.setImageResource(R.drawable.circle);
                    heicheSelected = false;
                    contentEdit.setText("");
                    showToast( resultJson.getString("msg"));
                }
            }
        });

        JSONObject json=new JSONObject();
        Intent intent = getIntent();
        json.put("complaintPhone", preferences.getString("userPhone", ""));
        // getStringExtra returns null when the launching intent has no "OrderId" extra.
        json.put("orderId",intent.getStringExtra("OrderId"));
        json.put("complaintDescription",complaintDescription);   // 字符串
        DLog.log(logTag,"json--"+json);
        // Posted to the complaint endpoint as a JSON string, and the reply is handled by the
        // listener built above.
        dataRequest.execute(Constant.complaintUrl,json.toJSONString());
    }


}
