/*
 * A name field that accepts only characters in the CJK range U+4E00 to U+9FFF, at most four of
 * them. A LengthFilter and a custom filter are installed together, and getName() returns the text
 * or an empty string.
 */
package com.torretro.brarolin.widget.edittext.phone;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameEditText extends LoginInputEditText {

    public NameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFilters();
    }

    /**
     * The pattern needs one or more characters in the range, so an empty string gives false. It is
     * compiled again on every call.
     */
    public static boolean isChineseName(String username) {
        String regEx = "^[\\u4E00-\\u9FFF]+$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(username);
        return m.matches();
    }

    private void setupFilters() {
        InputFilter inputFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                String string;
                // One non-matching character rejects the whole insertion, so pasting "张a" inserts
                // nothing. Deletions pass an empty source, which skips the loop and falls through
                // to null.
                for (int i = 0; i < source.toString().length(); i++) {
                    if (!isChineseName(String.valueOf(source.charAt(i)))) {//限制中文
                        string = "";
                        return string;
                    }
                    // This reads the text already in the field, before the pending change is
                    // applied.
                    if (getText().toString().length() > 4) {
                        string = "";
                        return string;
                    }
                }
                // Null tells the framework to accept the source unchanged.
                return null;
            }
        };
        // Filters run in array order, so LengthFilter(4) trims the source to the room left before
        // the character check sees it. For example, with "张三" present, pasting "李四王五" is trimmed
        // to "李四" and then accepted.
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), inputFilter});
    }

    public String getName() {
        return hasText() ? getText().toString() : "";
    }

    @Override
    public boolean hasText() {
        return !TextUtils.isEmpty(getText().toString());
    }
}
