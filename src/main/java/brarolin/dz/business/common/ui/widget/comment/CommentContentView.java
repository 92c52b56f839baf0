/*
 * Collects a smile rating, tags and an optional remark for an order and submits them through
 * OrderApi.gradeOrder. The constructor inflates the layout and loads the high, medium and low tag
 * arrays from the personal text config. No tags appear until setLevel or a rating change calls
 * applyLevel, which sets the title, subtitle, smile and tag set for levels 1 to 5. The user
 * switches between the main content layout and a remark editor, and typed text reaches otherText
 * only through showContent. After a successful submit, the registered CommentSuccessListener
 * receives the level, the joined tags and the remark.
 */
package brarolin.dz.business.common.ui.widget.comment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.keyboard.KeyboardRootLayout;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.listener.SafeClickListener;
import brarolin.dz.base.ui.view.DZFlowLayout;
import brarolin.dz.base.ui.widget.edittext.CountEditText;
import brarolin.dz.base.ui.widget.picker.BasePickerView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.R;
import brarolin.dz.business.common.api.OrderApi;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.common.model.OrderGradeResultBean;
import brarolin.dz.business.common.model.PersonalTextConfigBean;
import brarolin.dz.business.common.ui.widget.EPSmileRatingView;
import brarolin.dz.business.core.http.HttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面-评论输入框弹窗
 */
public class CommentContentView extends BasePickerView {

    private KeyboardRootLayout keyboardLayout;
    private LinearLayout contentLayout;
    private ImageView closeIcon;
    private TextView titleView, subtitleView;
    private EPSmileRatingView ratingView;
    private DZFlowLayout tagLayout;
    private TextView otherTextView;
    private Button submitButton;
    private LinearLayout otherLayout;
    private CountEditText commentEdit;
    private TextView cancelView, enterView;

    private String[] highTags; //自定义的评价标签
    private String[] mediumTags;
    private String[] lowTags;

    private String orderId;
    /**
     * The default of 5 is not applied to the views by the constructor; tags are only bound once
     * setLevel or a rating change runs applyLevel.
     */
    private int level = 5;
    /**
     * Holds the remark the user has confirmed. It changes only in showContent and is the value
     * submitted.
     */
    private String otherText = "";
    /**
     * Each entry is a tag's text plus a trailing space, kept in display order rather than click
     * order.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();  //评论标签选中的标签
    public CommentSuccessListener commentListener;
    public CommentContentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_comment_content, container);

        PersonalTextConfigBean bean = AppConfigManager.getInstance().getPersonalTextConfig();
        // high feeds level 5, medium feeds levels 3 and 4, and low feeds levels 1 and 2.
        highTags = bean.getCommentHight();
        mediumTags = bean.getCommentMedium();
        lowTags = bean.getCommentLow();

        initViews();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLevel(int level) {
        // Clamps into 1..5 (0 becomes 1, 9 becomes 5). applyLevel then runs even if the level is
        // unchanged, which rebuilds the tags and clears any selection.
        if (level < 1) {
            this.level = 1;
        } else if (level > 5) {
            this.level = 5;
        } else {
            this.level = level;
        }
        applyLevel(this.level);
    }

    private void initViews() {
        keyboardLayout = (KeyboardRootLayout) findView(R.id.ll_complaint_parent);
        contentLayout = (LinearLayout) findView(R.id.ll_comment_content);
        closeIcon = (ImageView) findView(R.id.iv_close);
        titleView = (TextView) findView(R.id.tv_comment_content_title);
        subtitleView = (TextView) findView(R.id.tv_comment_content_subtitle);
        ratingView = (EPSmileRatingView) findView(R.id.view_smile_rating);
        tagLayout = (DZFlowLayout) findView(R.id.tfl_tag);
        otherTextView = (TextView) findView(R.id.tv_comment_content_orther);
        submitButton = (Button) findView(R.id.btnCommmitCommentContent);
        otherLayout = (LinearLayout) findView(R.id.ll_comment_content_orther);
        commentEdit = (CountEditText) findView(R.id.ced_comment_content_orther);
        cancelView = (TextView) findView(R.id.tv_comment_content_cancel);
        enterView = (TextView) findView(R.id.tv_comment_content_enty);

        commentEdit.addEmojiFilter();

        setListeners();
    }

    private void setListeners() {
        closeIcon.setOnClickListener(view -> onCloseClick(view));
        otherTextView.setOnClickListener(view -> onOtherClick(view));
        keyboardLayout.setOnKeyboardStatusListener((showing, height) -> onKeyboardStatus(showing, height));

        // Rating changes from the smile view go through updateLevel, which ignores a repeat of the
        // current level.
        ratingView.setOnSmileRatingChangeListener(level -> updateLevel(level));
        commentEdit.getEditText().setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // enterView keeps the typed remark, while cancelView restores the previous one before
        // returning to the content layout.
        enterView.setOnClickListener(view -> onCancelClick(view));
        cancelView.setOnClickListener(view -> onOtherCancelClick(view));

        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick() {
                // Without an order id nothing is sent; a toast is shown and the click ends here.
                if (TextUtils.isEmpty(orderId)) {
                    ToastUtils.showShortToast("无法获取订单id!");
                    return;
                }
                // Joins entries with "、", so the entries ["A ", "B "] give "A 、B ", because each
                // entry keeps its trailing space.
                String tags = "";
                if (selectedTags != null && !selectedTags.isEmpty()) {
                    for (int i = 0; i < selectedTags.size(); i++) {
                        if (!TextUtils.isEmpty(selectedTags.get(i))) {
                            if (i == selectedTags.size() - 1) {
                                tags += (selectedTags.get(i));
                            } else {
                                tags += selectedTags.get(i) + "、";
                            }
                        }
                    }
                }
                // Sends the confirmed otherText, not the editor's live text, so a remark still
                // open in the editor is left out.
                submitComment(tags, otherText);
            }

            @Override
            protected void onFastClick() {
            }
        });
    }

    private void onOtherClick(View view) {
        // The content and editor layouts are swapped so only one shows, and then the keyboard is
        // opened on the edit field.
        contentLayout.setVisibility(View.GONE);
        otherLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(commentEdit.getEditText());
    }

    private void updateLevel(int newLevel) {
        // If setSmileRating in applyLevel reports back through the listener, this equality check
        // ends the round trip instead of rebuilding tags again.
        if (level != newLevel) {
            level = newLevel;
            applyLevel(level);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Key events are handled only on ACTION_DOWN, so the matching key-up is not processed a
        // second time.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // A null event always passes this check, whatever the actionId. A non-null event passes
        // only as IME_ACTION_DONE or Enter.
        if (actionId != EditorInfo.IME_ACTION_DONE && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        showContent();
        return true;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private static void onKeyboardStatus(boolean isOpen, int height) {
    }

    private void onCancelClick(View view) {
        showContent();
    }

    private void onOtherCancelClick(View view) {
        // Resets the editor to the last confirmed remark, so showContent reads it back and
        // otherText stays as it was.
        commentEdit.getEditText().setText(TextUtils.isEmpty(otherText) ? "" : otherText);
        showContent();
    }

    /**
     * 收起输入框后显示底部评论内容
     */
    private void showContent() {
        // Hides the keyboard, shows the content layout again, and copies the editor text into
        // otherText and the summary line.
        KeyboardUtil.hideKeyboard(commentEdit.getEditText());
        contentLayout.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);

        otherText = commentEdit.getText();
            if (!TextUtils.isEmpty(otherText)) {
                otherTextView.setText(otherText);
            } else {
                otherTextView.setText("");
            }
    }

    private void applyLevel(int level) {
        // There is no default branch, so a level outside 1..5 leaves the title, smile and tags
        // unchanged; setLevel clamps its input, but updateLevel does not.
        switch (level) {
            case 2:
                titleView.setText("“不太满意”");
                setEnableShowSubTitle(true);
                ratingView.setSmileRating(2);
                bindTags(lowTags);
                break;
            case 3:
                titleView.setText("“一般，仍需改善”");
                setEnableShowSubTitle(false);
                ratingView.setSmileRating(3);
                bindTags(mediumTags);
                break;
            case 4:
                titleView.setText("“比较满意”");
                setEnableShowSubTitle(false);
                ratingView.setSmileRating(4);
                bindTags(mediumTags);
                break;
            case 5:
                titleView.setText("“超级满意”");
                setEnableShowSubTitle(false);
                ratingView.setSmileRating(5);
                bindTags(highTags);
                break;
            case 1:
                titleView.setText("“非常失望”");
                setEnableShowSubTitle(true);
                ratingView.setSmileRating(1);
                bindTags(lowTags);
                break;
        }
    }

    private void setEnableShowSubTitle(boolean isShow) {
        LinearLayout.LayoutParams layoutParams ;
        // With no subtitle the title gets a 10dp top margin, and with the subtitle shown the
        // margin is 0. Fresh LayoutParams replace any set in the layout.
        if (!isShow) {
            subtitleView.setVisibility(View.GONE);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DeviceUtils.dpToPx( 10);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(layoutParams);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DeviceUtils.dpToPx( 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(layoutParams);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText("很抱歉，平台将对司机进行处理");
        }

    }

    /**
     * Rebuilds every tag view with all tags unselected, and tags must not be null. selectedTags is
     * cleared here and rewritten when a tag is clicked.
     */
    private void bindTags(String[] tags) {

        List<TagItem> tagItems = new ArrayList<>();

        for (String text : tags) {
            TagItem item = new TagItem(text, false);
            tagItems.add(item);
        }

        selectedTags.clear();
        tagLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final TagItem tag : tagItems) {
            // Each tag view is inflated without a parent and is only attached by addView below.
            final TextView tagView = (TextView) inflater.inflate(R.layout.tv, null);
            tagView.setText(tag.text);

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.selected = !tag.selected;
                    if (tag.selected) {
                        tagView.setBackgroundResource(R.drawable.checked_bg);
                        tagView.setTextColor(ContextCompat.getColor(context, R.color.lable_check_true));
                    } else {
                        tagView.setBackgroundResource(R.drawable.normal_bg);
                        tagView.setTextColor(ContextCompat.getColor(context, R.color.lable_check_flase));
                    }
                    // The height is set again to 32dp after each background change.
                    tagView.setHeight(DeviceUtils.dpToPx(32));

                    // Rebuilt from every item rather than toggled in place, so the list always
                    // matches the current toggles in display order.
                    selectedTags.clear();
                    for (TagItem item : tagItems) {
                        if (item.selected) {
                            selectedTags.add(item.text + " ");
                        }
                    }
                }
            });
            tagLayout.addView(tagView);
        }
    }

    class TagItem {
        String text;
        /**
         * The default of true is always overwritten by the constructor argument; bindTags passes
         * false.
         */
        boolean selected = true;

        TagItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
    }

    private void submitComment(String tags, String otherText) {
        // level is read from the field when the response arrives, so a rating change during the
        // request changes the reported level. tags and otherText are the values that were sent.
        new OrderApi().gradeOrder(orderId, level, tags, otherText, new HttpObserver<OrderGradeResultBean>(context, true) {

            @Override
            public void onSuccess(OrderGradeResultBean data) {
                if (commentListener != null) {
                    commentListener.commentSuccess(level, tags, otherText);
                }
            }
        });
    }

    public void setOnCommentSuccess(CommentSuccessListener commentSuccess) {
        this.commentListener = commentSuccess;
    }

    public interface CommentSuccessListener {
        /**
         * content receives the joined tags and remark receives the confirmed remark text.
         */
        void commentSuccess(int rating, String content, String remark);
    }
}
