/*
 * Colors the parts of a TextView's current text that match a regex. Each method builds a pattern
 * Link and hands it to LinkBuilder, which replaces the view's text with a spanned copy; no match
 * is underlined.
 */
package brarolin.dz.base.util;

import android.graphics.Color;
import android.widget.TextView;

import brarolin.dz.base.util.link.Link;
import brarolin.dz.base.util.link.LinkBuilder;

import java.util.regex.Pattern;

public class HighlightUtils {


    /**
     * 高亮
     *
     * @param textView
     * @param textSize 字体大小比例
     * @param color  字体颜色
     */
    public static void highlightWords(TextView textView, String text,
                                      float textSize, int color) {

        // The pattern includes the surrounding spaces, so in "buy 12 more" the span covers " 12 "
        // with both spaces. A textSize of zero or less falls back to proportion 1.
        Link link = new Link(Pattern.compile(" \\S+? "))
                .setTextColor(color)
                .setTextSizeProportion(textSize <= 0 ? 1 : textSize)
                .setUnderlined(false);// remove underline

        LinkBuilder.of(textView)// textview
                .addLink(link)// configure pattern
                .build();

    }

    public static void highlightPrice(TextView textView) {

        // Matches one or more ASCII digits directly followed by 元 and colors them with a fixed
        // color at normal size.
        Link link = new Link(Pattern.compile("[0-9]+元"))
                .setTextColor(Color.parseColor("#f0824c"))
                .setUnderlined(false);// remove underline

        LinkBuilder.of(textView)// textview
                .addLink(link)// configure pattern
                .build();
    }

    public static void highlightPriceSuffix(TextView textView) {

        // Matches a space, then the shortest run of non-space characters ending in 元. In "共 12元"
        // the match is " 12元".
        Link link = new Link(Pattern.compile(" \\S+?元"))
                .setTextColor(Color.parseColor("#f0824c"))
                .setTextSizeProportion(1f)
                .setUnderlined(false);// remove underline

        LinkBuilder.of(textView)// textview
                .addLink(link)// configure pattern
                .build();
    }
}
