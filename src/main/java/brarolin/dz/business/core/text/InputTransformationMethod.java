package brarolin.dz.business.core.text;

import android.text.method.ReplacementTransformationMethod;

/** Shows typed letters in upper case (or lower case when toUpper is false). */
public class InputTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean toUpper;

    public InputTransformationMethod(boolean toUpper) {
        this.toUpper = toUpper;
    }

    @Override
    protected char[] getOriginal() {
        return toUpper ? LOWER : UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return toUpper ? UPPER : LOWER;
    }
}
