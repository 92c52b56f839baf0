/*
 * Public data-binding fields for an edit text's value and hint.
 */
package com.torretro.brarolin.model.vo.databind;

public class UserEditTextViewBean {
    public String mEditText;
    public String mEditTextHint;
}
