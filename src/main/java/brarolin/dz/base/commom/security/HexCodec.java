/*
 * Converts byte arrays to hexadecimal text, two digits per byte, in lowercase by default or
 * uppercase on request. The static methods do the conversion. An instance only fixes the charset,
 * UTF-8, that encodeHexBytes uses to turn the hex string into bytes.
 */
package brarolin.dz.base.commom.security;

import java.nio.charset.Charset;

/**
 * Hex (Base16) codec
 */
public class HexCodec {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Default charset UTF_8
     */
    public static final Charset DEFAULT_CHARSET = UTF8_CHARSET;

    /**
     * Used to build output as Hex
     */
    private static final char[] LOWER_HEX_DIGITS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    /**
     * Used to build output as Hex
     */
    private static final char[] UPPER_HEX_DIGITS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    public static char[] encodeHex(final byte[] bytes) {
        return encodeHexCase(bytes, true);
    }

    public static char[] encodeHexCase(final byte[] bytes, boolean tolower) {
        return encodeHexWithDigits(bytes, tolower ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    /**
     * Writes each byte as two hex digits taken from the given table.
     */
    protected static char[] encodeHexWithDigits(final byte[] bytes, final char[] digits) {
        final int len = bytes.length;
        // The output is exactly twice the input length, and an empty array gives an empty result.
        final char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The high nibble comes first. For byte 0xA7, masking and shifting give 10 and the low
            // mask gives 7, producing 'a','7' in lowercase. The mask is applied before the
            // unsigned shift, so a negative byte never produces an index above 15.
            out[j++] = digits[(0xF0 & bytes[i]) >>> 4];
            out[j++] = digits[0x0F & bytes[i]];
        }
        return out;
    }

    public static String encodeHexString(final byte[] bytes) {
        return new String(encodeHex(bytes));
    }

    /**
     * Charset of the encoded bytes
     */
    private final Charset charset;

    public HexCodec() {
        this.charset = DEFAULT_CHARSET;
    }

    public byte[] encodeHexBytes(final byte[] bytes) {
        // Hex digits are ASCII, so each digit becomes exactly one byte and the result is twice the
        // input length.
        return encodeHexString(bytes).getBytes(getCharset());
    }

    public Charset getCharset() {
        return this.charset;
    }

    public String getCharsetName( ) {
        return this.charset.name();
    }

    @Override
    public String toString() {
        return super.toString() + "[charsetName=" + this.charset + "]";
    }

}
