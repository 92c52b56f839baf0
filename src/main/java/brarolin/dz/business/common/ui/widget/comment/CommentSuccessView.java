/*
 * Displays a submitted rating from a CommentOptions: a title and smile for the rating, the tag
 * text, an extra description, and an image, when remark is set, that acts as the share button.
 * setBuilder stores the options and runs bindGrade and then bindDetails, so the options must be
 * non-null before anything is shown. shareReady gates the share click and only becomes true after
 * the image has downloaded and been set, so earlier taps do nothing. Closing goes through dismiss,
 * which CommentSuccessDialog overrides to close its Dialog.
 */
package brarolin.dz.business.common.ui.widget.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.listener.SafeClickListener;
import brarolin.dz.base.ui.widget.picker.BasePickerView;
import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.widget.comment.model.CommentOptions;
import brarolin.dz.business.common.ui.widget.comment.listener.CommentShareListener;
import brarolin.dz.business.common.ui.widget.comment.widget.SmileRatingSuccessView;

import java.io.File;

/**
 * 评论页面-评论结果弹窗
 */
public class CommentSuccessView extends BasePickerView {

    private ImageView closeIcon;
    private TextView titleView;
    private SmileRatingSuccessView ratingView;
    private TextView tagView;
    private TextView describeView;
    private ImageView shareIcon;

    /**
     * True only after the remark image has been downloaded and set on shareIcon; the share click
     * checks it.
     */
    private boolean shareReady = false;
    private CommentOptions gradeInfo;

    private CommentShareListener shareListener;

    public CommentSuccessView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_comment_success, container);
        initViews();
    }

    public void setOnClickCommentShareListen(CommentShareListener shareSuccessListen) {
        this.shareListener = shareSuccessListen;
    }

    /**
     * Binding happens at once, so the views show these options as soon as this call returns.
     */
    public void setBuilder(CommentOptions gradeInfo) {
        this.gradeInfo = gradeInfo;
        bindGrade();
    }

    private void initViews() {
        closeIcon = (ImageView) findView(R.id.iv_close);
        titleView = (TextView) findView(R.id.tv_comment_success_title);
        ratingView = (SmileRatingSuccessView) findView(R.id.view_success_smile);
        tagView = (TextView) findView(R.id.tv_comment_success_tag);
        describeView = (TextView) findView(R.id.tv_comment_success_describe);
        shareIcon = (ImageView) findView(R.id.iv_comment_success_share);

        setListeners();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void setListeners() {
        closeIcon.setOnClickListener(view -> onCloseClick(view));
        shareIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick() {
                // Taps are ignored until the image is ready, and also when no share listener is
                // registered.
                if (shareReady) {
                    if (shareListener != null) {
                        shareListener.clickCommentShare();
                    }
                }
            }

            @Override
            protected void onFastClick() { }
        });
    }

    private void bindGrade() {

        // Ratings 0 to 5 each set a title and smile. Any other value leaves both as they were, but
        // bindDetails still runs.
        switch (gradeInfo.rating) {
            case 0:
                titleView.setText("“订单暂无评分”");
                ratingView.setSmileRating(0);
                break;
            case 1:
                titleView.setText("“非常失望”");
                ratingView.setSmileRating(1);
                break;
            case 2:
                titleView.setText("“不太满意”");
                ratingView.setSmileRating(2);
                break;
            case 3:
                titleView.setText("“一般，仍需改善”");
                ratingView.setSmileRating(3);
                break;
            case 4:
                titleView.setText("“比较满意”");
                ratingView.setSmileRating(4);
                break;
            case 5:
                titleView.setText("“超级满意”");
                ratingView.setSmileRating(5);
                break;
        }
        bindDetails();
    }

    private void bindDetails() {

        // Rating 0 hides the tag and description but keeps their space (INVISIBLE), hides the
        // share icon, and returns before the remaining details are bound.
        if (gradeInfo.rating == 0) {
            tagView.setVisibility(View.INVISIBLE);
            describeView.setVisibility(View.INVISIBLE);
            shareIcon.setVisibility(View.GONE);
            return;
        }

        // Empty content or extra removes its view entirely (GONE), unlike the rating-0 case.
        if (!TextUtils.isEmpty(gradeInfo.content)) {
            tagView.setText(gradeInfo.content);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(gradeInfo.extra)) {
            describeView.setText(gradeInfo.extra);
            describeView.setVisibility(View.VISIBLE);
        } else {
            describeView.setVisibility(View.GONE);
        }

        // remark is used as the image source for the share icon.
        if (!TextUtils.isEmpty(gradeInfo.remark)) {
            // Glide is given the application context, so the download is tied to the app's
            // lifecycle, not this view's.
            com.bumptech.glide.Glide.with(AppContextHolder.getAppContext())
                    .load(gradeInfo.remark)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> transition) {
                            // The downloaded file is decoded into a bitmap and wrapped in a
                            // drawable with a 16-pixel corner radius.
                            Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                            roundedBitmapDrawable.setCornerRadius(16f);
                            // The icon becomes visible and clickable only at this point, together
                            // with shareReady.
                            shareIcon.setVisibility(View.VISIBLE);
                            shareIcon.setImageDrawable(roundedBitmapDrawable);
                            shareReady = true;
                        }
                    });
        } else {
            // No remark means no share icon, and shareReady is cleared.
            shareIcon.setVisibility(View.GONE);
            shareReady = false;
        }
    }
}
