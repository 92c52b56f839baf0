/*
 * Drawable that paints a filled rounded rectangle or circle with a drop shadow, used as a view
 * background. The builder collects shape, colour, corner radius and shadow settings and passes
 * them to the private constructor. setBounds() shrinks the drawing area so the blurred shadow and
 * its offset fit inside the bounds, and draw() paints the shadow and then the fill into that area.
 * setShadowBackground() builds one and installs it on a view switched to a software layer.
 */
package brarolin.dz.business.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowBackgroundDrawable extends Drawable {
    /**
     * Null until setBounds runs; draw reads it, so bounds must be set before drawing.
     */
    private RectF shadowBounds;
    private Paint shadowPaint;
    private Paint fillPaint;
    private int cornerRadius;
    private int shape;
    private int[] gradientColors;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;

    private ShadowBackgroundDrawable(int shape, int[] color, int cornerRadius, int shadowColor,
                                     int shadowRadius, int offsetX, int offsetY) {
        super();
        this.shape = shape;
        this.gradientColors = color;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = offsetX;
        this.shadowDy = offsetY;

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        // The shadow comes from a transparent paint with a shadow layer, so only the blurred
        // shadow is visible where it is drawn.
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Inset by shadowRadius on every side and shifted against the offset, so the shadow stays
        // within bounds. Bounds (0,0,200,100) with radius 18, dx 0 and dy 6 give (18,12,182,76).
        shadowBounds = new RectF(left + shadowRadius - shadowDx,
                top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx,
                bottom - shadowRadius - shadowDy);
    }

    @Override
    public void draw(Canvas canvas) {
        // A single colour fills solidly; more than one gives a left-to-right gradient. Start and
        // end share the same y, so the gradient runs horizontally.
        if (gradientColors != null) {
            if (gradientColors.length == 1) {
                fillPaint.setColor(gradientColors[0]);
            } else {
                fillPaint.setShader(new LinearGradient(shadowBounds.left, shadowBounds.height() / 2,
                        shadowBounds.right, shadowBounds.height() / 2,
                        gradientColors, null, Shader.TileMode.CLAMP));
            }
        }

        // 1为圆角矩形，其他为圆形
        if (shape == 1) {
            // The shadow is drawn first, and the fill is drawn over it with the same geometry.
            canvas.drawRoundRect(shadowBounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(shadowBounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // The radius is half the shorter side: a 164x64 area gives a circle of radius 32 at
            // its centre.
            canvas.drawCircle(shadowBounds.centerX(), shadowBounds.centerY(),
                    Math.min(shadowBounds.width(), shadowBounds.height()) / 2, shadowPaint);
            canvas.drawCircle(shadowBounds.centerX(), shadowBounds.centerY(),
                    Math.min(shadowBounds.width(), shadowBounds.height()) / 2, fillPaint);;
        }

    }

    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint's alpha changes; the fill paint keeps its own.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        shadowPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Default settings: rounded rectangle, corner radius 12, shadow radius 18, no offset,
     * transparent fill.
     */
    public static class ShadowBackgroundBuilder {
        private int offsetX = 0;
        private int offsetY = 0;
        private int shape = 1;
        private int cornerRadius = 12;
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        /**
         * A single-element array; setColor overwrites index 0, so this builder always yields a
         * solid fill.
         */
        private int[] colors;

        public ShadowBackgroundBuilder() {
            colors = new int[1];
            colors[0] = Color.TRANSPARENT;
        }

        public ShadowBackgroundBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public ShadowBackgroundBuilder setCornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        public ShadowBackgroundBuilder setShadowColor(int color) {
            this.shadowColor = color;
            return this;
        }

        public ShadowBackgroundBuilder setShadowRadius(int radius) {
            this.shadowRadius = radius;
            return this;
        }

        public ShadowBackgroundBuilder setOffsetX(int dx) {
            this.offsetX = dx;
            return this;
        }

        public ShadowBackgroundBuilder setOffsetY(int dy) {
            this.offsetY = dy;
            return this;
        }

        public ShadowBackgroundBuilder setColor(int color) {
            this.colors[0] = color;
            return this;
        }

        public ShadowBackgroundDrawable build() {
            // The builder's own colors array is passed, not a copy.
            return new ShadowBackgroundDrawable(shape, colors, cornerRadius, shadowColor,
                    shadowRadius, offsetX, offsetY);
        }
    }

    public static void setShadowBackground(View view, int shape, int color, int cornerRadius,
                                           int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowBackgroundDrawable drawable = new ShadowBackgroundDrawable.ShadowBackgroundBuilder()
                .setShape(shape)//1为圆角矩形，其他为圆形
                .setColor(color)//shape的颜色
                .setCornerRadius(cornerRadius)//圆角度数
                .setShadowColor(shadowColor)//阴影颜色
                .setShadowRadius(shadowRadius)//阴影度数
                .setOffsetX(offsetX)//x轴偏移度
                .setOffsetY(offsetY)//y轴偏移度
                .build();
        //关闭硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }
}
