/*
 * Lets the user grade a finished order with a star bar, free text and two sets of predefined tags,
 * then submits the grade and broadcasts an OrderGradeEvent. onCreate reads orderId, the share flag
 * and businessType from the intent before building the views. Those extras therefore decide the
 * share button's visibility and the analytics names. Tag listeners rebuild positiveSelected and
 * negativeSelected from the layouts' selected positions, and the rating listener keeps score. The
 * commit click joins the text and tags into one evaluate string for gradeOrder. businessType
 * values 0, 1 and 2 pick an analytics prefix; any other value skips the type-specific events.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.event.OrderGradeEvent;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.databinding.CommentDriverBinding;
import com.torretro.brarolin.model.vo.result.OrderGradeResultBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import brarolin.dz.business.common.ui.activity.InviteActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class CommentDriverActivity extends BaseToolbarActivity implements ClickHandler {

    private static String ORDER_ID_EXTRA = "orderId";
    private static String IS_SHARE_EXTRA = "isShare";
    private static String BUSINESS_TYPE_EXTRA = "businessType";

    /**
     * context must be an Activity, because it is cast to play the slide-up opening transition.
     * FLAG_ACTIVITY_NEW_TASK is added to the intent as well.
     */
    public static void start(Context context, String orderId, boolean isShare, int type) {
        Intent intent = new Intent();
        intent.setClass(context, CommentDriverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        intent.putExtra(IS_SHARE_EXTRA, isShare);
        intent.putExtra(BUSINESS_TYPE_EXTRA, type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_up_open, 0);
    }

    /**
     * Puts no businessType extra, so onCreate reads the default -1. No type-specific analytics
     * events are then sent, and the page name falls back to the class name.
     */
    public static void start(Context context, String orderId, boolean isShare) {
        Intent intent = new Intent();
        intent.setClass(context, CommentDriverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        intent.putExtra(IS_SHARE_EXTRA, isShare);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_up_open, 0);
    }

    CommentDriverBinding binding;

    private String orderId;
    private boolean isShare;
    private int businessType;
    /**
     * Star score sent to gradeOrder. It starts at 5 and afterwards is set by the rating listener
     * as the rounded rating.
     */
    int score = 5;
    /**
     * The tag layouts report selected indices into these arrays, so label order decides which
     * label each index maps to.
     */
    final String[] positiveTags = new String[]{"神准时", "老哥稳", "正能量", "活地图", "舒服感觉", "文明友善", "超有爱心"};
    final String[] negativeTags = new String[]{"迟到了", "脏乱差", "不友善", "乱飙车", "业务不熟", "故意绕路", "举止不得体"};
    ArrayList<String> positiveSelected = new ArrayList<>();
    ArrayList<String> negativeSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.comment_driver_bottomview);
        binding.setClick(this);

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra(ORDER_ID_EXTRA);
            isShare = getIntent().getBooleanExtra(IS_SHARE_EXTRA, false);
            businessType = getIntent().getIntExtra(BUSINESS_TYPE_EXTRA, -1);
        }
        initViews();
        initListeners();
    }

    private void initViews() {
        initPositiveTags();
        initNegativeTags();

        setShareIcon(isShare);
    }

    private void initListeners() {
        binding.shareButton.setOnClickListener(v -> startActivity(new Intent(this, InviteActivity.class)));
        binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // a rating of zero is raised to one
            if (rating == 0.0F) {
                binding.ratingBar.setProgress(1);
                rating = 1.0F;
            }
            // Math.round gives the nearest whole star; for example, a rating of 3.5 becomes 4 and
            // 2.4 becomes 2.
            score = Math.round(rating);
        });
    }

    private void setShareIcon(boolean isShare) {

        if (isShare) {
            binding.shareButton.setVisibility(View.VISIBLE);
        } else {
            binding.shareButton.setVisibility(View.GONE);
        }
    }

    private void initPositiveTags() {
        final TagFlowLayout mFlowLayout = binding.positiveTagLayout;
        final LayoutInflater mInflater = LayoutInflater.from(this);

        mFlowLayout.setAdapter(new TagAdapter<String>(positiveTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        // Rebuilds the list on every selection change from the set of selected indices, appending
        // each label with one trailing space in the set's iteration order.
        mFlowLayout.setOnSelectListener(selectPosSet -> {
            positiveSelected.clear();
            Iterator<Integer> iterator = selectPosSet.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                positiveSelected.add(count++, positiveTags[iterator.next()] + " ");
            }
        });
    }

    private void initNegativeTags() {
        final TagFlowLayout mFlowLayout = binding.negativeTagLayout;
        final LayoutInflater mInflater = LayoutInflater.from(this);

        mFlowLayout.setAdapter(new TagAdapter<String>(negativeTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        // Same rebuild as the positive tags, but it maps indices into negativeTags and fills
        // negativeSelected.
        mFlowLayout.setOnSelectListener(selectPosSet -> {
            negativeSelected.clear();
            Iterator<Integer> iterator = selectPosSet.iterator();
            int count = 0;

            while (iterator.hasNext()) {
                negativeSelected.add(count++, negativeTags[iterator.next()] + " ");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Unmatched businessType values, including the -1 default, log nothing and just
                // close the screen.
                if (businessType == 0) {
                    Analytics.onEvent(AnalyticsConstants.TYPE_0_PREFIX + "评价司机关闭");
                } else if (businessType == 1) {
                    Analytics.onEvent(AnalyticsConstants.TYPE_1_PREFIX + "评价司机关闭");
                } else if (businessType == 2) {
                    Analytics.onEvent(AnalyticsConstants.TYPE_2_PREFIX + "评价司机关闭");
                }
                finish();
                break;
            case R.id.tv_commit:
                // Without an order id no request is made and the screen stays open.
                if (TextUtils.isEmpty(orderId)) {
                    ToastUtil.show("无法获取订单id!");
                    return;
                }

                // The result is the trimmed text, then a space and the positive labels, then a
                // space and the negative labels. For example, text "ok" with one tag of each kind
                // gives "ok A  B ", where A and B are labels each followed by a space. Empty text
                // with tags yields a leading space.
                String evaluate = binding.commentEditText.getText().toString().trim();
                if (positiveSelected != null && !positiveSelected.isEmpty()) {
                    evaluate += " ";
                    for (String str : positiveSelected) {
                        if (!TextUtils.isEmpty(str)) {
                            evaluate += str;
                        }
                    }
                }
                if (negativeSelected != null && !negativeSelected.isEmpty()) {
                    evaluate += " ";
                    for (String str : negativeSelected) {
                        if (!TextUtils.isEmpty(str)) {
                            evaluate += str;
                        }
                    }
                }
                submitComment(evaluate);
                break;
        }
    }

    /**
     * The submit event is logged before the request is sent, so it is recorded even when grading
     * later fails.
     */
    private void submitComment(String evaluate) {
        if (businessType == 0) {
            Analytics.onEvent(AnalyticsConstants.TYPE_0_PREFIX + "评价司机提交");
        } else if (businessType == 1) {
            Analytics.onEvent(AnalyticsConstants.TYPE_1_PREFIX + "评价司机提交");
        } else if (businessType == 2) {
            Analytics.onEvent(AnalyticsConstants.TYPE_2_PREFIX + "评价司机提交");
        }

        new OrderApi()
                .gradeOrder(orderId, score, evaluate, new HttpCallback<OrderGradeResultBean>(this, true) {
                    @Override
                    public void onSuccess(OrderGradeResultBean orderGradeResultBean) {
                        // Posts OrderGradeEvent on the default EventBus so subscribers learn of
                        // the grade before the screen closes.
                        EventBus.getDefault().post(new OrderGradeEvent());
                        ToastUtil.show("评价提交成功");
                        CommentDriverActivity.this.finish();
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getPageMessage returns an empty string when businessType is not 0, 1 or 2, and the class
        // name is used instead. onPause computes the name the same way, so onPageStart and
        // onPageEnd get a matching name.
        Analytics.onPageStart(this, TextUtils.isEmpty(getPageMessage()) ? getClass().getName() : getPageMessage());
    }

    @Override
    protected void onPause() {
        super.onPause();

        Analytics.onPageEnd(this, TextUtils.isEmpty(getPageMessage()) ? getClass().getName() : getPageMessage());
    }

    /**
     * Builds the analytics page name from the businessType prefix. It returns an empty string for
     * any other type, and the callers handle that.
     */
    public String getPageMessage() {
        if (businessType == 0) {
            return AnalyticsConstants.TYPE_0_PREFIX + "评价司机页";
        } else if (businessType == 1) {
            return AnalyticsConstants.TYPE_1_PREFIX + "评价司机页";
        } else if (businessType == 2) {
            return AnalyticsConstants.TYPE_2_PREFIX + "评价司机页";
        }
        return "";
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, R.anim.activity_down_close);
    }
}
