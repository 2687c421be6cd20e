/*
 * Checks that text the app encrypts can be read back with the matching private test key. One test
 * builds the contact screen's landing page URL and decrypts the outlet and distributor values in
 * its query. The other encrypts a string directly with the public key from the assets. Both pass
 * the result to decrypt; the URL values first go through unarmoredBody.
 */
package net.vallavan.pgp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.evdenor.xnapp.xnappselfie.activities.ContactusActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;

import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PGP encryption of the landing page's outlet values for the holder of the key in assets/PGP_Public_Key.asc. */
@RunWith(RobolectricTestRunner.class)
public class PgpTest {

    @Test
    public void landingPageUrlCarriesTheOutletValuesEncryptedForTheKeyHolder() throws Exception {
        XnappSelfieMain.mXnappSelfieMain = null;
        XnappSelfieMain app = XnappSelfieMain.getInstance();
        app.initApp(RuntimeEnvironment.getApplication());
        // The template holds placeholders for the two codes; the checks below expect each to
        // become an encrypted value while the plain lang parameter is kept.
        app.getPrincipleParameters().setExternalLandingPageURL("https://landing.example/shop?outlet=<OUTLET_CODE>&dist=<DISTRIBUTOR_CODE>&lang=en");
        app.getCustomerDetails().setCustomerCode("OUT-001");
        // The space, slash and plus in this code must be escaped in a URL, so the round trip also
        // tests that escaping.
        app.getLocationDetails().setLocationCode("DST 9/+");
        ContactusActivity screen = Robolectric.buildActivity(ContactusActivity.class).get();
        screen.mainApp = app;

        Uri url = Uri.parse(screen.getLandingPageURL());
        assertEquals("OUT-001", decrypt(unarmoredBody(url.getQueryParameter("outlet"))));
        assertEquals("DST 9/+", decrypt(unarmoredBody(url.getQueryParameter("dist"))));
        assertEquals("en", url.getQueryParameter("lang"));
    }

    @Test
    public void encryptGivesAnArmoredMessageForThePublicKey() throws Exception {
        try (InputStream key = RuntimeEnvironment.getApplication().getAssets().open("PGP_Public_Key.asc")) {
            Pgp.setPublicKey(new String(key.readAllBytes(), UTF_8));
        }
        String message = Pgp.encrypt("ali@example.com");
        assertTrue(message, message.startsWith("-----BEGIN PGP MESSAGE-----"));
        assertEquals("ali@example.com", decrypt(message.getBytes(UTF_8)));
    }

    /** The landing page sends the armor's body without line breaks: Base64, then the "=XXXX" checksum if any. */
    public static byte[] unarmoredBody(String body) {
        // The armor checksum is '=' plus four Base64 characters, so it starts five characters from
        // the end: a 40-character body with '=' at index 35 is cut to its first 35 characters. A
        // body of five characters or fewer, or with no '=' there, is decoded whole.
        int checksum = body.length() - 5;
        return Base64.getDecoder().decode(checksum > 0 && body.charAt(checksum) == '=' ? body.substring(0, checksum) : body);
    }

    /** Decrypts with the matching private key (src/test/resources/pgp, no passphrase), checking the integrity packet. */
    public static String decrypt(byte[] message) throws Exception {
        PGPSecretKeyRingCollection secretKeys;
        try (InputStream in = PgpTest.class.getResourceAsStream("/pgp/PGP_Private_Key.asc")) {
            secretKeys = new PGPSecretKeyRingCollection(PGPUtil.getDecoderStream(in), new BcKeyFingerprintCalculator());
        }
        BcPGPObjectFactory factory = new BcPGPObjectFactory(PGPUtil.getDecoderStream(new ByteArrayInputStream(message)));
        // This takes the first object to be the encrypted data list and its first entry to be the
        // packet for this key; any other layout fails with a ClassCastException.
        PGPPublicKeyEncryptedData data = (PGPPublicKeyEncryptedData) ((PGPEncryptedDataList) factory.nextObject()).get(0);
        InputStream clear = data.getDataStream(new BcPublicKeyDataDecryptorFactory(
                secretKeys.getSecretKey(data.getKeyID()).extractPrivateKey(null)));
        // The decrypted stream is read straight as a literal data packet, so a compressed message
        // would fail this cast.
        PGPLiteralData literal = (PGPLiteralData) new BcPGPObjectFactory(clear).nextObject();
        String text = new String(literal.getInputStream().readAllBytes(), UTF_8);
        // Bouncy Castle can only check integrity once the whole stream has been read, so verify
        // must follow readAllBytes.
        assertTrue(data.verify());
        return text;
    }
}
