/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal, with
 * md5 screening input and hash doing the digest and formatting.
 */
package will.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

	public static String md5(String text) {
		// Null or empty text yields null rather than the digest of zero bytes.
		if (text == null || text.length() <= 0) {
			return null;
		}

		return hash(text, "UTF-8", "md5");
	}

	private static String hash(String text, String encoding, String algorithm) {
		String strret = null;
		if (null != text) {
			try {
				MessageDigest alga;
				alga = MessageDigest.getInstance(algorithm);
				if (null != encoding) {
					alga.update(text.getBytes(encoding));
				} else {
					alga.update(text.getBytes());
				}
				byte[] digesta = alga.digest();
				strret = "";
				for (int i = 0; i < digesta.length; i++) {
					// Masking with 0xff maps a negative byte to 0–255; a value such as 0x0a gives
					// "a", so a "0" is prefixed to keep two digits per byte.
					String string = Integer.toHexString(0xff & digesta[i]);
					if (string.length() == 1) {
						strret += "0";
					}
					strret += string;
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return strret;
	}

}
