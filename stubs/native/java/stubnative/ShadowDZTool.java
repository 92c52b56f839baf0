package stubnative;

import com.torrofen.android.tool.DZTool;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "tool" behind DZTool, which can't be loaded on a JVM: a
 * Robolectric shadow. Keys are 32 random bytes (held in a String, one char per byte); content is
 * sealed with ChaCha20-Poly1305 under the first key, with a nonce from the second key.
 */
@Implements(DZTool.class)
public class ShadowDZTool {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String newKey() {
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        return new String(key, StandardCharsets.ISO_8859_1);
    }

    @Implementation
    protected static byte[] encryptContent(String key, String nonceKey, String content) {
        return seal(Cipher.ENCRYPT_MODE, key.getBytes(StandardCharsets.ISO_8859_1),
                nonceKey.getBytes(StandardCharsets.ISO_8859_1), content.getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected static byte[] decryptContent(byte[] key, byte[] nonceKey, byte[] text) {
        return seal(Cipher.DECRYPT_MODE, key, nonceKey, text);
    }

    @Implementation
    protected static String keyToHexString(String key) {
        StringBuilder sb = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.ISO_8859_1)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Implementation
    protected static byte[] hexStringToKey(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static byte[] seal(int mode, byte[] key, byte[] nonceKey, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("ChaCha20-Poly1305");
            cipher.init(mode, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(Arrays.copyOf(nonceKey, 12)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
