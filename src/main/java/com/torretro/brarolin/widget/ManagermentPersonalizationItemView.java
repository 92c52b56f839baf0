/*
 * A clickable row with a title, a subtitle and a check icon that toggles a selected state. Tapping
 * the row flips the state, swaps the icon and reports the row's type code and new state to the
 * optional listener. setIsChoosed changes the state and icon without notifying the listener.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class ManagermentPersonalizationItemView extends LinearLayout {
    private TextView titleView;
    private TextView subTitleView;
    private ImageView iconView;
    private SwitchChangeListener listener;
    /**
     * type defaults to 1 and choosed to true. The icon shows whatever the layout sets until
     * setIsChoosed is called, so callers should call it to keep the icon and the state in step.
     */
    int type = 1;
    boolean choosed = true;

    public interface SwitchChangeListener {
        void onChange(int type, boolean choosed);
    }


    public ManagermentPersonalizationItemView(Context context) {
        this(context, null);
    }

    public ManagermentPersonalizationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManagermentPersonalizationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_managerment_personalization, this);
        titleView = (TextView) findViewById(R.id.tv_managerment_title);
        subTitleView = (TextView) findViewById(R.id.tv_managerment_sub_title);
        iconView = (ImageView) findViewById(R.id.iv_managerment );
        setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        // The state is updated before the listener runs, so onChange gets the new value: true
        // becomes false, and onChange(type, false) is called.
        setIsChoosed(!choosed);
        if (listener != null) {
            listener.onChange(type, choosed);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }


    /**
     * Because it does not notify the listener, this is the call for restoring saved state without
     * triggering onChange.
     */
    public void setIsChoosed(boolean isChoosed) {
        choosed = isChoosed;
        iconView.setImageResource(isChoosed ? R.mipmap.new_choosed: R.mipmap.new_unchoosed);
    }

    public void setOnSwitchChangeListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setType(int type){
        this.type = type;
    }
}
