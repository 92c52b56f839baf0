package brarolin.dz.base.ui.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/** Inserts grouping spaces while typing (phone 3-4-4, bank card and ID in groups of 4) and caps the length. */
public class AddSpaceTextWatcher implements TextWatcher {

    public enum SpaceType {
        defaultType, bankCardNumberType, mobilePhoneNumberType, IDCardNumberType
    }

    private final EditText editText;
    private SpaceType spaceType = SpaceType.defaultType;
    private boolean formatting;

    public AddSpaceTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
    }

    private boolean isSpaceAt(int index) {
        switch (spaceType) {
            case mobilePhoneNumberType:
                return index == 3 || index == 8;
            case bankCardNumberType:
            case IDCardNumberType:
                return index % 5 == 4;
            default:
                return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || spaceType == SpaceType.defaultType) return;
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (isSpaceAt(sb.length())) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        if (sb.toString().equals(s.toString())) return;
        int cursor = editText.getSelectionEnd();
        int digitsBefore = s.subSequence(0, Math.min(cursor, s.length())).toString().replace(" ", "").length();
        formatting = true;
        s.replace(0, s.length(), sb.toString());
        formatting = false;
        int position = 0;
        for (int seen = 0; position < s.length() && seen < digitsBefore; position++) {
            if (s.charAt(position) != ' ') seen++;
        }
        editText.setSelection(Math.min(position, editText.length()));
    }
}
