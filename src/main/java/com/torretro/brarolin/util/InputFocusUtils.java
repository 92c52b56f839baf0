package com.torretro.brarolin.util;

import android.widget.EditText;

/** Puts the cursor back into an input. */
public class InputFocusUtils {

    /** Focuses the input (also in touch mode) with the cursor after its text. */
    public static void requestFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }
}
