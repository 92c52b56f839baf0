package brarolin.dz.base.ui.widget.edittext;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import brarolin.dz.base.ui.util.AddSpaceTextWatcher;

/** Phone number field shown in 3-4-4 groups; getPhone gives the digits without spaces. */
public class PhoneEditText extends LoginInputEditText {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        new AddSpaceTextWatcher(this, 13).setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);
    }

    public String getPhone() {
        return TextUtils.isEmpty(getText().toString()) ? "" : getText().toString().replace(" ", "");
    }

    @Override
    public boolean isValid() {
        return getPhone().length() == 11;
    }
}
