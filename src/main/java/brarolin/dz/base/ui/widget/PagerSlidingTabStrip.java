package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tab row for a ViewPager: one title per page, an indicator under the current tab and an underline. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    private int indicatorColor = Color.parseColor("#FF666666");
    private int underlineColor = Color.parseColor("#1A000000");
    private int dividerColor = Color.parseColor("#1A000000");
    private int indicatorHeight = dp(3);
    private int underlineHeight = dp(1);
    private int tabPadding = dp(12);
    private int textSize = 14;
    private int textColor = Color.parseColor("#FF666666");
    private int selectedTextColor = Color.parseColor("#FF222222");
    private boolean fadeEnabled;
    private float zoomMax;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
            }
        });
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            float scale = selected && fadeEnabled ? 1 + zoomMax : 1;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        if (tabsContainer.getChildCount() == 0) return;
        paint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft(), right = current.getRight();
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    public void setTabPaddingLeftRight(int paddingDp) {
        tabPadding = dp(paddingDp);
        updateTabStyles();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int heightDp) {
        underlineHeight = dp(heightDp);
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightDp) {
        indicatorHeight = dp(heightDp);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextSize(int textSizeSp) {
        textSize = textSizeSp;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        updateTabStyles();
    }

    public void setZoomMax(float zoomMax) {
        this.zoomMax = zoomMax;
        updateTabStyles();
    }
}
