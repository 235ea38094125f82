/*
 * Checks Rcrypt: a value encrypted with a device id reads back with getRkey of that id, and not
 * with another id. Empty inputs give empty text, and createKey gives random alphanumeric keys.
 */
package in.norsalin.supporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RcryptTest {

	@Test
	public void storedValueReadsBackWithTheDeviceKey() {
		String deviceId = "358240051111110";
		// Longer than the 15-character id, so the value must round-trip past the key length.
		String value = "Ramesh Das, Ward No. 12, a value longer than the device id";
		String stored = Rcrypt.encode(deviceId, value);

		assertNotEquals(value, stored);
		assertEquals(value, Rcrypt.decode(Rcrypt.getRkey(deviceId), stored));
		// A key from a different device id does not give back the value.
		assertNotEquals(value, Rcrypt.decode(Rcrypt.getRkey("490154203237518"), stored));
	}

	@Test
	public void emptyKeyOrValueGivesEmptyText() {
		assertEquals("", Rcrypt.encode("358240051111110", ""));
		assertEquals("", Rcrypt.getRkey(""));
		assertEquals("", Rcrypt.createKey(0));
	}

	@Test
	public void createKeyMakesRandomKeysOfTheAskedLength() {
		String key = Rcrypt.createKey(32);
		assertTrue(key.matches("[A-Za-z0-9]{32}"));
		// Two 32-character keys differ, so keys are not fixed.
		assertNotEquals(key, Rcrypt.createKey(32));
	}
}
