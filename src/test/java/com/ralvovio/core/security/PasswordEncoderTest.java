package com.ralvovio.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralvovio.ndk.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brarolin.dz.base.commom.security.SaltedHash;

@RunWith(RobolectricTestRunner.class)
public class PasswordEncoderTest {

    @Test
    public void saltedEncodingIsFixedAndRandomOneIsNot() {
        String encoded = PasswordEncoder.encode("abc123", true);
        assertEquals(SaltedHash.encodeWithSalt("abc123", Security.getSalt(null)), encoded);
        assertEquals(encoded, PasswordEncoder.encode("abc123", true));
        assertNotEquals(encoded, PasswordEncoder.encode("abc124", true));
        assertNotEquals(PasswordEncoder.encode("abc123", false), PasswordEncoder.encode("abc123", false));
    }
}
