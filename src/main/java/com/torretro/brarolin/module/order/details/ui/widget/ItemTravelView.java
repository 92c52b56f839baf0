/*
 * A compound row view that inflates view_item_travel into itself and shows a title, an icon, a
 * content text and a divider line. The title, icon, title size, title color and line visibility
 * come from the ItemTravelView styleable attributes, read once in the constructor and applied once
 * by refreshViews. After that, callers change only the title and content through the public
 * setters, and none of these setters writes back to the stored attribute fields.
 */
package com.torretro.brarolin.module.order.details.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.widget.units.DensityUtil;

public class ItemTravelView extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView;
    private TextView contentView;
    private View lineView;

    private String titleText;
    private int iconRes;
    private float titleTextSize;
    private int titleTextColor;
    private boolean hasTitleTextColor;
    private int lineVisibility;

    public ItemTravelView(Context context) {
        this(context, null);
    }

    public ItemTravelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTravelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemTravelView, 0, 0);
        if (ta != null) {
            titleText = ta.getString(R.styleable.ItemTravelView_titleText);
            // -1 marks icon or size as absent; refreshViews skips them when they hold -1, and skips
            // the color when the attribute is not set, leaving the layout's own values.
            iconRes = ta.getResourceId(R.styleable.ItemTravelView_iconSrc, -1);
            titleTextSize = ta.getDimension(R.styleable.ItemTravelView_titleTextTravelSize, -1);
            // The color cannot use -1 as an "absent" marker the way the icon and size do, because
            // -1 is the int for opaque white (0xFFFFFFFF), so hasValue is recorded separately.
            titleTextColor = ta.getColor(R.styleable.ItemTravelView_titleTextTravelColor, -1);
            hasTitleTextColor = ta.hasValue(R.styleable.ItemTravelView_titleTextTravelColor);
            // The integer goes straight to View.setVisibility, so the attribute must hold a View
            // visibility constant such as VISIBLE, INVISIBLE or GONE; without it the line is GONE.
            lineVisibility = ta.getInteger(R.styleable.ItemTravelView_lineVisibility, View.GONE);

            ta.recycle();
        }
        // initView must run after the attributes are read, because its refreshViews call applies
        // them.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_item_travel, this, true);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        lineView = findViewById(R.id.line);
        refreshViews();
    }

    private void refreshViews() {
        titleView.setText(titleText == null ? "" : titleText);
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        }
        if (titleTextSize != -1) {
            // getDimension returns pixels while setTextSize(float) takes sp, so the value is
            // converted back to sp first.
            titleView.setTextSize(DensityUtil.pxToSp(getResources(),titleTextSize));
        }
        if (hasTitleTextColor) {
            titleView.setTextColor(titleTextColor);
        }
        lineView.setVisibility(lineVisibility);
    }

    /**
     * A null title shows as an empty string, as refreshViews does for a missing attribute.
     */
    public void setTitleText(String text) {
        titleView.setText(text == null ? "" : text);
    }

    public void setContentText(SpannableString spannableString) {
        contentView.setText(spannableString == null ? "" : spannableString);
    }

    public void setContentText(String text) {
        contentView.setText(text == null ? "" : text);
    }
}
