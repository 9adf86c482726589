/*
 * encrypt and decrypt share these constants and secretKey, so both sides agree on the byte layout:
 * the nonce first, then the ciphertext with the GCM tag at its end.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric cipher the app stores values with (the API base URL, the user's IP address, the
 * local auth keys): AES-256/GCM with a key derived from the given key string (its SHA-256), a
 * random 12-byte nonce put in front of the ciphertext, all Base64 (no wrap). GCM authenticates,
 * so decrypt of anything encrypt did not make with the same key gives null.
 */
public final class CryptoUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * decrypt reads exactly this many bytes from the front as the nonce.
     */
    private static final int NONCE_BYTES = 12;
    /**
     * The tag is 16 bytes, which together with the nonce sets the 28-byte minimum that decrypt
     * checks.
     */
    private static final int TAG_BITS = 128;
    /**
     * One shared generator draws a fresh nonce for every call, so two encryptions of the same text
     * differ.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    /** The Base64 ciphertext of value, or null for a null value (or if the cipher fails). */
    public static String encrypt(String value, String key) {
        if (value == null) {
            return null;
        }
        try {
            byte[] nonce = new byte[NONCE_BYTES];
            RANDOM.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // GCM must never reuse a nonce with the same key, which is why each call draws a new
            // one just above.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, nonce));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For a 10-byte value, the 12 nonce bytes, 10 ciphertext bytes and 16 tag bytes give
            // 38 bytes before Base64.
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The plain text of a value encrypt made with the same key; null for null, for text that is
     * not such a value, or for the wrong key. Never throws.
     */
    public static String decrypt(String value, String key) {
        if (value == null) {
            return null;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, and the catch below turns it into
            // null.
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            // Anything shorter than nonce plus tag, 28 bytes, cannot have come from encrypt.
            if (in.length < NONCE_BYTES + TAG_BITS / 8) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, in, 0, NONCE_BYTES));
            // doFinal verifies the tag, so a wrong key or altered bytes throw AEADBadTagException,
            // which the catch returns as null.
            byte[] plain = cipher.doFinal(in, NONCE_BYTES, in.length - NONCE_BYTES);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // SHA-256 turns any key string into the 32 bytes that AES-256 needs, and a null key is
        // hashed as empty text.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
