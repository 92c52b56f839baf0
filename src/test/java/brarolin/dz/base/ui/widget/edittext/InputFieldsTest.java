package brarolin.dz.base.ui.widget.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputFieldsTest {

    private static void type(EditText field, String text) {
        for (int i = 0; i < text.length(); i++) {
            field.getText().append(text.substring(i, i + 1));
        }
    }

    private static boolean valid(String id) {
        IdcareEditText field = new IdcareEditText(RuntimeEnvironment.getApplication(), null);
        type(field, id);
        return field.isValid();
    }

    @Test
    public void idCardTakesDigitsAndATrailingXUpTo18() {
        IdcareEditText field = new IdcareEditText(RuntimeEnvironment.getApplication(), null);
        type(field, "110a10X5-1949123");
        assertEquals("1101051949123", field.getText().toString());
        type(field, "1002X9");
        assertEquals("11010519491231002X", field.getText().toString());
        field.getText().append("12-3");
        assertEquals("11010519491231002X", field.getIdCard());
    }

    @Test
    public void idCardValidity() {
        assertTrue(valid("11010519491231002X"));
        assertTrue(valid("11010519491231002x"));
        assertTrue(valid("440308199003071235"));
        assertFalse(valid("440308199003071234"));
        assertFalse(valid("110105194913310021"));
        assertFalse(valid("1101051949123100"));
        assertFalse(valid(""));
    }

    @Test
    public void nameTakesAtMostFourChineseCharacters() {
        NameEditText field = new NameEditText(RuntimeEnvironment.getApplication(), null);
        assertEquals("", field.getName());
        type(field, "张a三1李 四王五");
        assertEquals("张三李四", field.getName());
        NameEditText pasted = new NameEditText(RuntimeEnvironment.getApplication(), null);
        pasted.getText().append("王b");
        assertEquals("", pasted.getText().toString());
        assertFalse(pasted.isValid());
    }

    @Test
    public void phoneIsGrouped344AndReadBackWithoutSpaces() {
        PhoneEditText field = new PhoneEditText(RuntimeEnvironment.getApplication(), null);
        type(field, "1380013800");
        assertEquals("138 0013 800", field.getText().toString());
        assertFalse(field.isValid());
        type(field, "09");
        assertEquals("138 0013 8000", field.getText().toString());
        assertEquals("13800138000", field.getPhone());
        assertTrue(field.isValid());
        field.getText().delete(4, 5);
        assertEquals("138 0138 000", field.getText().toString());
        assertEquals("1380138000", field.getPhone());
    }
}
