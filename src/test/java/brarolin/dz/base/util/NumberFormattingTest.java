package brarolin.dz.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFormattingTest {

    @Test
    public void toLongSafeParsesDecimalsAndFallsBack() {
        assertEquals(42L, DecimalUtil.toLongSafe("42", -1));
        assertEquals(12L, DecimalUtil.toLongSafe("12.9", -1));
        assertEquals(-1L, DecimalUtil.toLongSafe("abc", -1));
        assertEquals(-1L, DecimalUtil.toLongSafe("  ", -1));
        assertEquals(-1L, DecimalUtil.toLongSafe(null, -1));
    }

    @Test
    public void moneyAndAmountFormats() {
        assertEquals("1,234.50", DecimalUtil.formatMoney(1234.5));
        assertEquals("1,234.50", DecimalUtil.formatMoney("1,234.5"));
        assertEquals("0.50", DecimalUtil.formatMoney(0.5));
        assertEquals("0.00", DecimalUtil.formatMoney(0));
        assertEquals("0.00", DecimalUtil.formatMoney("abc"));
        assertEquals("3.46", DecimalUtil.formatAmount(3.456));
        assertEquals("0", DecimalUtil.formatAmount(0));
        assertEquals("0", DecimalUtil.formatAmount(null));
    }

    @Test
    public void truncatingFormats() {
        assertEquals("2.78", NumberFormatUtil.formatDouble(2.789, 2, false));
        assertEquals("-2.78", NumberFormatUtil.formatDouble(-2.789, 2, false));
        assertEquals("0.00", NumberFormatUtil.formatDouble(-2.789, 2, true));
        assertEquals("1.23", NumberUtils.formatTwoDecimals(1.239));
        assertEquals("0.29", NumberUtils.formatTwoDecimals(0.29));
        assertEquals("5.00", NumberUtils.formatTwoDecimals(5));
    }
}
