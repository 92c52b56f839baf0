/*
 * Turns a TextView's text into a SpannableString carrying LinkSpan styling. Links are collected
 * with addLink; build then expands each regex Link into one literal Link per match, applies
 * prepended and appended text, and spans every occurrence of each literal text. Ranges that
 * already hold a LinkSpan are skipped, and the spanned text is written back to the view.
 */
package brarolin.dz.base.util.link;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内部类实现高亮Texty允许您在显示清单中的字符串。
 *
 *
 */
public class LinkBuilder {
    private int mode;

    /**
     * Builder构造方法
     *
     * @param mode mode of the LinkBuilder
     */
    private LinkBuilder(int mode) {
        this.mode = mode;
    }

    //实现builder模式
    public static LinkBuilder of(TextView view) {

        // The constructor is private and only this factory calls it, so mode is always
        // MODE_TEXTVIEW, and context, view and text all come from the same TextView.
        return new LinkBuilder(MODE_TEXTVIEW)
                .setContext(view.getContext())
                .setView(view);
    }

    public LinkBuilder setContext(Context context) {
        this.context = context;
        return this;
    }


    public LinkBuilder setView(TextView textView) {
        this.textView = textView;
        return setText(textView.getText());//view object
    }

    private CharSequence text;

    public LinkBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    private Context context;

    private TextView textView;

    /**
     * 是否为了使单个匹配就足够了,或如果所有符合规范的字符串，应链接
     * 默认情况下,这是假的。
     */
    private boolean singleMatch = false;

    /**
     * 链接我们链接。
     * 包含模式链接模式与其他链接组合。
     */
    private List<Link> links = new ArrayList<>();

    private static final int MODE_TEXTVIEW = 2;


    /**
     * 将newly-constructed链接到底部堆栈
     * LinkBuilder在指定的语境。
     *
     * @param link new link to add to the LinkBuilder
     * @return this LinkBuilder
     */
    public LinkBuilder addLink(Link link) {
        if (link == null) {
            throw new IllegalArgumentException("link is null");
        } else {
            links.add(link);
        }
        return this;
    }

    public CharSequence build() {
        // Must run first: pattern links have no literal text until they are expanded, and every
        // later step matches on link text.
        expandPatternLinks();

        if (links.size() == 0) {
            // If there are no links, including when every pattern matched nothing, build returns
            // null and leaves the view's text untouched.
            return null;
        }
        // Runs before any span is created, because it rewrites text and the spannable is copied
        // from text on first use.
        applyPrependAppend();

        for (Link link : links) {
            applyLinkToText(link);
        }

        if (mode == MODE_TEXTVIEW) {
            textView.setText(spannable);
            ensureLinksClickable();
        }

        return spannable;
    }

    private SpannableString spannable = null;

    private void applyLinkToText(Link link) {
        //创建一个spannable应用的所有链接和文本。
        if (spannable == null) {
            // Created lazily from text as it stands after prepend and append, then reused for
            // every later link.
            spannable = SpannableString.valueOf(text);
        }

        //pass in一些链接
        applyLinkToSpannable(spannable, link);
    }

    private void applyLinkToSpannable(Spannable spannable, Link link) {
        // The link text is quoted, so it is matched literally against text, the same characters
        // the spannable was copied from.
        Matcher matcher = Pattern.compile(Pattern.quote(link.getText()))
                .matcher(text);

        while (matcher.find()) {

            int matchStart = matcher.start();
            if (matchStart >= 0) {

                int matchEnd = matchStart + link.getText().length();
                // Every literal occurrence is spanned, not only the one the pattern found. If the
                // pattern produced " 12 ", each " 12 " in the text gets a span.
                addSpanIfAbsent(link, new Range(matchStart, matchEnd), spannable);
            }

            if (singleMatch)
                break;
        }
    }

    private void ensureLinksClickable() {
        MovementMethod currentMM = textView.getMovementMethod();
        if (currentMM == null || !(currentMM instanceof LinkTouchMovementMethod))
            textView.getLinksClickable();
    }

    private void addSpanIfAbsent(Link linkDescriptor, Range autoLinkedRange, Spannable spannable) {
        // getSpans returns spans that overlap the range, so a link applied earlier wins and any
        // overlapping later match stays unstyled.
        LinkSpan[] existingSpans = spannable.getSpans(autoLinkedRange.start, autoLinkedRange.end,
                LinkSpan.class);
        if (existingSpans.length == 0)
            spannable.setSpan(new LinkSpan(context, linkDescriptor), autoLinkedRange.start, autoLinkedRange.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    private void expandPatternLinks() {
        int linksSize = links.size();
        int pos = 0;
        // Pattern links are removed in place, while expanded links are appended beyond linksSize,
        // so only the original entries are visited. For example, [patternA, literalB] with three
        // matches becomes [literalB, a1, a2, a3].
        while (pos < linksSize) {

            if (links.get(pos).getPattern() != null) {
                expandPatternLink(links.get(pos));
                links.remove(pos);
                linksSize--;//decrement in order to keep the same index position
                continue;
            }
            pos++;
        }
    }

    private void applyPrependAppend() {
        for (int linkPosition = 0; linkPosition < links.size(); linkPosition++) {
            Link link = links.get(linkPosition);

            if (link.getPrependedText() != null) {
                String replace = link.getPrependedText() + " " + link.getText();
                // Replaces every occurrence of the link text in text, then updates the link so
                // matching looks for the new, longer text. A link with both prepended and appended
                // text ends up as prepend + " " + text + " " + append.
                text = TextUtils.replace(text, new String[]{link.getText()}, new CharSequence[]{replace});
                links.get(linkPosition).setText(replace);
            }

            if (link.getAppendedText() != null) {
                String replace = link.getText() + " " + link.getAppendedText();
                text = TextUtils.replace(text, new String[]{link.getText()}, new CharSequence[]{replace});
                links.get(linkPosition).setText(replace);
            }
        }
    }

    private void expandPatternLink(Link linkDescription) {
        Matcher matcher = linkDescription.getPattern().matcher(text);
        while (matcher.find()) {
            // Each match becomes a copy of the pattern link whose text is the matched characters.
            links.add(new Link(linkDescription).setText(matcher.group()));

            if (singleMatch) break;
        }
    }

    private static class Range {
        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int end;
        public int start;
    }
}
