package brarolin.dz.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptchaViewTest {

    @Test
    public void verifyIgnoresCaseOfTheShownCode() throws Exception {
        CaptchaView view = new CaptchaView(RuntimeEnvironment.getApplication());
        Field field = CaptchaView.class.getDeclaredField("code");
        field.setAccessible(true);
        String code = (String) field.get(view);
        assertTrue(code.matches("[0-9]{4}"));
        field.set(view, "aB3x");
        assertTrue(view.verify("AB3X"));
        assertTrue(view.verify("ab3x"));
        assertFalse(view.verify("aB3"));
        assertFalse(view.verify(null));
    }

    @Test
    public void generateCodeLengthAndCharset() {
        CaptchaView view = new CaptchaView(RuntimeEnvironment.getApplication());
        assertTrue(view.generateCode(6, false).matches("[0-9]{6}"));
        String mixed = view.generateCode(200, true);
        assertTrue(mixed.matches("[0-9A-Za-z]{200}"));
        assertTrue(mixed.matches(".*[A-Z].*") && mixed.matches(".*[a-z].*") && mixed.matches(".*[0-9].*"));
        assertEquals("", view.generateCode(0, true));
    }
}
