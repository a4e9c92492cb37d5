/*
 * Returns the raw text after "key=" up to the next &, without URL decoding, searching only after
 * the first ?; the result is null when the key is absent or url is null.
 */
package will.util;

public final class UrlUtils {

	public static String getQueryParam(String url, String key) {
		if (url == null) 
			return null;
		
		try {
			int index = url.indexOf("?");
			if (index >=0 ) {
				url = url.substring( index + 1);
			}
			index = url.indexOf(String.format("%s=", key));
			if (index >= 0) {
				String value = url.substring(index + key.length() + 1);
				int i = value.indexOf("&");
				if (i >= 0)
					value = value.substring(0, i);
				return value;
			}
		} catch ( Exception e) {
			
		}
		return null;
		
	}
}
