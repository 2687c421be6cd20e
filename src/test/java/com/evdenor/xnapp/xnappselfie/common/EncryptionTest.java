/*
 * Checks the app's cryptography in Robolectric. Before each test the app singleton is cleared and
 * rebuilt, and external storage is reported as mounted, so initApp runs from scratch. One test
 * derives the login keys and verifies a request signature the way the server checks it. Another
 * writes log lines under a new AES key, appends a corrupted line, and checks that decryptFile
 * restores the good lines and copies the bad one unchanged. A third checks that the DB key moves
 * from a default to the MD5 hex of the device token.
 */
package com.evdenor.xnapp.xnappselfie.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;

import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's keys: the RSA pair made from its encryption key, request signatures, encrypted log files, MD5 DB keys. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {

    private Context context;
    private XnappSelfieMain app;

    @Before
    public void startApp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a new app, so state from earlier
        // tests does not carry over.
        XnappSelfieMain.mXnappSelfieMain = null;
        app = XnappSelfieMain.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device: the app writes log files only then
        app.initApp(context);
    }

    @Test
    public void loginKeysComeFromTheAppKeyAndSignRequestsTheServerCanVerify() throws Exception {
        new BlLogin(context).getKeys();
        String publicKey = app.getPublicKey();
        // Generating again from the same key bytes gives the same public key, so the pair is
        // derived from the encryption key rather than drawn at random.
        assertEquals(publicKey, Encryption.generate(app.getEncryptionKeyStr().getBytes())[0]);

        String json = "{\"user_name\":\"ali@example.com\",\"login_key\":\"0123456789\"}";
        String signature = Encryption.signData(Encryption.hashJson(json));
        assertTrue(verifies(publicKey, json, signature));
        // Changing the user name in the JSON makes verification fail, so the signature covers the
        // request content.
        assertFalse(verifies(publicKey, json.replace("ali", "bob"), signature));
    }

    /** As the server checks: SHA256withRSA over the UTF-8 bytes of the request's lowercase hex SHA-256. */
    private static boolean verifies(String publicKey, String json, String signature) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(json.getBytes(UTF_8))) {
            // %02x writes two lowercase, zero-padded hex digits per byte, giving 64 characters for
            // SHA-256.
            hex.append(String.format("%02x", b));
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        // The public key string is Base64 of an X.509-encoded RSA public key.
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        verifier.update(hex.toString().getBytes(UTF_8));
        return verifier.verify(Base64.getDecoder().decode(signature));
    }

    @Test
    public void logFileLinesAreEncryptedAndDecryptFileRestoresThem() throws Exception {
        // Sets a fresh random AES key, so the log writes in this test are encrypted under it.
        app.setEncryptionKey(AesCbcWithIntegrity.keys(AesCbcWithIntegrity.keyString(AesCbcWithIntegrity.generateKey())));
        File logs = new File(app.getApplicationFilesPath(), "Logs");
        // Empties Logs, so the file these writes create is the only one listed.
        CommonMethods.clearDirectory(logs, false);

        XnappLog.logWrite("order 42 placed", "UnitTest");
        XnappLog.logWrite("order 43 placed", "UnitTest");
        String[] files = logs.list();
        // Both writes went to the same file.
        assertEquals(1, files.length);
        File logFile = new File(logs, files[0]);
        List<String> lines = Files.readAllLines(logFile.toPath());
        // No plaintext reaches the file.
        assertFalse(String.join("\n", lines).contains("placed"));

        // Replacing the last four characters of the second line with "AAA=" breaks that line, so
        // decrypt must throw GeneralSecurityException.
        String tampered = lines.get(1).substring(0, lines.get(1).length() - 4) + "AAA=";
        try {
            Encryption.decrypt(tampered);
            fail("a tampered line decrypted");
        } catch (GeneralSecurityException expected) {
        }
        // The corrupted line is appended with CRLF as the file's third line.
        Files.write(logFile.toPath(), (tampered + "\r\n").getBytes(UTF_8), java.nio.file.StandardOpenOption.APPEND);

        File out = new File(app.getApplicationFilesPath(), "UploadLogs");
        out.mkdirs();
        String name = XnappLog.decryptFile(logs.getPath(), files[0], out.getPath());
        String plain = new String(Files.readAllBytes(new File(out, name).toPath()), UTF_8);
        assertTrue(plain, plain.contains("UnitTest\torder 42 placed"));
        // With limit -1, split keeps trailing empty pieces, so pieces minus 1 counts the
        // occurrences. Exactly one means the corrupted copy was not decrypted into a second one.
        assertEquals(1, plain.split("order 43 placed", -1).length - 1);
        // The undecryptable line is copied into the output as it stands.
        assertTrue(plain.contains(tampered));
    }

    @Test
    public void dbKeyIsTheMd5OfTheDeviceToken() {
        // Before any device token is set, the adapter returns the default key.
        assertEquals("DEFAULT_DB_KEY", app.getXSDBAdapter().getKey());
        app.setDeviceTokenId("abc");
        // The expected key is the lowercase hex MD5 digest of the token "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", app.getXSDBAdapter().getKey());
    }
}
