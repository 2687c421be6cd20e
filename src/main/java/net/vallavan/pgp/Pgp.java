/*
 * Encrypts text with OpenPGP for the encryption key found in a stored armored public key ring, and
 * returns an ASCII-armored message. setPublicKey must run before encrypt or getEncryptionKey,
 * since both read the shared static key bytes. encrypt wraps the text in a literal data packet. It
 * then encrypts that packet with AES-256 and an integrity packet for the chosen key, and armors
 * the result.
 */
package net.vallavan.pgp;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;

/**
 * OpenPGP encryption of a text for the holder of an armored public key
 */
final public class Pgp {

    // The armor header ends with this marker: the message body follows it
    public static final String ARMOR_HEADER_VALUE = "NAME@";

    /**
     * UTF-8 bytes of the armored key ring text, shared by all callers; setting it again changes
     * the key that every later encrypt uses.
     */
    public static byte[] publicKey;

    public static void setPublicKey(String armoredPublicKey) {
        Pgp.publicKey = armoredPublicKey.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Encrypts the text for the encryption key of the public key set; returns the armored PGP message
     */
    public static String encrypt(String msgText) throws IOException, PGPException {
        byte[] clearData = msgText.getBytes(StandardCharsets.UTF_8);
        // Parses the key ring again on each call, and fails before any output is written when no
        // key in the ring can encrypt.
        PGPPublicKey encKey = getEncryptionKey();
        if (encKey == null) {
            throw new PGPException("No encryption key in the public key");
        }

        ByteArrayOutputStream literalOut = new ByteArrayOutputStream();
        PGPLiteralDataGenerator literalDataGenerator = new PGPLiteralDataGenerator();
        // BINARY keeps the bytes as given, with no line-ending conversion; the packet also records
        // the byte length and the current time.
        OutputStream pOut = literalDataGenerator.open(literalOut, PGPLiteralData.BINARY, PGPLiteralData.CONSOLE, clearData.length, new Date());
        pOut.write(clearData);
        // Closing the generator finishes the literal packet; reading literalOut before this would
        // give incomplete data.
        literalDataGenerator.close();
        byte[] literalData = literalOut.toByteArray();

        // A fresh SecureRandom seeds the session key, so encrypting the same text twice gives
        // different messages.
        PGPEncryptedDataGenerator encGen = new PGPEncryptedDataGenerator(
                new BcPGPDataEncryptorBuilder(PGPEncryptedData.AES_256).setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()));
        encGen.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(encKey));

        ByteArrayOutputStream encOut = new ByteArrayOutputStream();
        // The armor header's Version line carries ARMOR_HEADER_VALUE.
        ArmoredOutputStream armoredOut = ArmoredOutputStream.builder().setVersion(ARMOR_HEADER_VALUE).build(encOut);
        // Passing the length makes a definite-length packet that holds exactly the literal bytes.
        OutputStream cOut = encGen.open(armoredOut, literalData.length);
        cOut.write(literalData);
        // Order matters: closing cOut completes the encrypted packet, then closing armoredOut
        // writes the checksum and end line; in the other order the armor would end before the
        // data.
        cOut.close();
        armoredOut.close();
        return new String(encOut.toByteArray(), StandardCharsets.UTF_8);
    }

    public static PGPPublicKey getEncryptionKey() throws IOException {
        // getDecoderStream detects and strips ASCII armor, so armored or binary key bytes both
        // parse.
        PGPPublicKeyRing publicKeyRing = new PGPPublicKeyRing(PGPUtil.getDecoderStream(new ByteArrayInputStream(publicKey)), new BcKeyFingerprintCalculator());
        Iterator<PGPPublicKey> keys = publicKeyRing.getPublicKeys();
        while (keys.hasNext()) {
            PGPPublicKey key = keys.next();
            // Returns the first key in ring order that can encrypt, which may be the primary key
            // or a subkey.
            if (key.isEncryptionKey()) {
                return key;
            }
        }
        return null;
    }
}
