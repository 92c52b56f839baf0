/*
 * Shows one message's title, body and time. The values come either from a JSON string in the
 * intent's "extras" extra or from the bundle fields that MessageCenterActivity sends.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.util.MyDateUtils;

public class MessageDetailsActivity extends BaseActivity
{
	private static final String LTAG = MessageCenterActivity.class.getSimpleName();
    private TextView md_title,md_content,md_time;
    private String description,title,date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow, 0, "消息详情");
        setContentView(R.layout.message_details_activity);
        init();
    }

    private void init(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        description = bundle.getString("description");
        title = bundle.getString("title");
        date = bundle.getString("date");
        String extras = intent.getStringExtra("extras");
        md_title = (TextView)findViewById(R.id.md_title);
        md_content = (TextView)findViewById(R.id.md_content);
        md_time = (TextView)findViewById(R.id.md_time);
        // The extras JSON supplies title, body and date. The date is formatted the same way as in
        // the list.
        if (extras != null){
            Log.i(LTAG, "----extras===" + extras);
            JSONObject data = JSON.parseObject(extras);
            md_title.setText(data.getString("title"));
            md_content.setText(data.getString("body"));
            md_time.setText(MyDateUtils.formatDateTime(data.getString("date")));
        }
        // This runs after the extras branch, so when both sources are present the bundle values
        // replace the JSON ones. With neither source, the views keep their layout text.
        if (title != null) {
            md_title.setText(title);
            md_content.setText(description);
            md_time.setText(MyDateUtils.formatDateTime(date));
        }
    }

}
