package brarolin.dz.business.common.ui.widget.comment.listener;

/**
 * SmileAnimatorView passes only 1 to 5, one level per smile image.
 */
public interface SmileLevelListener {
    /**
     * 点击笑脸等级时回调，等级为 1～5。
     *
     * @param level 点击的等级
     */
    void clickSmaileLevel(int level);
}
