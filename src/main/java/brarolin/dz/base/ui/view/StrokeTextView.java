/*
 * Draws its text with a thick white outline by painting a second TextView, built from the same XML
 * attributes, underneath itself. The copy mirrors this view's layout params, measure specs, bounds
 * and gravity. Its text is refreshed in onMeasure whenever it differs, followed by a posted
 * redraw.
 */
package brarolin.dz.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 带边框数字
 */

public class StrokeTextView extends TextView{
    private TextView overlay = null;
    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlay = new TextView(context, attrs, defStyleAttr);
    }

    public StrokeTextView(Context context) {
        this(context,null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        overlay.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence t = overlay.getText();
        if (t == null || !t.equals(getText())) {
            overlay.setText(getText());
            postInvalidate();
        }
        overlay.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        overlay.layout(l, t, r, b);
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Order matters: the copy, stroked 8 px wide in white with FILL_AND_STROKE, is drawn first.
     * super.onDraw then paints the normal text over its centre, leaving a white rim about 4 px
     * wide around each glyph.
     */
    protected void onDraw(Canvas canvas) {
        configureOverlay();
        overlay.draw(canvas);
        super.onDraw(canvas);
    }

    private void configureOverlay() {
        TextPaint paint = overlay.getPaint();
        paint.setStrokeWidth(8);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        overlay.setTextColor(Color.parseColor("#FFFFFF"));
        overlay.setGravity(getGravity());
    }
}
