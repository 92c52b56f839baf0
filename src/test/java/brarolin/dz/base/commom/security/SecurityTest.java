package brarolin.dz.base.commom.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void aesRoundTripAndEmptyInputs() {
        String secret = AesHelper.encrypt("k3y", "乘客 13800138000");
        assertNotEquals("", secret);
        assertNotEquals("乘客 13800138000", secret);
        assertEquals("乘客 13800138000", AesHelper.decrypt("k3y", secret));
        assertEquals("", AesHelper.decrypt("other", secret));
        assertEquals("", AesHelper.encrypt("", "x"));
        assertEquals("", AesHelper.encrypt("k3y", ""));
        assertEquals("", AesHelper.decrypt(null, secret));
    }

    @Test
    public void saltIsPaddedAndWovenIntoTheMd5() {
        String md5 = SaltedHash.md5Hex("pw" + "abc0000000000000");
        String out = SaltedHash.encodeWithSalt("pw", "abc");
        assertEquals(48, out.length());
        for (int i = 0; i < 16; i++) {
            assertEquals(md5.charAt(2 * i), out.charAt(3 * i));
            assertEquals("abc0000000000000".charAt(i), out.charAt(3 * i + 1));
            assertEquals(md5.charAt(2 * i + 1), out.charAt(3 * i + 2));
        }
        assertEquals(48, SaltedHash.encodeWithRandomSalt("pw").length());
    }
}
