package brarolin.dz.base.ui.widget.edittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/** Input field of the login and passenger forms; subclasses give their own validity rule. */
public class LoginInputEditText extends ClearEditText {

    public LoginInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getText().toString());
    }
}
