package com.torretro.brarolin.widget.edittext;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows an input's text as typed instead of masked (the input uses a password type to keep the
 * keyboard's suggestions away); with upperCase, lower-case letters show in upper case.
 */
public class InputMaskTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final char[] NONE = new char[0];

    private final boolean upperCase;

    public InputMaskTransformation(boolean upperCase) {
        this.upperCase = upperCase;
    }

    @Override
    protected char[] getOriginal() {
        return upperCase ? LOWER : NONE;
    }

    @Override
    protected char[] getReplacement() {
        return upperCase ? UPPER : NONE;
    }
}
