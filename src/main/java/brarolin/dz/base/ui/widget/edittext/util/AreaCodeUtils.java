package brarolin.dz.base.ui.widget.edittext.util;

/** Checks mainland China mobile numbers; spaces from the 3-4-4 display are ignored. */
public class AreaCodeUtils {

    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.replace(" ", "").matches("1[3-9][0-9]{9}");
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }
}
