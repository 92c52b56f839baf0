/*
 * Recovers connection settings (access keys, bucket, endpoint, token) from an encrypted blob.
 * decryptConnInfo reorders the config's masking secret into an AES key, and decryptAes
 * Base64-decodes and decrypts the blob with that key. The JSON fields are then written back onto
 * the same config object, which is returned. Any failure after the key is built yields null
 * instead.
 */
package brarolin.dz.business.core.oss.crypto;

import android.os.Build;

import brarolin.dz.business.core.oss.DZOssConnInfoConfig;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class OssConnInfoDecoder {
    /**
     * The key is the UTF-8 bytes of the key string, so that string must encode to a valid AES key
     * length such as 16 bytes. ECB mode needs no IV. Checked crypto failures become a
     * RuntimeException that carries only a fixed message.
     */
    public static String decryptAes(String ciphertext, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] aesData;
            // java.util.Base64 exists only from API 26, so older devices decode with
            // android.util.Base64 using DEFAULT flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                aesData = Base64.getDecoder().decode(ciphertext);
            } else {
                aesData = android.util.Base64.decode(ciphertext, android.util.Base64.DEFAULT);
            }
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] resultData = cipher.doFinal(aesData);
            return new String(resultData, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
            throw new RuntimeException("解密失败");
        }
    }

    public static DZOssConnInfoConfig decryptConnInfo(DZOssConnInfoConfig DZOssConnInfoConfig) {
        String dataKey = DZOssConnInfoConfig.getDataMaskingSecret();
        String[] strings = new String[4];
        int index = 0;
        // Cuts the first 16 characters into four 4-character blocks and joins them in the order 4,
        // 1, 3, 2. For example, "AAAABBBBCCCCDDDD" becomes "DDDDAAAACCCCBBBB". A secret shorter
        // than 16 characters throws here, outside the try, so the caller gets that exception
        // rather than null.
        for (int i = 0; i < 16; i += 4) {
            String subString = dataKey.substring(i, i + 4);
            strings[index++] = subString;
        }
        String aesKey = strings[3] + strings[0] + strings[2] + strings[1];

        String connInfo = DZOssConnInfoConfig.getOssConnInfo();
        // Decryption errors, bad JSON and a missing key (getString throws) are all caught below
        // and give null. Every field is read before any setter runs, so a failed read leaves the
        // config unchanged.
        try {
            String decryptStr = decryptAes(connInfo, aesKey);
            JSONObject jsonObject = new JSONObject(decryptStr);
            String accessKeyId = jsonObject.getString("accessKeyId");
            String accessKeySecret = jsonObject.getString("accessKeySecret");
            String bucketName = jsonObject.getString("bucketName");
            String bucketUrl = jsonObject.getString("bucketUrl");
            String directory = jsonObject.getString("directory");
            String endpoint = jsonObject.getString("endpoint");
            String securityToken = jsonObject.getString("securityToken");

            DZOssConnInfoConfig.setAccessKeyId(accessKeyId);
            DZOssConnInfoConfig.setAccessKeySecret(accessKeySecret);
            DZOssConnInfoConfig.setBucketName(bucketName);
            DZOssConnInfoConfig.setBucketUrl(bucketUrl);
            DZOssConnInfoConfig.setDirectory(directory);
            DZOssConnInfoConfig.setEndpoint(endpoint);
            DZOssConnInfoConfig.setSecurityToken(securityToken);

            return DZOssConnInfoConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
