package brarolin.dz.base.ui.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import brarolin.dz.base.ui.widget.pickerview.adapter.WheelAdapter;
import brarolin.dz.base.ui.widget.pickerview.listener.OnItemSelectedListener;

/** A wheel that shows its adapter's items around the current one; dragging moves the selection. */
public class WheelView extends View {
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private int itemsVisible = 7;
    private boolean cyclic;
    private float offsetY;
    private float lastY;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.parseColor("#2A2A2A"));
        outerPaint.setColor(Color.parseColor("#A8A8A8"));
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offsetY = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offsetY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setItemsVisible(int visibleCount) {
        this.itemsVisible = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * itemsVisible);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float h = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, linePaint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, linePaint);
        if (count == 0) return;
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Object item = adapter.getItem(index);
            float y = center + i * h - offsetY;
            Paint paint = i == 0 ? centerPaint : outerPaint;
            canvas.drawText(item == null ? "" : item.toString(), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetY += lastY - event.getY();
                lastY = event.getY();
                float h = itemHeight();
                while (offsetY > h / 2 && (cyclic || currentItem < count - 1)) {
                    offsetY -= h;
                    currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
                }
                while (offsetY < -h / 2 && (cyclic || currentItem > 0)) {
                    offsetY += h;
                    currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offsetY = 0;
                invalidate();
                if (onItemSelectedListener != null && count > 0) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
