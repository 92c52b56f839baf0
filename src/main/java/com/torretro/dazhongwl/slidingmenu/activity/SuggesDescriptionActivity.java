/*
 * Shows one feedback entry, passed in intent extras by SuggesListHistory. Status 0 reads as
 * unprocessed and any other value as processed. The content always appears with a label, while the
 * processing note is set only when it is non-empty.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

public class SuggesDescriptionActivity extends BaseActivity{
    private TextView des_status, description, processDescription;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow, "", "意见反馈");
		setContentView(R.layout.sugger_description);
		init();
	}
	private void init(){
		int  status;
		String des;
		String pros;
		// getExtras returns null if the activity was started without extras, so the caller must
		// always supply them.
		Bundle bundle=getIntent().getExtras();
		// If no status extra is present, getInt returns 0, which shows as unprocessed.
		status=bundle.getInt("status");
		des=bundle.getString("description");
		pros=bundle.getString("processDescription");

        des_status = (TextView) findViewById(R.id.des_status);
        processDescription = (TextView) findViewById(R.id.processDescription);
        description = (TextView) findViewById(R.id.description);
		if(status==0)
		{
            des_status.setText("未处理");		
		}else{
			des_status.setText("已处理");
		}
        description.setText("意见反馈内容：" + des);
		// A null or empty note leaves the view with whatever text the layout gives it.
		if(pros==null||pros.equals(""))
		{
			
		}else{
            processDescription.setText("处理意见：" + pros);
		}
	}
}
