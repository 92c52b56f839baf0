package com.ralvovio.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordEncoderTest {

    @Test
    public void saltedEncodingIsFixedAndRandomOneIsNot() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest("abc123".concat("0000000000000000").getBytes());
        String md5 = String.format("%032x", new BigInteger(1, digest));
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            expected.append(md5.charAt(2 * i)).append('0').append(md5.charAt(2 * i + 1));
        }
        assertEquals(expected.toString(), PasswordEncoder.encode("abc123", true));
        assertEquals(PasswordEncoder.encode("abc123", true), PasswordEncoder.encode("abc123", true));
        assertNotEquals(PasswordEncoder.encode("abc123", false), PasswordEncoder.encode("abc123", false));
    }
}
