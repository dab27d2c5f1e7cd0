/*
 * Checks that Crypto gives back the original text for ASCII and Japanese input under one key, and
 * that Crypto.check accepts encrypted output but rejects plain text, null and the empty string.
 */
package cv.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CryptoTest {

	@Test
	public void encryptThenDecryptGivesTextBack() throws Exception {
		Crypto crypto = new Crypto("testkey");
		for (String text : new String[] { "secret", "帳票パスワード" }) {
			String enc = crypto.encrypt(text);
			// The encrypted form must differ from the input, so that a round trip proves more than
			// an identity.
			assertNotEquals(text, enc);
			assertEquals(text, crypto.decrypt(enc));
		}
	}

	@Test
	public void checkTellsEncryptedFromPlain() throws Exception {
		assertTrue(Crypto.check(new Crypto("testkey").encrypt("secret")));
		assertFalse(Crypto.check("secret"));
		assertFalse(Crypto.check(null));
		assertFalse(Crypto.check(""));
	}
}
