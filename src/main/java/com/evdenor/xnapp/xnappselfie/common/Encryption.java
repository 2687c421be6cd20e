/*
 * Provides the app's static crypto helpers; the only key material comes from
 * XnappSelfieMain.getInstance(): encrypt and decrypt use its AES confidentiality and HMAC
 * integrity keys, and signData uses its RSA private key. generate derives an RSA-2048 pair from
 * seed bytes and returns both keys as Base64, which getPrivateKey turns back into a PrivateKey.
 * encrypt writes iv, MAC and cipher text as three colon-joined Base64 fields. decrypt parses that
 * line, checks the MAC through the shared generateMac, then decrypts. getPrivateKey, signData,
 * hashJson and generateMd5Hash log failures and return null or an empty result, while generate,
 * encrypt, decrypt and generateMac throw.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.util.Base64;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.prng.DigestRandomGenerator;
import org.bouncycastle.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;

public class Encryption {

    /**
     * Shared by encrypt and decrypt so both use the same mode and padding. PKCS5 padding adds 1 to
     * 16 bytes, so a 5-byte text gives 16 bytes of cipher text and a 16-byte text gives 32.
     */
    public static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * CBC needs an IV of one AES block, 16 bytes. Base64 turns it into 24 characters.
     */
    public static final int IV_LENGTH_BYTES = 16;

    /**
     * Generates the RSA key pair of the app from its encryption key: the same key gives the same pair.
     * Returns {publicKey, privateKey}: Base64 of the X.509 public key and of the PKCS#8 private key.
     */
    public static String[] generate(byte[] seed) throws Exception {
        // SHA-256 expands the seed deterministically, so the same seed replays the same byte
        // stream.
        final DigestRandomGenerator randomGenerator = new DigestRandomGenerator(new SHA256Digest());
        randomGenerator.addSeedMaterial(seed);
        // RSAKeyGenerationParameters takes a SecureRandom. Overriding nextBytes sends the
        // generator's draws to the seeded stream, which is what makes the pair follow from the
        // seed.
        SecureRandom seededRandom = new SecureRandom() {
            @Override
            public void nextBytes(byte[] bytes) {
                randomGenerator.nextBytes(bytes);
            }
        };

        RSAKeyPairGenerator keyPairGenerator = new RSAKeyPairGenerator();
        // Public exponent 65537, a 2048-bit modulus, and certainty 112 for the probable-prime
        // tests run while picking the primes.
        keyPairGenerator.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), seededRandom, 2048, 112));
        AsymmetricCipherKeyPair keyPair = keyPairGenerator.generateKeyPair();

        String publicKey = Base64.encodeToString(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyPair.getPublic()).getEncoded(), Base64.NO_WRAP);
        // PKCS#8 DER is the form getPrivateKey reads back through PKCS8EncodedKeySpec. NO_WRAP
        // keeps each key on one line.
        String privateKey = Base64.encodeToString(PrivateKeyInfoFactory.createPrivateKeyInfo(keyPair.getPrivate()).getEncoded(), Base64.NO_WRAP);
        return new String[]{publicKey, privateKey};
    }

    /**
     * Returns the private key from its Base64 PKCS#8 form, null when there is none
     */
    public static PrivateKey getPrivateKey(String strPrivateKey) {
        // Null and empty input both give null without calling KeyFactory.
        if (strPrivateKey == null || strPrivateKey.isEmpty()) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(strPrivateKey, Base64.NO_WRAP);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            // Bad Base64, a non-PKCS#8 blob or a non-RSA key all land here: the error is logged
            // and the method falls through to null.
            XnappLog.logException("getPrivateKey", e, "Encryption");
        }
        return null;
    }

    /**
     * Signs the data with the app's private key (SHA256withRSA), returns the signature in Base64
     */
    public static String signData(String strData) {
        // The text is signed as UTF-8 bytes, so equal text gives equal input on every device.
        // strData must not be null.
        return signData(strData.getBytes(StandardCharsets.UTF_8));
    }

    public static String signData(byte[] data) {
        String strSignature = "";
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            // The key is fetched from the app singleton on each call. Any exception from
            // getInstance through sign is logged and leaves the result empty.
            signature.initSign(XnappSelfieMain.getInstance().getPrivateKey());
            signature.update(data);
            strSignature = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            XnappLog.logException("signData", e, "Encryption");
        }
        return strSignature;
    }

    /**
     * Returns the SHA-256 hash of the json request in lowercase hex
     */
    public static String hashJson(String strJson) {
        String strHash = "";
        try {
            // SHA-256 gives 32 bytes, so the result is 64 hex characters. Two JSON texts must
            // match byte for byte, including spacing and key order, to hash alike.
            strHash = toHex(MessageDigest.getInstance("SHA-256").digest(strJson.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            XnappLog.logException("hashJson", e, "Encryption");
        }
        return strHash;
    }

    /**
     * Returns the MD5 hash of the data in lowercase hex
     */
    public static String generateMd5Hash(byte[] data) {
        String strHash = "";
        try {
            // MD5 gives 16 bytes, so a successful result is 32 hex characters.
            strHash = toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            XnappLog.logException("generateMd5Hash", e, "Encryption");
        }
        return strHash;
    }

    /**
     * Encrypts a text with the app's encryption key (AES-CBC, HMAC-SHA256 over iv and cipher text).
     * Returns one line: base64(iv):base64(mac):base64(cipherText); the text itself while the app has no key yet.
     * No logging here: the log writer calls it.
     */
    public static String encrypt(String strPlainText) throws GeneralSecurityException {
        AesCbcWithIntegrity.SecretKeys keys = XnappSelfieMain.getInstance().getEncryptionKey();
        // With no keys the text comes back as given, so this method's output is not always in the
        // form decrypt accepts.
        if (keys == null) {
            return strPlainText;
        }
        byte[] iv = new byte[IV_LENGTH_BYTES];
        // A fresh random IV on each call makes two encryptions of the same text differ.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keys.getConfidentialityKey(), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(strPlainText.getBytes(StandardCharsets.UTF_8));
        byte[] mac = generateMac(iv, cipherText, keys);

        return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(mac, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    /**
     * Decrypts a line made by encrypt, after checking its integrity
     */
    public static String decrypt(String strCipherText) throws GeneralSecurityException {
        AesCbcWithIntegrity.SecretKeys keys = XnappSelfieMain.getInstance().getEncryptionKey();
        if (keys == null) {
            throw new GeneralSecurityException("No encryption key");
        }
        // Base64 never contains ':', so a line from encrypt splits into exactly three parts. split
        // drops trailing empty strings, so "a:b:" gives two parts and is rejected.
        String[] parts = strCipherText.split(":");
        if (parts.length != 3) {
            throw new GeneralSecurityException("Cannot parse iv:mac:ciphertext");
        }
        byte[] iv;
        byte[] mac;
        byte[] cipherText;
        try {
            iv = Base64.decode(parts[0], Base64.NO_WRAP);
            mac = Base64.decode(parts[1], Base64.NO_WRAP);
            cipherText = Base64.decode(parts[2], Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not Base64", e);
        }
        // The MAC is checked before decrypting, so altered input is rejected without running the
        // cipher. isEqual returns false when the lengths differ.
        if (!MessageDigest.isEqual(mac, generateMac(iv, cipherText, keys))) {
            throw new GeneralSecurityException("MAC check failed");
        }
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keys.getConfidentialityKey(), new IvParameterSpec(iv));
        return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
    }

    /**
     * Uses the integrity key, apart from the AES key. iv goes in first and the cipher text last;
     * encrypt and decrypt both depend on this order.
     */
    public static byte[] generateMac(byte[] iv, byte[] cipherText, AesCbcWithIntegrity.SecretKeys keys) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(AesCbcWithIntegrity.HMAC_ALGORITHM);
        mac.init(keys.getIntegrityKey());
        mac.update(iv);
        return mac.doFinal(cipherText);
    }

    /**
     * %02x prints each byte unsigned as two lowercase digits: 10 becomes "0a" and -1 becomes "ff".
     * An empty array gives an empty string.
     */
    public static String toHex(byte[] data) {
        StringBuilder sbHex = new StringBuilder();
        for (byte b : data) {
            sbHex.append(String.format("%02x", b));
        }
        return sbHex.toString();
    }
}
