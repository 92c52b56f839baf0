/*
 * Limits an edit field to at most four characters in the range U+4E00 to U+9FFF and exposes the
 * entered name. The filter drops any inserted chunk that holds a character outside that range.
 * isValid only checks that the text is non-empty, so getName returns the text or an empty string.
 */
package brarolin.dz.base.ui.widget.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.regex.Pattern;

public class NameEditText extends LoginInputEditText {
    public NameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFilters();
    }



    /**
     * 是否全部为汉字
     */
    public static boolean isChineseName(String chineseName) {
        // The pattern is compiled on every call; an empty string fails because of the +
        // quantifier.
        Pattern pattern = Pattern.compile( "^[\\u4E00-\\u9FFF]+$" );
        return pattern.matcher( chineseName ).matches();
    }


    private void setupFilters() {


        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int index = 0; index < source.toString().length(); index++) {
                    if (isChineseName(String.valueOf(source.charAt(index)))) {
                        if (NameEditText.this.getText().toString().length()>4) {
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
                return null;
            }
        };
        // LengthFilter runs first and trims the insertion so the total stays at four characters.
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4),filter});

    }

    public String getName() {
        if (isValid()) {
            return getText().toString();
        }
        return "";
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getText().toString());
    }
}
