/*
 * Shows one feedback item passed in the "extra_data" intent extra as a serialized
 * AboutListResultBean.DataBean. onCommonUsedSaved binds the views first, and onRetry then fills
 * them. Status 0 gets the unhandled look and any other value the handled look, which changes the
 * status text, icon, timeline points and line colour. Any failure while reading or applying the
 * item finishes the activity.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.AboutListResultBean;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.StringUtils;

public class FeedbackDetailActivity extends BaseTitleBarActivity {

    private TextView createTimeView;
    private TextView finishedTimeView;
    private TextView descriptionView;
    private TextView processDescView;
    private LinearLayout finishedItemLayout;
    private ImageView startPointView;
    private ImageView endPointView;
    private ImageView cutoffLineView;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView statusDescView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);

        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getString(R.string.title_advice));

        // Must run before onRetry, which writes into the views bound here.
        onCommonUsedSaved();
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        Intent intent=getIntent();
        // Without an intent there is nothing to show, so the screen closes.
        if (intent==null){
            finish();
            return;
        }
        try {
            // A missing extra yields null, and getStatus then throws; that and a wrong type are
            // caught by the outer catch, which finishes the screen.
            AboutListResultBean.DataBean data = (AboutListResultBean.DataBean) intent.getSerializableExtra("extra_data");
            // Unhandled state: the finished row is hidden and the timeline shows a green start
            // point and a grey end point.
            if (data.getStatus()==0){
                statusText.setText("未处理");
                statusIcon.setBackgroundResource(R.drawable.new_unfinished);
                statusDescView.setText("意见反馈问题正在处理中，请您耐心等待");
                finishedItemLayout.setVisibility(View.GONE);
                startPointView.setBackgroundResource(R.drawable.new_green_point);
                endPointView.setBackgroundResource(R.drawable.new_gray_point);
                cutoffLineView.setBackgroundColor(ColorUtil.getColor(R.color.bg_suggestion_feedback));
            }else {
                statusText.setText("已处理");
                statusIcon.setBackgroundResource(R.drawable.new_finished);
                statusDescView.setText("责之深，爱之切，您的意见是我们进步的动力!");
                finishedItemLayout.setVisibility(View.VISIBLE);
                startPointView.setBackgroundResource(R.drawable.new_gray_point);
                endPointView.setBackgroundResource(0);
                cutoffLineView.setBackgroundColor(ColorUtil.getColor(R.color.grey));
            }
            // Date errors are caught separately so the description texts below are still filled.
            try {
                String time=DateUtils.formatMillisDefault(data.getCreateDate());
                createTimeView.setText(time);
                // Both the created and the finished rows show the creation date, since no other
                // date is read.
                finishedTimeView.setText(time);
            } catch (Exception e) {
                e.printStackTrace();

            }
            descriptionView.setText(StringUtils.nullToEmpty(data.getDescription()));
            processDescView.setText(StringUtils.nullToEmpty(data.getProcessDescription()));
        } catch (Exception e) {
            // Logs the failure and closes the screen instead of showing a half-filled page.
            e.printStackTrace();
            finish();
        }


    }

    private void onCommonUsedSaved() {
        this.statusText =  findViewById(R.id.des_status);
        this.processDescView =  findViewById(R.id.processDescription);
        this.descriptionView =  findViewById(R.id.description);
        this.statusIcon =  findViewById(R.id.iv_status);
        this.statusDescView =  findViewById(R.id.tv_status_description);
        this.createTimeView =  findViewById(R.id.tv_datetime);
        this.finishedTimeView =  findViewById(R.id.tv_datetime_finished);
        this.finishedItemLayout =  findViewById(R.id.ll_finished_item);
        this.startPointView=findViewById(R.id.iv_start_point);
        this.endPointView=findViewById(R.id.iv_end_point);
        this.cutoffLineView=findViewById(R.id.iv_cutoff_line);
    }
}
