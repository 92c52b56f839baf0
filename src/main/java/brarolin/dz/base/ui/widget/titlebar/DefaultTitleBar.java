/*
 * Inflates the shared title bar layout into this FrameLayout and carries out each TitleBar call by
 * changing the visibility, text, listener or image of child views that are looked up once at
 * construction. Click listeners go straight onto the back container and the right text button, so
 * the caller's listener is the click handler. The right side has two parts that can be shown or
 * hidden separately: a container for a custom view and a text button. Empty or null titles hide
 * their views instead of showing blank text.
 */
package brarolin.dz.base.ui.widget.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.TitleBar;
import brarolin.dz.base.util.ColorUtil;

/**
 * 默认标题栏样式
 */

public class DefaultTitleBar extends FrameLayout implements TitleBar {

    /**
     * Layout control variables
     **/
    private FrameLayout rightContainer;
    /**
     * Clickable area around the back icon. The back listener is attached here rather than on
     * backView, so a tap anywhere in this area counts as a back tap.
     */
    private RelativeLayout backContainer;
    /**
     * Wrapper around rightTitleView. Its visibility, not the text view's, decides whether the
     * right text shows, and it is the view that receives the right listener.
     */
    private RelativeLayout rightTextButton;
    private ImageView backView;
    private TextView leftTitleView;
    private TextView rightTitleView;


    /**
     * Every constructor ends in initView, so the view fields are set before any TitleBar method
     * can run. The AttributeSet forms let this bar be declared in XML.
     */
    public DefaultTitleBar(Context context) {
        super(context);
        initView(context);
    }


    public DefaultTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true adds the inflated layout as children of this view, so the findViewById
        // calls below search it. This must run first, or those lookups find nothing.
        LayoutInflater.from(context).inflate(R.layout.layout_core_titlebar, this, true);

        backContainer = (RelativeLayout) findViewById(R.id.rl_head_left);
        backView = (ImageView) findViewById(R.id.btn_Left);
        rightContainer = (FrameLayout) findViewById(R.id.fl_right_container);
        leftTitleView = (TextView) findViewById(R.id.tv_head_title);
        rightTitleView = (TextView) findViewById(R.id.tv_head_text_button);
        rightTextButton = (RelativeLayout) findViewById(R.id.rl_head_text_button);
    }

    /**
     * 设置标题栏的背景颜色
     */
    @Override
    public void setTitleBarBackgroundColor(int color) {
        // Colors this whole FrameLayout behind the inflated layout. The int is applied as is, with
        // no ColorUtil lookup.
        setBackgroundColor(color);
    }

    /**
     * 设置标题栏的显示
     */
    @Override
    public void setTitleBarVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so the bar gives up its height in the parent.
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setBackListener(View.OnClickListener clickListener) {
        backContainer.setOnClickListener(clickListener);
    }

    @Override
    public void setLeftTitle(String name) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title. For example,
        // setLeftTitle("") hides the view but leaves the old text in it.
        if (!TextUtils.isEmpty(name)) {
            leftTitleView.setVisibility(VISIBLE);
            leftTitleView.setText(name);
        } else {
            leftTitleView.setVisibility(GONE);
        }

    }

    @Override
    public void setRightListener(View.OnClickListener clickListener) {
        rightTextButton.setOnClickListener(clickListener);
    }

    @Override
    public void goBack() {

    }


    @Override
    public void setBackVisibility(boolean isVisible) {
        backView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setLeftTitleColor(int color) {
        // The int passes through ColorUtil.getColor with this view's context before use, unlike
        // setTitleBarBackgroundColor.
        leftTitleView.setTextColor(ColorUtil.getColor(getContext(), color));
    }

    @Override
    public void setCenterTitle(String string) {

    }

    @Override
    public void setCenterTitleColor(int color) {

    }

    @Override
    public void setRightTitle(String string) {
        // Toggles the wrapper rightTextButton, not rightTitleView itself, so an empty string also
        // removes the clickable area. The custom-view container is not touched.
        if (!TextUtils.isEmpty(string)) {
            rightTextButton.setVisibility(VISIBLE);
            rightTitleView.setText(string);
        } else {
            rightTextButton.setVisibility(GONE);
        }
    }

    @Override
    public void setRightVisibility(boolean isVisible) {
        // Toggles both right-side parts together. setRightHeadVisibility and
        // setRightViewVisibility each toggle just one of them.
        rightContainer.setVisibility(isVisible ? VISIBLE : GONE);
        rightTextButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setRightHeadVisibility(boolean isVisible) {
        rightTextButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setRightViewVisibility(boolean isVisible) {
        rightContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setBackImage(int res) {
        // Setting an image also shows the icon, which undoes an earlier setBackVisibility(false).
        backView.setVisibility(VISIBLE);
        backView.setImageResource(res);
    }

    @Override
    public ImageView getBackView() {
        return backView;
    }

    @Override
    public TextView getLeftTitleView() {
        return leftTitleView;
    }

    @Override
    public View getRightTitleView() {
        // Returns the inner TextView, not the wrapper that holds the right listener.
        return rightTitleView;
    }

    @Override
    public void setCustomerRightView(View view) {
        // Replaces any earlier custom view, so the container holds one child at a time. The
        // container is shown if it was GONE, while the right text button keeps its own visibility.
        rightContainer.removeAllViews();
        rightContainer.addView(view);
        if (rightContainer.getVisibility() == GONE) {
            rightContainer.setVisibility(VISIBLE);
        }
    }

}
