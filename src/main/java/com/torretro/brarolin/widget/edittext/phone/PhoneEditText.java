/*
 * A phone-number field that reformats its text as "xxx xxxx xxxx" as the user types and keeps the
 * cursor in a sensible place. onTextChanged rebuilds the string, replaces the text only when it
 * differs, and then computes a new selection. The area code comes from an optional TextView and
 * defaults to "86" when none is set. For mainland China numbers, afterTextChanged moves to the
 * next field once 13 formatted characters are typed with the cursor at the end. hasText() applies
 * the same completeness rule, while getPhone() returns the digits with spaces removed.
 */
package com.torretro.brarolin.widget.edittext.phone;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class PhoneEditText extends LoginInputEditText {
    /**
     * This view is optional; while it is null, getAreaCode() returns "86".
     */
    TextView areaTextView;

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Formats the input as "xxx xxxx xxxx" and keeps the cursor position; empty text is passed on unchanged.
     *
     * @param s      Current text
     * @param start  Start position of the change
     * @param before Number of replaced characters
     * @param count  Number of inserted characters
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
            super.onTextChanged(s, start, before, count);
            return;
        }
        // For example, "1234" keeps "123"; appending '4' makes the length 4, so a space is
        // inserted before it, giving "123 4".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // A space is kept only at positions 3 and 8 of the input. Spaces anywhere else are
            // dropped, so "12 3" becomes "123".
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                sb.append(s.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        try {
            // setText re-enters this method, and the second pass produces the same string, so the
            // recursion stops there.
            if (!sb.toString().equals(s.toString())) {
                // Typing '4' at start 3 with before 0 and count 1 gives index 4. Because sb has a
                // space at 3, index becomes 5, which puts the cursor after "123 4". A paste of
                // several characters starts from start + count + 2 instead.
                int index = start + 1;
                if (count > 1) {
                    index = start + count + 2;
                }
                if (sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                setText(sb.toString());
                // The index is clamped so setSelection never goes past the rebuilt text.
                if (index > sb.toString().length()) {
                    index = sb.toString().length();
                }

                setSelection(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // PhoneValidator decides from the area code whether the 13-character rule applies.
        if (PhoneValidator.isChinaMainland(getAreaCode())) {
            // 13 is eleven digits plus two spaces. Requiring the cursor at the end avoids jumping
            // away while the user edits in the middle of the number.
            if (s.length() == 13 && getSelectionEnd() == 13) {
                onEditorAction(EditorInfo.IME_ACTION_NEXT);
            }
        }
    }

    public void setAreaTextView(TextView areaTextView) {
        this.areaTextView = areaTextView;
    }

    public String getPhone() {
        return !TextUtils.isEmpty(getText().toString()) ? getText().toString().replace(" ", "") : "";
    }

    private String getAreaCode() {
        if (areaTextView == null) {
            return "86";
        }
        return areaTextView.getText().toString();
    }

    @Override
    public boolean hasText() {
        boolean result;
        if (PhoneValidator.isChinaMainland(getAreaCode())) {
            // For mainland numbers, this is true only with 11 digits and the cursor at position
            // 13. For other regions, any non-empty text counts.
            result = getPhone().length() == 11 && getSelectionEnd() == 13;
        } else {
            if (TextUtils.isEmpty(getText().toString())) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

}
