/*
 * Shows a dialog-style screen, with no title bar and a transparent root, built from a
 * CommomDialogBean passed in the launching intent, with a recharge button and a wait button. The
 * recharge button opens the pay flow for the bean's order id and closes the screen, while the wait
 * button only closes it. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, lets other code close the screen by sending the finsh_activity_OrderNeedPay action.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.widget.dailog.dialogbean.CommomDialogBean;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.util.HighlightUtils;

public class OrderNeedPayActivity extends BaseTitleBarActivity {

    /**
     * Finishes this activity only for an intent whose action is exactly
     * finsh_activity_OrderNeedPay; a null intent, a missing action or any other action is ignored.
     */
    private BroadcastReceiver finishReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null && intent.getAction()!=null && "finsh_activity_OrderNeedPay".equals(intent.getAction())){

                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_need_pay);
        setEnableTitleBar(false);
        setRootViewBackground(android.R.color.transparent);

        // The launching intent must carry the bean under extra_data, because setupDialogViews
        // reads it without a null check.
        CommomDialogBean commomDialogBean= getIntent().getParcelableExtra("extra_data");
        setupDialogViews(commomDialogBean);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }


    private void setupDialogViews(final CommomDialogBean commomDialogBean) {
        ImageView ex_p_l1_1_img= (ImageView) findViewById(R.id.ex_p_l1_1_img);
        TextView ex_p_l1_2_text= (TextView) findViewById(R.id.ex_p_l1_2_text);
        TextView to_recharge= (TextView) findViewById(R.id.to_recharge);
        TextView wait_little= (TextView) findViewById(R.id.wait_little);
        // getImgtitle is used as a resource id for the image's background, not its source.
        ex_p_l1_1_img.setBackgroundResource(commomDialogBean.getImgtitle());
        // Content and its price highlighting are applied only when content is non-empty; otherwise
        // the layout's own text stays.
        if (!TextUtils.isEmpty(commomDialogBean.getContent())) {
            ex_p_l1_2_text.setText(commomDialogBean.getContent());
            //字符串内容的高亮显示
            HighlightUtils.highlightPrice(ex_p_l1_2_text);
        }
        to_recharge.setText(commomDialogBean.getPositiveButtonText());
        wait_little.setText(commomDialogBean.getNegativeButtonText());

        to_recharge.setOnClickListener(v -> onPositiveClick(commomDialogBean, v));
        wait_little.setOnClickListener(v -> onHeaderRightIconClick(v));
    }
    /**
     * 前往充值
     */
    private void onPositiveClick(CommomDialogBean commomDialogBean, View view) {
        // The order id and the true flag go to the pay page, and this screen then closes.
        AppNavigator.openMovingCarWithPay(this, commomDialogBean.getOrderId(),true);
        finish();
    }

    /**
     * 等一下
     */
    private void onHeaderRightIconClick(View view) {
        finish();
    }

    private void onRetry() {
        IntentFilter iintentFilter=new IntentFilter();
        iintentFilter.addAction("finsh_activity_OrderNeedPay");
        // Paired with the unregister that onDestroy reaches through onCommonUsedSaved; without
        // that, the receiver would stay registered after the activity is gone.
        registerReceiver(finishReceiver,iintentFilter);
    }

    private void onCommonUsedSaved() {
        if (finishReceiver!=null){

            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onCommonUsedSaved();
        LogAutoHelper.onActivityDestroy(this);
    }
}
