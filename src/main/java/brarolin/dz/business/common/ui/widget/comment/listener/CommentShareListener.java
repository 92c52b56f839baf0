/*
 * Declares the callback a comment widget uses to report a share tap.
 */
package brarolin.dz.business.common.ui.widget.comment.listener;

public interface CommentShareListener {
    /**
     * 分享
     */
    void clickCommentShare();
}
