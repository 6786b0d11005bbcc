/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode, exchanging ciphertext as unwrapped
 * Base64 text. Both directions build the key the same way from the caller's seed joined with the
 * string from AppConfig.getHttpoolooloo(), and both use the same fixed IV. Decrypt therefore
 * recovers only text that encrypt produced with an equal seed and an equal AppConfig value.
 */
package app.garbage.scan;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    // The initialization vector is supposed to be public according to the specification of AES.
    private static final byte[] IV = new byte[]
            {
                    (byte) 0x42, (byte) 0x59, (byte) 0xAF, (byte) 0x51,
                    (byte) 0xFF, (byte) 0xB3, (byte) 0x02, (byte) 0x68,
                    (byte) 0x62, (byte) 0xCE, (byte) 0xDA, (byte) 0x11,
                    (byte) 0x00, (byte) 0xE9, (byte) 0x44, (byte) 0x01
            };

    private static final String UTF8_CHARSET = "UTF-8";

    private static final String SHA256_ALGORITHM = "SHA-256";
    private static final String ENCRYPTION_TAG = "ENCRYPTION";

    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * Hashes the seed plus the AppConfig string with SHA-256, so the key is always 32 bytes and
     * AES runs with a 256-bit key whatever the seed length.
     */
    private static SecretKeySpec deriveKey(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        final MessageDigest digest = MessageDigest.getInstance(SHA256_ALGORITHM);
        byte[] bytes = (password + AppConfig.getHttpoolooloo()).getBytes(UTF8_CHARSET);
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();
        final SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }

    public static String decrypt(String seed, String encrypted) throws GeneralSecurityException {
        try {
            final SecretKeySpec key = deriveKey(seed);
            byte[] rawEncrypted = Base64.decode(encrypted, Base64.NO_WRAP);
            final Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
            // With a wrong seed or altered input the padding check usually fails here, and the
            // BadPaddingException, itself a GeneralSecurityException, reaches the caller.
            final byte[] rawResult = cipher.doFinal(rawEncrypted);
            return new String(rawResult, UTF8_CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Wrapped so that callers handle a single checked exception type.
            throw new GeneralSecurityException(e);
        }
    }

    public static String encrypt(String seed, String simpleString) throws GeneralSecurityException {
        try {
            final SecretKeySpec key = deriveKey(seed);
            final Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
            // PKCS7 padding rounds up to whole 16-byte blocks: a 5-byte string becomes 16 bytes,
            // or 24 Base64 characters, while a 16-byte string gains a full padding block and
            // becomes 32 bytes, or 44 characters.
            final byte[] rawEncrypted = cipher.doFinal(simpleString.getBytes(UTF8_CHARSET));
            return Base64.encodeToString(rawEncrypted, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
