// Replacement for Android-PickerView's PickerViewAnimateUtil: the animation a picker comes and goes with.
package com.bigkoo.pickerview2.utils;

public class PickerViewAnimateUtil {
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
