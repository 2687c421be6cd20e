package com.evdenor.xnapp.xnappselfie.common;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own encryption key: an AES-128 key for CBC encryption and an HMAC-SHA256 key for the integrity check.
 * Stored as a string "base64(confidentialityKey):base64(integrityKey)".
 */
public class AesCbcWithIntegrity {

    public static final String CIPHER = "AES";
    /**
     * 128 bits is 16 bytes, which is 24 Base64 characters with padding.
     */
    public static final int AES_KEY_LENGTH_BITS = 128;
    public static final String HMAC_ALGORITHM = "HmacSHA256";
    public static final int HMAC_KEY_LENGTH_BITS = 256;

    /**
     * Generates a new random key pair for encryption and integrity
     */
    public static SecretKeys generateKey() throws GeneralSecurityException {
        KeyGenerator keyGen = KeyGenerator.getInstance(CIPHER);
        keyGen.init(AES_KEY_LENGTH_BITS);
        SecretKey confidentialityKey = keyGen.generateKey();

        // 256 / 8 = 32 bytes, which is 44 Base64 characters with padding.
        byte[] integrityKeyBytes = new byte[HMAC_KEY_LENGTH_BITS / 8];
        new SecureRandom().nextBytes(integrityKeyBytes);
        SecretKey integrityKey = new SecretKeySpec(integrityKeyBytes, HMAC_ALGORITHM);

        return new SecretKeys(confidentialityKey, integrityKey);
    }

    /**
     * Returns the keys as a string to store them
     */
    public static String keyString(SecretKeys keys) {
        // keys() parses this string back.
        return keys.toString();
    }

    /**
     * Returns the keys from a string made by keyString
     */
    public static SecretKeys keys(String keysStr) throws GeneralSecurityException {
        // The Base64 alphabet has no ':', so a string from keyString splits into exactly two
        // parts. Any other count is rejected.
        String[] keysArr = keysStr.split(":");
        if (keysArr.length != 2) {
            throw new GeneralSecurityException("Cannot parse aesKey:hmacKey");
        }
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, not
        // GeneralSecurityException.
        byte[] confidentialityKey = Base64.decode(keysArr[0], Base64.NO_WRAP);
        // Length checks make a truncated or mixed-up string fail here rather than when the key is
        // first used.
        if (confidentialityKey.length != AES_KEY_LENGTH_BITS / 8) {
            throw new GeneralSecurityException("Base64 decoded key is not " + AES_KEY_LENGTH_BITS + " bits");
        }
        byte[] integrityKey = Base64.decode(keysArr[1], Base64.NO_WRAP);
        if (integrityKey.length != HMAC_KEY_LENGTH_BITS / 8) {
            throw new GeneralSecurityException("Base64 decoded key is not " + HMAC_KEY_LENGTH_BITS + " bits");
        }
        return new SecretKeys(new SecretKeySpec(confidentialityKey, CIPHER), new SecretKeySpec(integrityKey, HMAC_ALGORITHM));
    }

    /**
     * Holder of the confidentiality (AES) and integrity (HMAC) keys
     */
    public static class SecretKeys {

        public SecretKey confidentialityKey;
        public SecretKey integrityKey;

        public SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }

        @Override
        public String toString() {
            // NO_WRAP keeps line breaks out of the stored string, which would otherwise end up
            // inside a key part after the split.
            return Base64.encodeToString(confidentialityKey.getEncoded(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(integrityKey.getEncoded(), Base64.NO_WRAP);
        }
    }
}
