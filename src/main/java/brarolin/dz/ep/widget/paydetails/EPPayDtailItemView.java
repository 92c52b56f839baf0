/*
 * A one-row view with a left text and a right text: the constructor inflates the item layout into
 * itself and keeps both TextViews, which setLeft and setRight then fill.
 */
package brarolin.dz.ep.widget.paydetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

public class EPPayDtailItemView extends RelativeLayout {

    private TextView leftView;
    private TextView rightView;

    public EPPayDtailItemView(Context context) {
        this(context, null);
    }

    public EPPayDtailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the lookups that setLeft and setRight depend on run
     * before either can be called.
     */
    public EPPayDtailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_pay_detail_item, this, true);
        leftView = findViewById(R.id.tv_view_sprot_left);
        rightView = findViewById(R.id.tv_view_sprot_right);
    }

    /**
     * 设置左侧文字
     */
    public void setLeft(String text){
        leftView.setText(text);
    }

    /**
     * 设置右侧文字
     */
    public void setRight(String text){
        rightView.setText(text);
    }
}
