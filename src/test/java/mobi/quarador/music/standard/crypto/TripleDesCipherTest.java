/*
 * Checks that TripleDesCipher.decrypt undoes encrypt on text longer than a few cipher blocks with
 * non-ASCII characters, and that the encryptForUrl output decrypts to the same text once
 * URL-decoded.
 */
package mobi.quarador.music.standard.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.URLDecoder;

import org.junit.Test;

/** Every /EMS/ form field travels through this cipher, both ways. */
public class TripleDesCipherTest {

    @Test
    public void roundTripsLongUnicodeTextThroughTheSpacedBase64() throws Exception {
        StringBuilder text = new StringBuilder("store_package_name=ñandú ♪ ");
        // Appending 0 to 39 makes the text span many 8-byte cipher blocks.
        for (int i = 0; i < 40; i++) {
            text.append(i);
        }
        String coded = TripleDesCipher.encrypt(text.toString());
        assertNotEquals(text.toString(), coded);
        assertEquals(text.toString(), TripleDesCipher.decrypt(coded));
        // The URL form must be URL-decoded before decrypt accepts it.
        assertEquals(text.toString(), TripleDesCipher.decrypt(URLDecoder.decode(TripleDesCipher.encryptForUrl(text.toString()), "UTF-8")));
    }
}
