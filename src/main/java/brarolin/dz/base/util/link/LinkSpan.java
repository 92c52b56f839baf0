/*
 * Draws one Link's styling inside spanned text and routes clicks and long clicks to that link's
 * listeners. Colors are resolved once in the constructor, either from the Link or from theme
 * attributes. updateDrawState then switches between normal and highlighted colors using the
 * touched flag that LinkTouchMovementMethod sets.
 */
package brarolin.dz.base.util.link;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import brarolin.dz.base.R;

public class LinkSpan extends TouchableSpan {
    private final Link link;

    /**
     * 颜色的链接文本
     */
    private int textColor;

    /**
     * 高亮时链接文本的颜色
     */
    private int highlightTextColor;

    /**
     * 构造方法
     */
    public LinkSpan(Context context, Link link) {
        this.link = link;
        //未设置颜色时使用主题中的默认颜色
        if (link.getTextColor() == 0) {
            // A link color of 0 means unset, and the color is then read from the theme's
            // linkBuilderStyle.
            this.textColor = resolveColorAttr(context, R.styleable.LinkBuilder_defaultLinkColor);
        } else {
            this.textColor = link.getTextColor();
        }

        //高亮文本颜色优先于默认一个
        if (link.getTextColorOfHighlightedLink() == 0) {

            this.highlightTextColor = resolveColorAttr(context, R.styleable.LinkBuilder_defaultTextColorOfHighlightedLink);

            //if color has not been provided as an attribute
            if (this.highlightTextColor == Link.DEFAULT_COLOR) {
                // When neither the link nor the theme gives a highlight color, the highlight uses
                // the normal text color.
                this.highlightTextColor = this.textColor;
            }
        } else {
            this.highlightTextColor = link.getTextColorOfHighlightedLink();
        }
    }

    private int resolveColorAttr(Context context, int attribute) {

        // Resolves the theme attribute to a style resource and reads the LinkBuilder styleable
        // from it. The array is recycled right after the single read.
        TypedArray typedArray = obtainStyledAttrs(context,
                R.attr.linkBuilderStyle,
                R.styleable.LinkBuilder);

        int currentTextColor = typedArray.getColor(attribute, Link.DEFAULT_COLOR);
        typedArray.recycle();

        return currentTextColor;
    }

    @Override
    public void onClick(View widget) {
        if (link.getClickListener() != null) {
            // The listener gets the link's text before super schedules the reset of the pressed
            // flag.
            link.getClickListener().onClick(link.getText());
        }
        super.onClick(widget);
    }

    @Override
    public void onLongClick(View view) {
        if (link.getLongClickListener() != null) {
            link.getLongClickListener().onLongClick(link.getText());
        }
        super.onLongClick(view);
    }

    //可用于在textColorHighlight RGB颜色来设置它的透明度值
    public int adjustAlpha(int color, float factor) {
        // Only alpha is scaled. An opaque color with factor 0.2 gets alpha round(255 * 0.2) = 51,
        // and RGB is unchanged.
        final int alpha = Math.round(Color.alpha(color) * factor);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     *
     *
     * @param paint 画笔对象
     */
    @Override
    public void updateDrawState(TextPaint paint) {

        // The superclass sets link color and underline first, and both are overridden below. While
        // touched, the background is the text color at the link's highlight alpha; otherwise it is
        // 0, which draws no background.
        super.updateDrawState(paint);

        // Scales the size already on the paint: 40 px with proportion 1.5 draws at 60 px.
        paint.setTextSize(paint.getTextSize() * link.getTextSizeProportion());

        //用于决定设置的下划线
        paint.setUnderlineText(link.isUnderlined());

        //用于决定是否使用粗体
        paint.setFakeBoldText(link.isBold());

        //链接文本颜色是突出显示
        paint.setColor(touched
                ? highlightTextColor
                : textColor
        );

        //在链接文本被突出显示时，为链接文本背景指定颜色。
        paint.bgColor = touched
                ? adjustAlpha(this.textColor, link.getHighlightAlpha())
                : 0;

        // When the link sets no typeface, the paint keeps the one it already has.
        if (link.getTypeface() != null) {
            paint.setTypeface(link.getTypeface());
        }

    }

    protected static TypedArray obtainStyledAttrs(Context context, int attr, int[] styleable) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return context.obtainStyledAttributes(value.resourceId, styleable);
    }
}
