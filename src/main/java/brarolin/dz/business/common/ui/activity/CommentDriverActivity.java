/*
 * Lets a rider rate the driver of one order on a five-step smile scale, pick descriptive tags and
 * leave a suggestion, or view an earlier rating read-only. onCreate reads the order id, share flag
 * and order type from the intent, binds the views and requests the order detail. bindOrderDetail
 * then chooses between an editable form and a locked display, based on the server's gradeAble
 * flag. Changing the rating calls updateGradeView, which swaps the title and rebuilds the tag set
 * through setupTags, clearing selectedTags each time. Submitting joins the picked tags, strips
 * supplementary characters from the suggestion and sends the grade; success broadcasts
 * OrderGradedEvent, clears the order's alarm and closes the page.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import brarolin.dz.base.analytics.AnalyticsEvents;
import brarolin.dz.base.analytics.AnalyticsHelper;
import brarolin.dz.base.ui.widget.edittext.CountEditText;
import brarolin.dz.base.util.ActivityUtils;
import brarolin.dz.base.util.ColorUtils;
import brarolin.dz.base.util.ResourceUtils;
import brarolin.dz.base.util.ToastUtils;
import brarolin.dz.business.R;
import brarolin.dz.business.common.AlarmHelper;
import brarolin.dz.business.common.api.OrderApi;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.model.OrderGradeResultBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.SmileRatingView;
import brarolin.dz.business.core.http.ApiCallback;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.OrderGradedEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 点评司机
 */
public class CommentDriverActivity extends BaseEventActivity {
    String orderId;
    /**
     * Starts true, so the back button behaves as for an editable order until the detail arrives.
     * bindOrderDetail overwrites it and treats a null server value as true.
     */
    boolean gradeAble = true;
    private boolean isShare;
    private SmileRatingView smileRating;
    private TagFlowLayout tagFlowLayout;
    private ImageView shareButton;
    private RelativeLayout commitLayout;
    private TextView titleView;
    /**
     * Current rating from 1 to 5. It starts at 5 to match the five-grade title set in initViews
     * and the high tag set shown first.
     */
    private int grade = 5;
    /**
     * Tag sets by rating band: updateGradeView uses tagsHigh for 4 and 5, tagsMid for 3 and
     * tagsLow for 1 and 2. These strings are both submitted and matched against the order's stored
     * tags, so editing them changes what is sent and what shows as chosen.
     */
    private final String[] tagsHigh = {"神准时", "车技高超", "服务热情", "干净整洁", "活地图"};
    private final String[] tagsMid = {"车况良好", "开车稳", "接驾迟到", "车内不整洁", "道路不熟"};
    private final String[] tagsLow = {"接驾如蜗牛", "司机抽烟", "故意绕远路", "态度恶劣", "车牌不符"};
    /**
     * Tags picked in the flow layout, each carrying a trailing space added by the select listener.
     * It is emptied whenever setupTags rebuilds the list.
     */
    ArrayList<String> selectedTags = new ArrayList<>();
    CountEditText suggestEdit;
    /**
     * Tags already stored on the order, split from the server string on the ideographic comma. It
     * stays null when the order has none.
     */
    private List<String> carUserTags ;
    /**
     * Read from the extra_order_type extra and set to -1 when the extra is absent. Only 0, 1 and 2
     * pick an analytics prefix; any other value skips the events and gives an empty page name.
     */
    int orderType ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_driver);
        setEnableTitleBar(false);
        getWindow().setBackgroundDrawable(ResourceUtils.getDrawable(R.color.bg_white, null));
        // When the order cannot be regraded, back only closes the page. Otherwise it logs a close
        // event for the order type and clears the order's alarm before closing.
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            if (!gradeAble) {
                finish();
                return;
            }
            if(orderType == 0){
                AnalyticsHelper.onEvent(AnalyticsEvents.ORDER_TYPE_0_PREFIX+"评价司机关闭");
            }else if(orderType == 1){
                AnalyticsHelper.onEvent(AnalyticsEvents.ORDER_TYPE_1_PREFIX+"评价司机关闭");
            }else if(orderType == 2){
                AnalyticsHelper.onEvent(AnalyticsEvents.ORDER_TYPE_2_PREFIX+"评价司机关闭");
            }
            AlarmHelper.clearOrder(orderId);
            finish();
        });
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            isShare = getIntent().getBooleanExtra("extra_is_share", false);
            orderType = getIntent().getIntExtra("extra_order_type",-1);
        }
        // Views must be bound before the detail request, because its callback fills them.
        initViews();
        new OrderApi()
                .getOrderDetail(orderId, new ApiCallback(this, true) {
                    @Override
                    public void onSuccess(Object object) {
                        handleOrderDetail((BaseResponse<OrderDetailRequestBean>) object);
                    }

                    // Returns early once the activity is reported finished, so no views are
                    // touched after the page closes. A response with no data shows a toast and
                    // closes the page.
                    public void handleOrderDetail(BaseResponse<OrderDetailRequestBean> resultBean) {
                        if (ActivityUtils.isFinished(CommentDriverActivity.this)) {
                            return ;
                        }
                        if (resultBean.getData() == null) {
                            ToastUtils.show("获取订单失败！");
                            CommentDriverActivity.this.finish();
                            return;
                        }
                        bindOrderDetail(resultBean.getData());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        super.onError(exception);
                        CommentDriverActivity.this.finish();
                    }
                });
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews() {
        commitLayout = (RelativeLayout) findViewById(R.id.rl_commit);
        shareButton = (ImageView) findViewById(R.id.sharebtn);
        smileRating = (SmileRatingView) findViewById(R.id.rb_comment_smile);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tfl_tag);
        suggestEdit = (CountEditText) findViewById(R.id.ed_suggest);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.comment_five_grade);
    }

    /**
     * Parses the stored tags first, because setupTags reads them to mark tags as checked. It then
     * either locks the form and shows the saved rating, or enables rating, tags and submit.
     */
    private void bindOrderDetail(OrderDetailRequestBean bean) {
        gradeAble = bean.getGradeAble() == null ? true : bean.getGradeAble();
        String carUserTagString = bean.getCarUserTag();
        if(!TextUtils.isEmpty(carUserTagString)){
            try{
                // For example, "神准时、活地图" becomes two entries. hasCarUserTag trims each one before
                // comparing, so spaces around the separators still match.
                carUserTags = Arrays.asList(carUserTagString.split("、"));
            }catch (Exception e){

            }
        }
        if (!gradeAble) {//设置不可以重新评价
            suggestEdit.getEditText().setEnabled(false);
            smileRating.setCanRate(false);
            isShare = false;
            setShareIcon(isShare);
            commitLayout.setVisibility(View.GONE);
            // A saved grade that is missing or below 1 leaves nothing to show, so the page reports
            // a data error and closes.
            int grade = bean.getCarUserGrade() == null ? 0 : bean.getCarUserGrade();
            if (grade < 1) {
                ToastUtils.show("数据错误！");
                finish();
                return;
            }
            this.grade = grade;
            // updateGradeView runs with gradeAble false here, so setupTags styles the stored tags
            // as checked and attaches no select listener.
            smileRating.setSmileRating(this.grade);
            updateGradeView();
            suggestEdit.getEditText().setText(bean.getBakstr4());
        } else {
            // Editable path: tags start with the high set to match the default grade of 5.
            // Listeners are attached only here, so a locked order accepts no rating change, share
            // tap or submit.
            setShareIcon(isShare);
            setupTags(tagsHigh);
            setListeners();
        }
    }


    private void setListeners() {
        shareButton.setOnClickListener(view -> startActivity(new Intent(this, InviteActivity.class)));
        smileRating.setOnSmileRatingChangeListener(new SmileRatingView.OnSmileRatingChangeListener() {
            @Override
            public void onSmileRatingChanged(int rating) {
                grade = rating;
                updateGradeView();
            }
        });
        // Submitting needs an order id. The picked tags are joined with the ideographic comma in
        // the selection set's order, so picks "神准时 " and "活地图 " become "神准时 、活地图 ", keeping the
        // spaces the select listener added. With no picks the tags string stays empty.
        findViewById(R.id.iv_commit).setOnClickListener(view -> {
            if (TextUtils.isEmpty(orderId)) {
                ToastUtils.show("无法获取订单id!");
                return;
            }
            String tags = "";
            String suggestion = suggestEdit.getText();
            if (selectedTags != null && !selectedTags.isEmpty()) {
                // 用顿号拼接已选标签
                for (int i = 0; i < selectedTags.size(); i++) {
                    if (!TextUtils.isEmpty(selectedTags.get(i))) {
                        if (i == selectedTags.size() - 1) {
                            tags = tags + selectedTags.get(i);
                        } else {
                            tags = tags + selectedTags.get(i) + "、";
                        }
                    }
                }
            }
            submitComment(tags, suggestion);
        });
    }


    /**
     * Maps the rating to a title and a tag set; values outside 1 to 5 match no case and leave both
     * unchanged. Because setupTags runs every time, moving from 5 to 4 still clears the picked
     * tags even though the set stays the same.
     */
    private void updateGradeView() {
        switch (grade) {
            case 5:
                titleView.setText(R.string.comment_five_grade);
                setupTags(tagsHigh);
                break;
            case 4:
                titleView.setText(R.string.comment_four_grade);
                setupTags(tagsHigh);
                break;
            case 3:
                titleView.setText(R.string.comment_third_grade);
                setupTags(tagsMid);
                break;
            case 2:
                titleView.setText(R.string.comment_two_grade);
                setupTags(tagsLow);
                break;
            case 1:
                titleView.setText(R.string.comment_one_grade);
                setupTags(tagsLow);
                break;
        }
    }


    private void setShareIcon(boolean isShare) {
        if (isShare) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when any stored tag, once trimmed, equals tagStr exactly. Returns false when
     * the order has no stored tags.
     */
    private boolean hasCarUserTag(String tagStr){
        if(carUserTags != null && carUserTags.size()>0){
            for(String tag:carUserTags){
                if(tag.trim().equals(tagStr)){
                    return true;
                }
            }
        }
        return false;

    }
    private void setupTags(String[] tagStrings) {
        // Pairs a tag's text with whether the order already carries it. The constructor always
        // replaces the checked default.
        class TagItem{
            String text ;
            boolean checked = true;
            TagItem(String text,boolean checked){
                this.text = text;
                this.checked = checked;
            }
        }
        final List<TagItem> tags = new ArrayList<>();
        for (String tag : tagStrings) {
            tags.add(new TagItem(tag,hasCarUserTag(tag)));
        }
        final TagFlowLayout flowLayout = tagFlowLayout;
        // Earlier picks belong to the previous tag set, and positions now index a new array, so
        // the picks are dropped.
        selectedTags.clear();
        final LayoutInflater inflater = LayoutInflater.from(this);
        flowLayout.setAdapter(new TagAdapter<TagItem>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagItem tagItem) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv, flowLayout, false);
                // Checked and unchecked styling is applied only in the locked view. In the
                // editable view the layout's own selection state drives how tags look.
                if(!gradeAble){
                    if(tagItem.checked){
                        tv.setBackground(getResources().getDrawable(R.drawable.checked_bg));
                        tv.setTextColor(ColorUtils.getColor(R.color.lable_check_true));
                    }else {
                        tv.setBackground(getResources().getDrawable(R.drawable.normal_bg));
                        tv.setTextColor(ColorUtils.getColor(R.color.lable_check_flase));
                    }
                }
                tv.setText(tagItem.text);
                return tv;
            }
        });
        if(gradeAble){
            // Rebuilds the pick list from the whole position set on every change. Positions map
            // back into the same tagStrings array passed to this call.
            flowLayout.setOnSelectListener(selectPosSet -> {
                selectedTags.clear();
                for (Integer position : selectPosSet) {
                    selectedTags.add(tagStrings[position.intValue()] + " ");
                }
            });
        }else {
            flowLayout.setOnTagClickListener(null);

        }
    }


    /**
     * Logs a submit event for order types 0 to 2, then sends the grade, tags and cleaned
     * suggestion. On success it notifies subscribers through EventBus, clears the order's alarm
     * and closes the page.
     */
    private void submitComment(String tags, String suggestion) {
        if(orderType == 0){
            AnalyticsHelper.onEvent(AnalyticsEvents.ORDER_TYPE_0_PREFIX+"评价司机提交");
        }else if(orderType == 1){
            AnalyticsHelper.onEvent(AnalyticsEvents.ORDER_TYPE_1_PREFIX+"评价司机提交");
        }else if(orderType == 2){
            AnalyticsHelper.onEvent(AnalyticsEvents.ORDER_TYPE_2_PREFIX+"评价司机提交");
        }
        suggestion = removeEmoji(suggestion);
        new OrderApi().gradeOrder(orderId, grade, tags, suggestion, new ApiCallback(this, true) {
            @Override
            public void onSuccess(Object object) {
                handleGradeResult((OrderGradeResultBean) object);
            }

            public void handleGradeResult(OrderGradeResultBean resultBean) {
                EventBus.getDefault().post(new OrderGradedEvent());
                ToastUtils.show("评价提交成功");
                AlarmHelper.clearOrder(orderId);
                CommentDriverActivity.this.finish();
            }
        });
    }

    /**
     * 去除文本中的表情字符（UTF-16代理对字符）
     */
    public static String removeEmoji(String text) {
        // The class matches every surrogate pair from U+D800 U+DC00 to U+DBFF U+DFFF, which covers
        // every code point above U+FFFF, plus any lone surrogate. Emoji outside the Basic
        // Multilingual Plane are removed, while symbols inside it stay.
        String newText = text.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "");
        return newText;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name comes from getPageMessage and falls back to the class name for order types
        // that have no prefix. onPause uses the same rule, so start and end events pair up.
        AnalyticsHelper.onPageStart(this, TextUtils.isEmpty(getPageMessage()) ? this.getClass().getName() : getPageMessage());
        LogAutoHelper.onActivityResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this, TextUtils.isEmpty(getPageMessage()) ? this.getClass().getName() : getPageMessage());
        LogAutoHelper.onActivityPause(this);

    }

    private String getPageMessage() {
        if(orderType == 0){
            return AnalyticsEvents.ORDER_TYPE_0_PREFIX+"评价司机页";
        }else if(orderType == 1){
            return AnalyticsEvents.ORDER_TYPE_1_PREFIX+"评价司机页";
        }else if(orderType == 2){
            return AnalyticsEvents.ORDER_TYPE_2_PREFIX+"评价司机页";
        }
        return "";
    }
    @Override
    public void finish() {
        // Every close path, including errors and the back button, goes through here. It plays the
        // downward close animation with no enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_down_close);
    }
}
