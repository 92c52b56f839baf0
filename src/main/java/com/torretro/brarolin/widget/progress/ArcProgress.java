/*
 * Draws a circular gauge. A background arc of arcAngle degrees is centred on the top of the view,
 * and a second arc over it sweeps progress/max of that angle. The progress number is centred with
 * an optional suffix, an optional label sits below it, and optional bottom text sits inside the
 * gap at the bottom. Styled attributes are read once in the constructor; most setters store a
 * value and call invalidate, which is overridden to rebuild both paints before redrawing.
 * onMeasure sizes the arc rectangle and the gap height that onDraw uses to place the bottom text.
 */
package com.torretro.brarolin.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torretro.brarolin.R;

public class ArcProgress extends View {

    private final int whiteColor = Color.WHITE;
    private final int defaultFinishedColor = Color.parseColor("#373737");
    private final int defaultTextColor = Color.parseColor("#373737");
    private final int defaultLabelColor = Color.parseColor("#373737");
    private final int defaultBottomTextColor = Color.parseColor("#8c8c8c");
    private final int defaultMax = 100;
    /**
     * With 288 degrees the gap at the bottom is 72 degrees wide.
     */
    private final float defaultArcAngle = 288;
    /**
     * Field initializers can call getResources() because they run after the View superclass
     * constructor has returned.
     */
    private final float defaultLabelTextSize = DensityUtil.sp2px(getResources(), 10);
    private float defaultTextSize = DensityUtil.sp2px(getResources(), 20);
    private final int minimumSize = (int) DensityUtil.dp2px(getResources(), 100);
    {
        // Instance initializers run in textual order, so this replaces the 20sp value above and
        // 30sp becomes the fallback text size.
        defaultTextSize = DensityUtil.sp2px(getResources(), 30);
    }
    private final float defaultSuffixTextSize = DensityUtil.sp2px(getResources(), 10);
    private final float defaultSuffixPadding = DensityUtil.dp2px(getResources(), 10);
    private final float defaultBottomTextSize = DensityUtil.sp2px(getResources(), 12);
    private final float defaultStrokeWidth = DensityUtil.dp2px(getResources(), 4);
    private final float defaultLabelPadding = DensityUtil.dp2px(getResources(), 10);
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private float arcAngle;
    private String labelText;
    private String bottomText;
    private float labelTextSize;
    private float bottomTextSize;
    private float strokeWidth;
    private int max;
    private int progress = 0;
    private float textSize;
    private int textColor;
    private int labelTextColor;
    private int bottomTextColor;
    private float suffixTextSize;
    /**
     * Replaced in applyAttributes by the styled value, which may be null; onDraw skips a null or
     * empty suffix.
     */
    private String suffixText = "%";
    private float suffixTextPadding;

    private float labelTextPadding;

    /**
     * Height of the bottom gap above the lowest point of the circle, set in onMeasure or on demand
     * in onDraw.
     */
    private float bottomPadding;

    protected Paint textPaint;
    private Paint arcPaint;
    private RectF arcRect = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyleAttr, 0);
        applyAttributes(attributes);
        attributes.recycle();
        // setProgress inside applyAttributes already calls invalidate and so initPaints, but
        // before the stroke width is read; this call rebuilds the paints with every attribute in
        // place.
        initPaints();
    }

    /**
     * Reads values by index into the ArcProgress styleable array, each with a fallback when
     * absent. Max is set before progress so setProgress can compare against it.
     */
    protected void applyAttributes(TypedArray attributes) {
        labelTextColor = attributes.getColor(17, defaultLabelColor);
        bottomTextColor = attributes.getColor(14, defaultBottomTextColor);
        finishedStrokeColor = attributes.getColor(5, defaultFinishedColor);
        unfinishedStrokeColor = attributes.getColor(4, whiteColor);
        textColor = attributes.getColor(7, defaultTextColor);

        labelTextSize = attributes.getDimension(16, defaultLabelTextSize);
        labelText = attributes.getString(15);

        textSize = attributes.getDimension(6, defaultTextSize);
        arcAngle = attributes.getFloat(1, defaultArcAngle);
        // setMax ignores values of zero or below, leaving max unchanged.
        setMax(attributes.getInt(3, defaultMax));
        setProgress(attributes.getInt(0, 0));
        strokeWidth = attributes.getDimension(2, defaultStrokeWidth);
        suffixTextSize = attributes.getDimension(9, defaultSuffixTextSize);

        suffixText = attributes.getString(8);

        suffixTextPadding = attributes.getDimension(10, defaultSuffixPadding);
        labelTextPadding = attributes.getDimension(11, defaultLabelPadding);

        bottomTextSize = attributes.getDimension(13, defaultBottomTextSize);
        bottomText = attributes.getString(12);
    }

    /**
     * Creates fresh paints from the current fields; the arc paint starts white, and onDraw sets
     * both arc colours before drawing.
     */
    protected void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setColor(whiteColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void invalidate() {
        initPaints();
        super.invalidate();
    }

    /**
     * Does not invalidate; call invalidate afterwards to redraw with the new text.
     */
    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values above max wrap by modulo, so with max 100, 250 becomes 50; a value equal to max is
     * kept.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
        }
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    /**
     * Does not invalidate; a redraw needs a separate invalidate call.
     */
    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return minimumSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return minimumSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Insets the arc bounds by half the stroke width so the stroke is drawn fully inside the
        // view.
        arcRect.set(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f, height - strokeWidth / 2f);

        // 弧形缺口处到底部的距离，用于放置底部文字
        float radius = width / 2f;
        float angle = (360 - arcAngle) / 2f;
        // For arcAngle 288 the half-gap angle is 36 degrees and cos 36° is about 0.809, so with
        // width 200 and radius 100 the gap line sits about 19 pixels above the bottom of the
        // circle.
        bottomPadding = (float) (1 - Math.cos(angle / 180 * Math.PI)) * radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles run clockwise from 3 o'clock, so 270 is the top; 288 degrees starts at 126
        // and ends at 54, centring the gap on the bottom.
        float startAngle = 270 - arcAngle / 2f;
        // For example progress 25 of 100 on a 288 degree arc sweeps 72 degrees.
        float finishedSweepAngle = progress / (float) getMax() * arcAngle;

        float finishedStartAngle = startAngle;
        if (progress == 0) {
            finishedStartAngle = 0.01f;
        }

        arcPaint.setColor(unfinishedStrokeColor);

        canvas.drawArc(arcRect, startAngle, arcAngle, false, arcPaint);
        arcPaint.setColor(finishedStrokeColor);

        // Negative progress gives a negative sweep, which is drawn as zero.
        if (finishedSweepAngle < 0) {
            canvas.drawArc(arcRect, finishedStartAngle, 0, false, arcPaint);
        } else {
            canvas.drawArc(arcRect, finishedStartAngle, finishedSweepAngle, false, arcPaint);
        }
        String text = String.valueOf(getProgress());
        // Ascent is negative, so this sum is negative, and subtracting it moves the baseline down
        // by half the glyph height to centre the number vertically.
        float fontHeight = textPaint.descent() + textPaint.ascent();
        float middleY = (getHeight() - fontHeight) / 2;
        textPaint.setColor(textColor);
        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextSize(textSize);

            float textWidth = textPaint.measureText(text);
            float startX = (float) ((getWidth() - textWidth) / 2);
            canvas.drawText(text, startX, middleY, textPaint);
        }
        if (!TextUtils.isEmpty(suffixText)) {
            textPaint.setTextSize(suffixTextSize);
            // The suffix starts at the horizontal centre plus the number's width plus padding; the
            // width is measured after the paint has been switched to the suffix size.
            float suffixLength = getWidth() / 2f + textPaint.measureText(text) + suffixTextPadding;
            canvas.drawText(suffixText, suffixLength, middleY, textPaint);
        }
        if (!TextUtils.isEmpty(labelText)) {
            float offset = labelTextPadding;
            textPaint.setTextSize(labelTextSize);
            textPaint.setColor(labelTextColor);
            // The label's baseline is below the number by the number's bounds height, measured
            // with a default Paint in getTextBounds, plus padding.
            float bottomTextBaseline = middleY + getTextBounds(text).height() + offset;
            canvas.drawText(labelText, (float) (getWidth() - textPaint.measureText(labelText)) / 2, bottomTextBaseline, textPaint);
        }
        // Fallback for when onMeasure has not set the gap height, using the same formula.
        if (bottomPadding == 0) {
            float radius = getWidth() / 2f;
            float angle = (360 - arcAngle) / 2;
            bottomPadding = (float) (1 - Math.cos(angle / 180 * Math.PI)) * radius;
        }
        if (!TextUtils.isEmpty(bottomText)) {
            textPaint.setColor(bottomTextColor);
            textPaint.setTextSize(this.bottomTextSize);
            float fontHeight0 = textPaint.descent() + textPaint.ascent();
            // Subtracting half of the negative font height puts the text's vertical centre on the
            // gap line.
            float middleY0 = (float) getHeight() - this.bottomPadding - fontHeight0 / 2;
            canvas.drawText(this.bottomText, (float) (this.getWidth() - this.textPaint.measureText(this.bottomText)) / 2, middleY0, this.textPaint);
        }
    }

    /**
     * Uses a new default Paint, so the bounds reflect its default text size rather than
     * textPaint's.
     */
    public Rect getTextBounds(String str) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect;
    }
}
