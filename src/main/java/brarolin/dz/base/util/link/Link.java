package brarolin.dz.base.util.link;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.regex.Pattern;

/** A text or pattern that LinkBuilder turns into a styled, clickable LinkSpan. */
public class Link {
    public static final int DEFAULT_COLOR = Color.parseColor("#33B5E5");

    private String text;
    private String prependedText;
    private String appendedText;
    private Pattern pattern;
    private int textColor = 0;
    private int textColorOfHighlightedLink = 0;
    private float highlightAlpha = .20f;
    private float textSizeProportion = 1f;
    private boolean underlined = true;
    private boolean bold = false;
    private Typeface typeface;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    public Link(Link link) {
        this.text = link.text;
        this.prependedText = link.prependedText;
        this.appendedText = link.appendedText;
        this.pattern = link.pattern;
        this.textColor = link.textColor;
        this.textColorOfHighlightedLink = link.textColorOfHighlightedLink;
        this.highlightAlpha = link.highlightAlpha;
        this.textSizeProportion = link.textSizeProportion;
        this.underlined = link.underlined;
        this.bold = link.bold;
        this.typeface = link.typeface;
        this.clickListener = link.clickListener;
        this.longClickListener = link.longClickListener;
    }

    public Link(String text) {
        this.text = text;
    }

    public Link(Pattern pattern) {
        this.pattern = pattern;
    }

    public Link setText(String text) {
        this.text = text;
        this.pattern = null;
        return this;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Link setTextSizeProportion(float textSizeProportion) {
        this.textSizeProportion = textSizeProportion;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public String getText() { return text; }

    public String getPrependedText() { return prependedText; }

    public String getAppendedText() { return appendedText; }

    public Pattern getPattern() { return pattern; }

    public int getTextColor() { return textColor; }

    public int getTextColorOfHighlightedLink() { return textColorOfHighlightedLink; }

    public float getHighlightAlpha() { return highlightAlpha; }

    public float getTextSizeProportion() { return textSizeProportion; }

    public boolean isUnderlined() { return underlined; }

    public boolean isBold() { return bold; }

    public Typeface getTypeface() { return typeface; }

    public OnClickListener getClickListener() { return clickListener; }

    public OnLongClickListener getLongClickListener() { return longClickListener; }

    public interface OnClickListener {
        void onClick(String clickedText);
    }

    public interface OnLongClickListener {
        void onLongClick(String clickedText);
    }
}
