/*
 * Shows a finished real-name record as read-only text. The constructor inflates the layout and
 * looks up three text views, and setRealNameConfig copies the name, ID card number and phone from
 * a detail bean into them.
 */
package com.torretro.brarolin.module.realname.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.RealNameDetailBean;

public class RealNameInfoView extends LinearLayout {
    private TextView nameView;
    private TextView phoneView;
    private TextView cardIdView;
    private OnRealNameInfoClickListener listener;

    public RealNameInfoView(Context context) {
        this(context, null);
    }

    public RealNameInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealNameInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this LinearLayout, so the findViewById calls below
        // search its children.
        LayoutInflater.from(context).inflate(R.layout.view_real_name_info, this, true);
        nameView = (TextView) findViewById(R.id.tv_real_name_info_name);
        phoneView = (TextView) findViewById(R.id.tv_real_name_info_phone);
        cardIdView = (TextView) findViewById(R.id.tv_real_name_info_cardid);
        findViewById(R.id.bt_real_name_info_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Expects a non-null bean, since a null argument throws NullPointerException at the first
     * getter. The values are shown exactly as the bean returns them, with no masking or checks.
     */
    public void setRealNameConfig(RealNameDetailBean detailBean) {
        nameView.setText(detailBean.getName());
        cardIdView.setText(detailBean.getIdCardNo());
        phoneView.setText(detailBean.getPhone());
    }

    public void setOnRealNameClickListener(OnRealNameInfoClickListener listener) {
        this.listener = listener;
    }

    public interface OnRealNameInfoClickListener {
    }

}
