/*
 * Row view combining an icon, a title with hint, a secondary hint, a recommend label and a content
 * layout. The constructor first copies attributes from the SettingItemView styleable into
 * protected fields. It then inflates the layout, and bindViews finds the child views and applies
 * the icon, title, hint, size and bold flag to them. After construction, the public setters change
 * the bound views directly, and the getters hand out the title and secondary-hint TextViews for
 * further styling by callers.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

import brarolin.dz.base.util.DeviceUtils;

public class ItemBoardView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView secondHintView;
    private LinearLayout contentLayout;
    private TextView recommendView;

    /**
     * Attribute values captured in the constructor and applied once by bindViews; later setter
     * calls change the views but not these fields.
     */
    protected Drawable iconDrawable;
    protected String title, titleHint;
    protected float iconWidth;
    protected int titleSize;
    protected String imageUrl;
    protected String rightText;
    protected int arrowVisibility;
    protected int dotVisibility;
    protected boolean titleBold;

    public ItemBoardView(Context context) {
        this(context, null);
    }

    public ItemBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.SettingItemView, 0, 0
        );
        // Reading attributes is guarded by this null check; the layout is inflated whether or not
        // any attributes were read.
        if (typedArray != null) {
            iconDrawable = typedArray.getDrawable(R.styleable.SettingItemView_iconSrc);
            iconWidth = typedArray.getDimension(R.styleable.SettingItemView_iconWidth, 0);
            title = typedArray.getString(R.styleable.SettingItemView_titleText);
            titleHint = typedArray.getString(R.styleable.SettingItemView_titleTextHint);
            // The default title size is 18sp converted to pixels with the current display metrics;
            // for example, at a scaled density of 3 it becomes 54px.
            titleSize = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_titleTextSize,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
            imageUrl = typedArray.getString(R.styleable.SettingItemView_imageUrl);
            rightText = typedArray.getString(R.styleable.SettingItemView_rightText);
            arrowVisibility = typedArray.getInteger(R.styleable.SettingItemView_arrowVisibility, 0);
            // When the attribute is missing, the dot defaults to INVISIBLE rather than 0.
            dotVisibility = typedArray.getInteger(R.styleable.SettingItemView_dotVisibility, INVISIBLE);
            titleBold = typedArray.getBoolean(R.styleable.SettingItemView_titleBold, false);
            // The array is recycled before inflation because every value has already been copied
            // into fields.
            typedArray.recycle();
        }
        inflateLayout(context);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_itemboard, this, true);
        // bindViews runs right after inflation because the setters it calls use the views it has
        // just looked up.
        bindViews();
    }

    private void bindViews() {
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        secondHintView = findViewById(R.id.tv_second_hint);
        recommendView = findViewById(R.id.tv_recommend);
        contentLayout = findViewById(R.id.ll_item_board);

        setImageIcon(iconDrawable);
        setTitle(title);
        setTitleHint(titleHint);
        setTitleSize(titleSize);
        setTitleBold(titleBold);
    }

    private void setTitleBold(boolean titleBold) {
        // Fake bold thickens the glyphs through the paint, so the title looks bold without
        // changing its typeface.
        titleView.getPaint().setFakeBoldText(titleBold);
    }

    private void setTitleSize(int titleSize) {
        // titleSize is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time as sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    private void setImageIcon(Drawable iconDrawable) {
        // A null drawable leaves whatever image the layout set on the icon view.
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String titleText) {
        titleView.setText(titleText);
    }

    public void setTitleHint(String titleHint) {
        // The hint appears only while the title text is empty.
        titleView.setHint(titleHint);
    }

    public void setSecondHintVisible(boolean visible) {
        if (visible) {
            secondHintView.setVisibility(VISIBLE);
        } else {
            // GONE, rather than INVISIBLE, removes the hint from the layout so it takes up no
            // space.
            secondHintView.setVisibility(GONE);
        }
    }

    /**
     * The recommend label and the icon are always toggled in opposite directions, so showing one
     * hides the other.
     */
    public void setTvRecommendVisible(boolean visible) {
        if (visible) {
            recommendView.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
        } else {
            recommendView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置itemview最小高度
     */
    public void setItemMinHeight(int itemMinHeight) {
        // The value goes through DeviceUtils.dpToPx before it is applied, so callers pass dp
        // rather than pixels.
        contentLayout.setMinimumHeight(DeviceUtils.dpToPx(itemMinHeight));
    }

    public TextView getTvSecondHint() {
        return secondHintView;
    }
}
