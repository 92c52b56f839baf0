/*
 * Shows a comment prompt built around a smile-level selector, inflated into the container that
 * BasePickerView provides. The constructor inflates the layout, then looks up the views, then
 * wires their listeners; findView can only resolve views after inflation, so that order is
 * required. A smile-level tap is forwarded unchanged to the registered SmileLevelListener. The
 * close icon calls dismiss, which CommentAnimatorDialog overrides to close its Dialog. Callers set
 * the title visibility and the result message separately.
 */
package brarolin.dz.business.common.ui.widget.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.base.ui.widget.picker.BasePickerView;
import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.widget.comment.listener.SmileLevelListener;
import brarolin.dz.business.common.ui.widget.comment.widget.SmileAnimatorView;

/**
 * 评论页面点击表情动画showView
 */
public class CommentAnimatorView extends BasePickerView {

    private ImageView ivClose;
    private LinearLayout llCommentAnimatorTitle;
    private SmileAnimatorView viewSmileAnimator;
    private TextView tvCommentAnimatorMessage;

    /**
     * Stays null until setOnClickSmaileLevelListen is called, and any level tapped before then is
     * dropped.
     */
    private SmileLevelListener smileLevelListener;

    public CommentAnimatorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_comment_animator, container);
        initViews();
    }

    private void initViews() {
        ivClose = (ImageView) findView(R.id.iv_close);
        llCommentAnimatorTitle = (LinearLayout) findView(R.id.ll_comment_animator_title);
        viewSmileAnimator = (SmileAnimatorView) findView(R.id.view_smile_animator);
        tvCommentAnimatorMessage = (TextView) findView(R.id.tv_comment_animator_message);

        setListeners();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void setListeners() {
        ivClose.setOnClickListener(view -> onCloseClick(view));
        // The selector's level is passed through as is, without range checks.
        viewSmileAnimator.setOnClickSmaileLevelListen(level -> onSmileLevelClick(level));
    }

    private void onSmileLevelClick(int level) {
        if (smileLevelListener != null) {
            smileLevelListener.clickSmaileLevel(level);
        }
    }

    public void setTitleVisible(boolean isVisible) {
        // GONE also removes the title's space, so the content below it moves up.
        llCommentAnimatorTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * true picks the reward message with the color_FF500C colour, and false picks the request to
     * rate with the color_5E5E5E colour.
     */
    public void setResultText(boolean isFive) {
        if (isFive) {
            tvCommentAnimatorMessage.setText("完成评价领红包");
            tvCommentAnimatorMessage.setTextColor(ResourceUtils.getColorById(R.color.color_FF500C));
        } else {
            tvCommentAnimatorMessage.setText("请评价,让司机做的更好");
            tvCommentAnimatorMessage.setTextColor(ResourceUtils.getColorById(R.color.color_5E5E5E));
        }
    }

    public void setOnClickSmaileLevelListen(SmileLevelListener smileLevelListener) {
        this.smileLevelListener = smileLevelListener;
    }
}
