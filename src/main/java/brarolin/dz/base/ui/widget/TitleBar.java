/*
 * Declares what a title bar must offer: showing or hiding the bar and its back, right and
 * right-head parts, setting texts, colors, the back image and click listeners for the left, center
 * and right parts, swapping in a custom right view, and handing out some child views.
 */
package brarolin.dz.base.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface TitleBar {

    void setTitleBarVisibility(boolean visibility);

    void setTitleBarBackgroundColor(int bgColor);

    void setLeftTitle(String leftTitle);

    void setLeftTitleColor(int leftTitleColor);

    void setBackVisibility(boolean visibility);

    void setBackListener(View.OnClickListener backListener);

    void setBackImage(int backImageId);

    void setCenterTitle(String centerTitle);

    void setCenterTitleColor(int centerTitleColor);

    void setRightVisibility(boolean visibility);

    void setRightListener(View.OnClickListener rightListener);

    void setRightViewVisibility(boolean visibility);

    void setRightTitle(String rightTitle);

    void setRightHeadVisibility(boolean visibility);

    View getRightTitleView();

    void setCustomerRightView(View rightView);

    TextView getLeftTitleView();

    ImageView getBackView();

    void goBack();
}
