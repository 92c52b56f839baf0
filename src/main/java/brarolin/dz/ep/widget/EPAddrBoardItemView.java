/*
 * Builds a compound address-board row. The constructor reads the icon, title text, hint, size and
 * bold flag from the EPAddrBoardItemView styleable attributes. It then inflates
 * ep_view_addr_board_item into this view and binds the child views, applying those values. Public
 * methods let callers change the title and hint, toggle the second hint, swap the icon for the
 * recommend label, and set a minimum height.
 */
package brarolin.dz.ep.widget;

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

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.ep.R;

public class EPAddrBoardItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView, secondHintView, recommendView;
    /**
     * Attribute values are held in fields because they are read before the child views exist and
     * applied later in bindViews.
     */
    protected Drawable iconDrawable;
    protected String titleText;
    protected String titleHint;
    protected int titleSize;
    protected boolean titleBold;
    private LinearLayout itemBoardLayout;

    public EPAddrBoardItemView(Context context) {
        this(context, null);
    }

    public EPAddrBoardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPAddrBoardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a null AttributeSet, as from the one-argument constructor, each read below returns
        // its default value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EPAddrBoardItemView, 0, 0);
        if (null != ta) {
            iconDrawable = ta.getDrawable(R.styleable.EPAddrBoardItemView_iconSrc);
            titleText = ta.getString(R.styleable.EPAddrBoardItemView_titleText);
            titleHint = ta.getString(R.styleable.EPAddrBoardItemView_titleTextHint);
            // The default size is 18sp converted to pixels for this display; at a density of 3
            // with default font scale it is 54px.
            titleSize = ta.getDimensionPixelSize(R.styleable.EPAddrBoardItemView_titleTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
            titleBold = ta.getBoolean(R.styleable.EPAddrBoardItemView_titleBold, false);
            ta.recycle();
        }
        // Because inflateView is protected and called here, an override of it runs before any
        // subclass field initializers or constructor body.
        this.inflateView(context);
    }

    protected void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ep_view_addr_board_item, this, true);
        bindViews();
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        secondHintView = (TextView) findViewById(R.id.tv_second_hint);
        recommendView = (TextView) findViewById(R.id.tv_recommend);
        itemBoardLayout = (LinearLayout) findViewById(R.id.ll_item_board);
        setImageIcon(iconDrawable);
        setTitle(titleText);
        setTitleHint(titleHint);
        setTitleSize(titleSize);
        setTitleBold(titleBold);
    }

    private void setTitleSize(int titleSize) {
        // The stored size is already in pixels, so the PX unit keeps it from being scaled a second
        // time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    private void setImageIcon(Drawable imageIcon) {
        // A null icon leaves whatever drawable the inflated layout gives the icon view.
        if (null != imageIcon) {
            iconView.setImageDrawable(imageIcon);
        }
    }

    private void setTitleBold(boolean titleBold) {
        // Fake bold thickens glyphs through the paint instead of switching to a bold typeface.
        titleView.getPaint().setFakeBoldText(titleBold);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String titleText) {
        titleView.setText(titleText);
    }

    public void setTitleHint(String contentHint) {
        titleView.setHint(contentHint);
    }

    public void setSecondHintVisible(boolean isVisible) {
        if (isVisible) {
            secondHintView.setVisibility(VISIBLE);
        } else {
            secondHintView.setVisibility(GONE);
        }
    }

    /**
     * The recommend label and the icon are kept mutually exclusive: showing one always hides the
     * other.
     */
    public void setTvRecommendVisible(boolean isVisible) {
        if (isVisible) {
            recommendView.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
        } else {
            recommendView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
        }
    }

    public void setItemMinHeight(int height) {
        // The given height is passed through DeviceUtils.dpToPx before being set as the board
        // layout's minimum height.
        itemBoardLayout.setMinimumHeight(DeviceUtils.dpToPx(height));
    }

    public TextView getTvSecondHint() {
        return secondHintView;
    }
}
