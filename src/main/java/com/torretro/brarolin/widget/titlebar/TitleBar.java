/*
 * Compound view that inflates a title-bar layout into itself and keeps references to its back
 * icon, left title, title container, and left and right containers. Every constructor runs
 * initView, so these references exist before any setter is called. Callers attach a back-click
 * listener once and can swap a single custom view into the right container.
 */
package com.torretro.brarolin.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class TitleBar extends FrameLayout {

    private RelativeLayout titleContainer;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private TextView leftTitleView;
    private ImageView backImageView;
    private OnClickListener backListener;

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as the parent attaches the inflated views directly as children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);

        backImageView= (ImageView) findViewById(R.id.iv_titlebar_back);
        titleContainer= (RelativeLayout) findViewById(R.id.rl_title_container);
        leftContainer= (FrameLayout) findViewById(R.id.fl_left_container);
        rightContainer= (FrameLayout) findViewById(R.id.fl_right_container);
        leftTitleView= (TextView) findViewById(R.id.tv_left_title);
    }

    /**
     * 设置返回按钮监听器
     */
    public void setBackListener(OnClickListener listener){
        // Only the first non-null listener is kept, and later calls are ignored. A null argument
        // leaves the slot open for the next call.
        if(backListener==null){
            backListener=listener;
            backImageView.setOnClickListener(backListener);
        }
    }


    /**
     * 设置左侧标题
     * @param title String
     */
    public void setLeftTitle(String title){
        leftTitleView.setText(title);
    }

    /**
     * 设置左侧标题
     * @param title int
     */
    public void setLeftTitle(int title){
        // Looks up the text from a string resource id. An id that does not exist makes
        // getResources throw.
        leftTitleView.setText(getResources().getText(title));
    }

    /**
     * 替换右侧容器中的View
     */
    public void replaceRightContainerChild(View view){
        // Clears the container first so it holds exactly one custom child, then shows it if it was
        // GONE. An INVISIBLE container stays hidden.
        rightContainer.removeAllViews();
        rightContainer.addView(view);
        if(rightContainer.getVisibility()==GONE){
            rightContainer.setVisibility(VISIBLE);
        }
    }


    /**
     * 获取左侧标题TextView(如需修改文字或文字颜色)
     * @return TextView
     */
    public TextView getTitleView() {
        return leftTitleView;
    }

    /**
     * 获取titleBar的容器
     * @return RelativeLayout
     */
    public RelativeLayout getTitleContainer() {
        return titleContainer;
    }

    /**
     * 获取左侧容器
     * @return FrameLayout
     */
    public FrameLayout getLeftContainer() {
        return leftContainer;
    }

    /**
     * 获取右侧容器
     * @return FrameLayout
     */
    public FrameLayout getRightContainer() {
        return rightContainer;
    }
}
