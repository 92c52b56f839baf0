/*
 * Lets the user rate a finished ride from one to five, pick tags and add a text remark, then sends
 * the grade for the order id passed in the Intent. The three tag sets come from the enterprise
 * text config. The rating view's listener swaps the shown set and the title by score, while each
 * tag view toggles its own LabelItem and rebuilds selectedTags. The commit button joins those
 * tags, strips emoji from the remark and calls OrderApi.gradeOrder. On success the screen closes,
 * first opening the main screen when it was reached from payment.
 */
package brarolin.dz.ep.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ResourceUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.view.DZFlowLayout;
import brarolin.dz.base.ui.widget.edittext.CountEditText;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.R;
import brarolin.dz.business.common.api.OrderApi;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.common.model.OrderGradeResultBean;
import brarolin.dz.business.common.ui.activity.InviteActivity;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.EPSmileRatingView;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.ep.util.EPRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价司机
 */
public class EPCommentDriverActivity extends BaseEventActivity {

    private TextView titleTextView;
    private EPSmileRatingView smileRatingView;
    private DZFlowLayout tagFlowLayout;
    private CountEditText suggestEditText;
    private RelativeLayout commitLayout;
    private ImageView shareButton;

    /**
     * Starts at 5 to match the five-grade title and the high tag set that onRetry shows first.
     */
    private int rating = 5;
    /**
     * Texts of the currently selected tags, each with a trailing space; rebuilt on every tag click
     * and emptied whenever showTags swaps the set.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();
    private List<String> selectedTagList;
    private String orderId;
    private String[] highCommentTexts;
    private String[] mediumCommentTexts;
    private String[] lowCommentTexts;

    /**
     * Per-tag selection state; each instance is flipped only by the click listener of its own tag
     * view.
     */
    class LabelItem {
        String text;
        boolean selected = true;

        LabelItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
    }

    private boolean isFromPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_driver);
        // The config arrays must be loaded before onRetry, since showTags iterates
        // highCommentTexts right away.
        highCommentTexts = AppConfigManager.getInstance().getEnterpriseTextConfig().getCommentHight();
        mediumCommentTexts = AppConfigManager.getInstance().getEnterpriseTextConfig().getCommentMedium();
        lowCommentTexts = AppConfigManager.getInstance().getEnterpriseTextConfig().getCommentLow();
        setEnableTitleBar(false);
        getWindow().setBackgroundDrawable(ResourceUtils.getDrawable(R.color.bg_white));
        findViewById(R.id.iv_back).setOnClickListener(view -> onDefaultBack(view));
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            isFromPay = getIntent().getBooleanExtra("extra_is_from_pay", false);
        }
        onRetry();
    }

    private void onDefaultBack(View view) {
        finish();
    }

    private void onRetry() {
        commitLayout = findViewById(R.id.rl_commit);
        shareButton = findViewById(R.id.sharebtn);
        smileRatingView = findViewById(R.id.rb_comment_smile);
        tagFlowLayout = findViewById(R.id.tfl_tag);
        suggestEditText = findViewById(R.id.ed_suggest);
        titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(R.string.comment_five_grade);
        // Views are bound first because showTags needs tagFlowLayout and setupListeners needs the
        // share button and the rating view.
        onCommonUsedSaved();
    }

    private void onCommonUsedSaved() {
        showTags(highCommentTexts);
        setupListeners();
    }

    private void onHeaderRightTextClick(View view) {
        startActivity(new Intent(this, InviteActivity.class));
    }

    private void setupListeners() {
        shareButton.setOnClickListener(view -> onHeaderRightTextClick(view));
        smileRatingView.setOnSmileRatingChangeListener(new EPSmileRatingView.SmileRatingChangeListener() {
            @Override
            public void onRatingChanged(int rating) {
                // The listener only stores the new score; updateTagsByRating reads it back from
                // the field.
                EPCommentDriverActivity.this.rating = rating;
                updateTagsByRating();
            }
        });
        findViewById(R.id.iv_commit).setOnClickListener(view -> onHeaderRightIconClick(view));
    }

    private void onHeaderRightIconClick(View view) {
        // Without an order id nothing can be graded, so the commit stops at a toast.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShortToast("无法获取订单id!");
            return;
        }
        // 标签list
        String tag = "";
        String content = suggestEditText.getText();

        if (selectedTags != null && !selectedTags.isEmpty()) {
            // Joins non-empty tags with 、 and puts no separator after the last one; selected tags
            // "A " and "B " give "A 、B ", with the trailing spaces kept.
            for (int i = 0; i < selectedTags.size(); i++) {
                if (!TextUtils.isEmpty(selectedTags.get(i))) {
                    if (i == selectedTags.size() - 1) {
                        tag += selectedTags.get(i);
                    } else {
                        tag += selectedTags.get(i) + "、";
                    }
                }
            }
        }


        commitComment(tag, content);
    }

    private void updateTagsByRating() {
        // Scores 1 and 2 share the low set, 3 uses the medium set, and 4 and 5 use the high set,
        // each with its own title; any other value leaves tags and title unchanged.
        switch (rating) {
            case 1:
                showTags(lowCommentTexts);
                titleTextView.setText(R.string.comment_one_grade);
                break;
            case 2:
                showTags(lowCommentTexts);
                titleTextView.setText(R.string.comment_two_grade);
                break;
            case 3:
                titleTextView.setText(R.string.comment_third_grade);
                showTags(mediumCommentTexts);
                break;
            case 4:
                titleTextView.setText(R.string.comment_four_grade);
                showTags(highCommentTexts);
                break;
            case 5:
                titleTextView.setText(R.string.comment_five_grade);
                showTags(highCommentTexts);
                break;
            default:
                break;
        }
    }

    /**
     * Compares str with each trimmed entry of selectedTagList; a null or empty list means no tag
     * starts selected.
     */
    private boolean isTagSelected(String str) {
        if (null != selectedTagList && selectedTagList.size() > 0) {
            for (String s : selectedTagList) {
                if (s.trim().equals(str)) {
                    return true;
                }
            }
        }
        return false;

    }


    private void showTags(String[] labels) {
        final List<LabelItem> items = new ArrayList<>();

        for (String lable : labels) {
            items.add(new LabelItem(lable, isTagSelected(lable)));
        }

        // Clears the previous tag views and selection before adding the new set.
        tagFlowLayout.removeAllViews();
        selectedTags.clear();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (LabelItem item : items) {
            final TextView tagView = (TextView) inflater.inflate(R.layout.tv_ep, null);
            tagView.setText(item.text);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAutoHelper.onClick(v);
                    // Flips this tag and restyles it, then rebuilds selectedTags from every item
                    // in display order, so the list matches the selection in the shown set.
                    item.selected = !item.selected;
                    tagView.setBackgroundResource(item.selected ? R.drawable.checked_bg : R.drawable.normal_bg);
                    tagView.setTextColor(ContextCompat.getColor(AppContextHolder.getAppContext(), item.selected ? R.color.lable_check_true : R.color.lable_check_flase));
                    tagView.setHeight(DeviceUtils.dpToPx(32.0F));
                    selectedTags.clear();
                    for (LabelItem item : items) {
                        if (item.selected) {
                            selectedTags.add(item.text + " ");
                        }
                    }
                }
            });
            tagFlowLayout.addView(tagView);
        }
    }


    private void commitComment(String tag, String content) {
        // Emoji are stripped from the remark before sending; the tag string goes as built.
        String contentString = filterEmoji(content);
        OrderApi orderApi = new OrderApi();
        orderApi.gradeOrder(orderId, rating, tag, contentString, new HttpObserver<OrderGradeResultBean>(this, true) {
            @Override
            public void onSuccess(OrderGradeResultBean response) {
                ToastUtils.showShortToast("评价提交成功");
                // When reached from payment, the main screen is opened before this one closes.
                if (isFromPay) {
                    EPRouter.openMain(EPCommentDriverActivity.this);
                }
                EPCommentDriverActivity.this.finish();
            }
        });
    }

    public static String filterEmoji(String source) {
        // The class holds the range U+10000 to U+10FFFF, written as surrogate pairs, plus every
        // lone surrogate. All code points outside the Basic Multilingual Plane, where most emoji
        // lie, are therefore removed: "好😀" becomes "好", while symbols inside that plane stay.
        return source.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "");
    }

    /**
     * 关闭当前界面的同时释放inputSoftMode对应的键盘
     */
    @Override
    public void finish() {
        super.finish();
        KeyboardUtil.hideKeyboard(getActivity());
        // overridePendingTransition must come right after finish() to take effect; the 0 gives the
        // screen underneath no enter animation.
        overridePendingTransition(0, R.anim.activity_down_close);
    }
}
