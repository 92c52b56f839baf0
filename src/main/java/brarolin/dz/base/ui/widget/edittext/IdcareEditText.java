/*
 * Restricts an edit field to ID-card style input and reports validity through IdCardValidator. The
 * constructor installs two filters: an 18-character length cap runs first, then a character filter
 * that rejects any inserted chunk holding a character other than a digit or x/X, and rejects x/X
 * while the current text is shorter than 17 characters. isValid hands non-empty text to the
 * validator and treats a result of 0 as valid.
 */
package brarolin.dz.base.ui.widget.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

import brarolin.dz.base.ui.widget.edittext.util.IdCardValidator;

public class IdcareEditText extends LoginInputEditText {


    /**
     * Entries are single-character strings, matched against each inserted character turned into a
     * String.
     */
    String[] allowedChars = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0","x","X"};

    public IdcareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFilters();
    }

    private void setupFilters() {
        //允许输入的字母或数字
        final List<String> allowedList = Arrays.asList(allowedChars);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int index = 0; index < source.toString().length(); index++) {
                    if (!allowedList.contains(String.valueOf(source.charAt(index)))) {
                        // Returning an empty string drops the whole inserted chunk, not just the
                        // offending character.
                        return "";
                    }

                    // Example: with 17 characters already present, typing X passes; with 10
                    // present, X is dropped.
                    if (IdcareEditText.this.getText().toString().length()<17&&("x".equals(String.valueOf(source.charAt(index)))||"X".equals(String.valueOf(source.charAt(index))))){
                        return "";
                    }
                }
                // Returning null keeps the input exactly as typed.
                return null;
            }
        };
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18),filter});
    }

    public String getIdCard() {
        if (isValid()) {
            return getText().toString();
        }
        return getText().toString();
    }

    @Override
    public boolean isValid() {
        if (TextUtils.isEmpty(getText().toString())) {
            return false;
        }
        IdCardValidator vi = new IdCardValidator(getText().toString());
        int result = vi.validate();
        if (result==0){
            return true;
        }else {
            return false;
        }
    }
}
