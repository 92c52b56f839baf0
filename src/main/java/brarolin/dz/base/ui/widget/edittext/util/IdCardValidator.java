package brarolin.dz.base.ui.widget.edittext.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Checks an 18-character resident ID number: 0 valid, 1 bad format, 2 bad birth date, 3 bad check digit. */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private final String idNumber;

    public IdCardValidator(String idNumber) {
        this.idNumber = idNumber;
    }

    public int validate() {
        if (idNumber == null || !idNumber.matches("[0-9]{17}[0-9Xx]")) {
            return 1;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            Date birthday = format.parse(idNumber.substring(6, 14));
            if (birthday.after(new Date())) {
                return 2;
            }
        } catch (ParseException e) {
            return 2;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17)) ? 0 : 3;
    }

    public int check() {
        return validate();
    }
}
