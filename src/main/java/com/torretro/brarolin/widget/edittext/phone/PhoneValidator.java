package com.torretro.brarolin.widget.edittext.phone;

/** Tells the area code of mainland China numbers, which the phone field shows in 3-4-4 groups. */
public class PhoneValidator {
    public static boolean isChinaMainland(String areaCode) {
        return areaCode != null && "86".equals(areaCode.trim().replace("+", ""));
    }
}
