package brarolin.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import brarolin.dz.base.ui.widget.titlebar.DefaultTitleBar;

/** The core title bar: the default title bar under the names the core activities call. */
public class TitleBar extends DefaultTitleBar {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getBackImgView() {
        return getBackView();
    }

    public View getRightTextButton() {
        return getRightTitleView();
    }

    public void setRightTextButtonText(String text) {
        setRightTitle(text);
    }

    public void setTextButtonListener(View.OnClickListener listener) {
        setRightListener(listener);
    }

    public void setBackImg(int resId) {
        setBackImage(resId);
    }

    public void replaceRightContainerChild(View view) {
        setCustomerRightView(view);
    }

    public void release() {
        setBackListener(null);
        setRightListener(null);
    }
}
