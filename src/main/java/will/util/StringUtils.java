/*
 * Static string helpers for display width, joining, blank checks, unicode-escape decoding and
 * number formatting; formatFloat relies on trimTrailingZeros, and the rest stand alone.
 */
package will.util;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
	
	public static int charWidth(char ch){
		int widthValue = 1;
		// A char whose hex form has four digits (0x1000 and above) counts as width 2; 'A' (hex 41)
		// counts as 1.
		if (Integer.toHexString(ch).length() == 4){
			widthValue = 2;
		}
		return widthValue;
	}
	
	public static int textWidth(String content){
		int totalWidth = 0;
		for (int i = 0; i<content.length();++i){
			totalWidth += charWidth(content.charAt(i));
		
		}
		return totalWidth;
	}	
	
	public static String formatFloat(float value) {
		return trimTrailingZeros(String.valueOf(value));
	}
	
	public static String joinList(List<String> args, String separator)
    {
        // Null or empty input returns null rather than an empty string, and joinInts below does
        // the same.
        if (args == null || args.size() <= 0 )
            return null;
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.size(); i++)
        {
            sb.append(args.get(i));
            if (i < args.size() - 1)
                sb.append(separator);
        }
        return sb.toString();
    }
    
	public static String joinInts(int[] args, String separator)
	{
		if (args == null || args.length <= 0)
			return null;

		StringBuilder sb = new StringBuilder();
		for (int i = 0 ; i < args.length; ++i)
		{
			sb.append(args[i]);
			if (i < args.length - 1)
				sb.append(separator);
		}
		return sb.toString();
	}
	
	public static boolean isBlank(String s) {
		// Blank means null, empty, or only ASCII spaces; tabs and newlines count as content.
		return "".equals(TextUtils.isEmpty(s) ? "" : s.toString().replace(" ", ""));
	}
	
	public static String nullIfLiteralNull(String s) {
		if ("null".equals(s))
			return null;
		return s;
	}
	
	final static Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
	
	public static String unescapeUnicode(String input) {
		Matcher matcher = UNICODE_ESCAPE.matcher(input);
		StringBuffer sb = new StringBuffer(input.length());
		while (matcher.find()) {
			String ch = String.valueOf((char) Integer.parseInt(
			matcher.group(1), 16));
			matcher.appendReplacement(sb, Matcher.quoteReplacement(ch));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
	
	public static String trimTrailingZeros(String v) {
		// Only strings with a dot after the first char are trimmed: "1.50" becomes "1.5", "2.0"
		// becomes "2." and then "2", and "100" is left unchanged.
		if (v.indexOf(".") > 0) {
			v = v.replaceAll("0+?$", "");
		    v = v.replaceAll("[.]$", "");
		}		
		return v;
	}
}
