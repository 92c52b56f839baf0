/*
 * A RelativeLayout title bar with a left container holding an icon, a centered title, and a right
 * container holding text, inflated in the constructor. Callers set the content and click listeners
 * of each side through the public setters. The custom-view setters replace a container's children
 * outright.
 */
package brarolin.dz.business.common.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.business.R;

/**
 * 标题栏组件
 */
public class EPTitleBar extends RelativeLayout {
    private ImageView leftIcon;
    private TextView titleText;
    private TextView rightText;
    /**
     * Click targets for each side; listeners attach to these containers, not to the icon or text
     * inside.
     */
    private RelativeLayout leftContainer,rightContainer;

    public EPTitleBar(Context context) {
        this(context, null);
    }

    public EPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot true makes the inflated views children of this bar, so the findViewById
        // calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this, true);
        leftContainer = findViewById(R.id.rl_left);
        leftIcon = findViewById(R.id.iv_Left);
        titleText = findViewById(R.id.tv_head_center_title);
        rightContainer = findViewById(R.id.rl_right);
        rightText = findViewById(R.id.tv_right);
    }

    /**
     * 设置左边的图标
     *
     * @param leftImageId 图标的资源ID
     */
    public void setLeftImageRes(int leftImageId) {
        leftIcon.setImageResource(leftImageId);
    }

    /**
     * 用自定义view替换左边的内容
     *
     * @param view 自定义view
     */
    public void setCustomeLeftView(View view) {
        // Removes every child, including the default icon, so setLeftImageRes afterwards changes a
        // view no longer in the bar.
        leftContainer.removeAllViews();
        leftContainer.addView(view);
    }

    /**
     * 左边的按钮监听
     */
    public void setLeftListener(OnClickListener l) {
        // Set on the container, so it stays in place after setCustomeLeftView swaps the contents.
        leftContainer.setOnClickListener(l);
    }

    /**
     * 标题
     */
    public void setCenterTitle(String title) {
        titleText.setText(title);
        // Also forces the title visible, whatever its visibility in the layout.
        titleText.setVisibility(VISIBLE);
    }

    /**
     * 右边的文字
     */
    public void setRightTextContent(String content) {
        rightText.setText(content);
    }

    /**
     * 右边的文字
     *
     * @param content 文字内容
     * @param color   文字颜色的资源ID
     */
    public void setRightTextWithColor(String content, int color) {
        rightText.setText(content);
        // color must be a color resource ID, since it is resolved through ContextCompat.getColor
        // with the bar's context.
        rightText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * 用自定义view替换右边的内容
     *
     * @param view 自定义view
     */
    public void setCustomeRightView(View view) {
        // Removes rightText along with any other child; the right text setters afterwards change
        // the removed view.
        rightContainer.removeAllViews();
        rightContainer.addView(view);
    }
    /**
     * 右边的按钮监听
     */
    public void setRightListener(OnClickListener l) {
        // Set on the container, so it covers a custom right view as well.
        rightContainer.setOnClickListener(l);
    }

}
