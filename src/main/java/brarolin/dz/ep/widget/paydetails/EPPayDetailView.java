/*
 * Inflates the pay-detail layout into itself and keeps its content LinearLayout. The shorter
 * constructors pass a null AttributeSet and style 0 to the three-argument one, so inflation
 * happens once per instance.
 */
package brarolin.dz.ep.widget.paydetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import brarolin.dz.ep.R;

public class EPPayDetailView extends RelativeLayout {

    private LinearLayout contentLayout;

    public EPPayDetailView(Context context) {
        this(context, null);
    }

    public EPPayDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPPayDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_pay_detail, this, true);
        contentLayout = findViewById(R.id.ll_pay_detail_content);
    }

}
