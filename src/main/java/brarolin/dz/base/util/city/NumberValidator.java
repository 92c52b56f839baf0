package brarolin.dz.base.util.city;

/** Tells whether a text is a plain decimal number. */
public class NumberValidator {
    public static boolean isNumber(String text) {
        return text != null && text.matches("-?[0-9]+(\\.[0-9]+)?");
    }
}
