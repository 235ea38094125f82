/*
 * Reversible string scrambling: each character is XORed with the low byte of a repeating key and
 * the result is Base64-encoded through CommonFunction. getRkey turns a seed into a stored key by
 * inverting the low 8 bits of each character and Base64-encoding the result. decode Base64-decodes
 * its key and XORs with it directly, while encode applies the same inversion inline to raw key
 * characters, so encode takes the seed and decode takes getRkey of that seed. An empty key or
 * empty text gives "".
 */
package in.norsalin.supporting;

public class Rcrypt {

	static CommonFunction cf = new CommonFunction();

	public static String createKey(int length) {
		String output = "";
		if (length > 0) {
			output = cf.getCode(length);
		}

		return output;
	}

	public static String getRkey(String key) {
		String Rkey = "";
		if (!key.isEmpty()) {

			char[] carr = key.toCharArray();
			for (int i = 0; i < carr.length; i++) {
				int ci = carr[i];
				char c = ((char) ((~ci) & 255));
				Rkey += c;
			}
			Rkey = cf.base64_encode(Rkey);
		}
		return Rkey;
	}

	public static String encode(String key, String message) {

		String dataEncrypt = "";

		if ((!key.isEmpty()) && (!message.isEmpty())) {
			char[] ktemp = key.toCharArray();
			char[] dtemp = message.toCharArray();

			int klen = ktemp.length;
			int dlen = dtemp.length;
			// The key is applied in t full passes plus r leftover characters: 10 characters with a
			// 4-character key give t 2 and r 2.
			int t = dlen / klen;
			int r = dlen % klen;
			int kt, dt;

			for (int i = 0; i < t; i++) {
				for (int j = 0; j < klen; j++) {
					kt = ktemp[j];
					dt = dtemp[(i * klen) + j];
					dtemp[(i * klen) + j] = (char) (((dt ^ ((~kt) & 255)) & 255));
				}
			}

			for (int i = 0; i < r; i++) {
				kt = ktemp[i];
				dt = dtemp[(t * klen) + i];
				dtemp[(t * klen) + i] = (char) (((dt ^ ((~kt) & 255)) & 255));
			}

			dataEncrypt = new String(dtemp);
			dataEncrypt = cf.base64_encode(dataEncrypt);
			// Trimming removes the trailing newline that Base64.DEFAULT adds.
			dataEncrypt = dataEncrypt.trim();
		}

		return dataEncrypt;
	}

	public static String decode(String key, String dataEncrypt) {

		String message = "";
		if ((!key.isEmpty()) && (!dataEncrypt.isEmpty())) {

			char[] ktemp = cf.base64_decode(key).toCharArray();
			char[] dtemp = cf.base64_decode(dataEncrypt).toCharArray();

			int klen = ktemp.length;
			int dlen = dtemp.length;
			int t = dlen / klen;
			int r = dlen % klen;
			int kt, dt;

			for (int i = 0; i < t; i++) {
				for (int j = 0; j < klen; j++) {
					kt = ktemp[j];
					dt = dtemp[(i * klen) + j];
					dtemp[(i * klen) + j] = (char) (((kt ^ dt) & 255));
				}
			}

			for (int i = 0; i < r; i++) {
				kt = ktemp[i];
				dt = dtemp[(t * klen) + i];
				dtemp[(t * klen) + i] = (char) (((kt ^ dt) & 255));
			}

			message = new String(dtemp);
			// Trimming also removes any leading or trailing whitespace that was part of the
			// original message.
			message = message.trim();

		}
		return message;
	}
}
