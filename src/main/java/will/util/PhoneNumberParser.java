/*
 * Normalizes free-text phone numbers. cleanPhoneNumber strips spoken words, bracketed parts,
 * optional dashes and a trailing extension from one number. splitPhoneNumbers breaks a field
 * holding several numbers into entries, carries an area code forward to later entries that lack
 * one, and expands extension lists. It calls cleanPhoneNumber only to decide whether an entry
 * already has a prefix; the entries it returns are built from the original pieces, not from the
 * cleaned form. Both methods return null on failure instead of throwing.
 */
package will.util;

import java.util.ArrayList;

public final class PhoneNumberParser {
	
	/**
	 * 存在 ( ) ，移除 ( ) 及里面的内容
	 * 存在 ( *，则直接移除（）符号 如 (*43434)
	 */
	public static String cleanPhoneNumber(String phoneNumber, boolean includeDashes) {
		if (phoneNumber == null)
			return null;
		String ret = null;
		try {
			// Turning 转 into * lets the final star step cut off a spoken extension.
			ret = phoneNumber.replace("转", "*").replace("语音", "").replace("总机", "");
			boolean onePair = false;
			int openIndex = ret.indexOf("(");
			int closeIndex = ret.indexOf(")");
			if (openIndex >= 0 && closeIndex > openIndex ) {  // pair of 英文括号
				onePair = true;
			}
			if (onePair) {
				String inner = ret.substring(openIndex + 1, closeIndex);
				if (inner.startsWith("*")) { // 英文括号里面是分机
					ret = ret.replace("(", "" ).replace(")", "");
			    } else {  // 移除括号及内容
					StringBuilder sb = new StringBuilder(ret);
					sb.delete(openIndex, closeIndex + 1);
					ret = sb.toString();
				}
			} 
			
			onePair = false;
			int fullOpenIndex = ret.indexOf("（");
			int fullCloseIndex = ret.indexOf("）");
			if (fullOpenIndex >= 0 && fullCloseIndex > fullOpenIndex ) {  // pair of 中文括号
				onePair = true;
			}
			if (onePair) {
				String inner = ret.substring(fullOpenIndex + 1, fullCloseIndex);
				if (inner.startsWith("*")) { // 中文括号里面是分机
					ret = ret.replace("（", "" ).replace("）", "");
			    } else {  // 移除括号及内容
					StringBuilder sb = new StringBuilder(ret);
					sb.delete(fullOpenIndex, fullCloseIndex + 1);
					ret = sb.toString();
				}
			} 
			
			if (includeDashes) {
				ret = ret.replace("-", "").replace("－", "");
			}
			
			int starIndex = ret.indexOf("*");
			// A star at index 0 is not cut, so a string starting with * is returned whole.
			if (starIndex > 0) {
				ret = ret.substring( 0, starIndex );
			}
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * 用来分割多个电话号码字符串，支持 中文逗号, / 中文斜杠，
	 */
	public static String[] splitPhoneNumbers(String phoneNumber) {
		String[] array;
		try {
			if (phoneNumber.contains("、")) {
				array = phoneNumber.split("、");
			} else if (phoneNumber.contains(",")) {
				array = phoneNumber.split(",");
			} else if (phoneNumber.contains("，")) {
				array = phoneNumber.split("，");
			} else if (phoneNumber.contains(" ")) { 
				array = phoneNumber.split(" ");
			} else if (phoneNumber.contains(";")) { 
				array = phoneNumber.split(";");
			} else if (phoneNumber.contains("；")) {
				array = phoneNumber.split("；");
			} else if (phoneNumber.contains("／")) {
				array = phoneNumber.split("／");
			} else if (phoneNumber.contains("/")) {
				array = phoneNumber.split("/");
			} else if (phoneNumber.contains("\\")) {
				array = phoneNumber.split("\\\\");
			} else {
				array = new String[] {phoneNumber}; // 一个电话
			}
			if (array != null && array.length > 1) { // 如果是多个
				ArrayList<String> list = new ArrayList<String>();
				for (String s : array) {
					// Pieces of three characters or fewer are dropped, but if every piece is that
					// short the unfiltered array is kept.
					if (s.length() > 3)  // 分隔后，如果长度不超过3，都不是一个合法的号码
						list.add(s);
				}
				if (list.size() > 0) {
					array = new String[list.size()];
					int i = 0;
					for(String s : list) {
						array[i++] = s;
					}
				}
			}
			
			if (array == null || array.length == 0)
				return null;
			
			// 去除*xxxx后面扩展号，补全区号
			if ( array != null && array.length > 0 ) {
				String prefix = null; // 区号
				for (int i =0; i < array.length; i++) {
					String str = cleanPhoneNumber(array[i], false);
					
					if (null == str)
						continue;
					
					int starIndex = str.indexOf("*");
					if (starIndex > 0) {
						str = str.substring( 0, starIndex );
					}
					boolean hasPrefix = false;
					String[] list = null;
					if (str.contains("-")) {
						list = str.split("-");
					} else if(str.contains("－")) { // 半角，全角的杠
						list = str.split("－");
					} else if (str.startsWith("400") || str.startsWith("800")) {
						hasPrefix = true;
					} else if (str.length() == 11) { //手机号码不需要前置区号
						hasPrefix = true;
					}
					
					if (null != list && list.length > 0 ) {  // 以下处理，用来处理 010-5555555; 6666666 实际是 010-5555555 ;010-6666666 的情况，把区号去补全
						if ("400".equals(str) || "800".equals(str)) { // 这两种电话码没有区号
							hasPrefix = true;
						} else  { // 带-或者－，以0开头的部分作为区号
							// Only a first part starting with 0 becomes the area code, and since
							// index is 0 it is the whole first part; prefix then stays set for
							// later entries until another dashed entry replaces it.
							int index = list[0].indexOf("0");
							if (index == 0) {  // 是区号开头
								prefix = list[0].substring(index);
								hasPrefix = true;
							}
						}
					}
					
					// For "010-5555555、6666666", the first entry sets prefix "010"; the second has
					// no dash and is seven characters long, so it becomes "010-6666666". Entries
					// starting with 400 or 800 and 11-digit entries are left alone.
					if (!hasPrefix && null != prefix) {
						String withoutDashes = array[i].replace("-", "").replace("－", "");
						// For text starting with 语音 or 总机, the prefix is inserted after those two
						// characters instead of at the front.
						if (array[i].startsWith("语音") || array[i].startsWith("总机")) { // 在语音/总机后面插入区号
							String value = array[i].substring(2);
							if (!value.startsWith("400") && !value.startsWith("800") && withoutDashes.length() != 11){							
								StringBuilder sb = new StringBuilder(array[i]);
								sb.insert(2, String.format("%s-", prefix));
								array[i] = sb.toString();
							}
						} else if (!array[i].startsWith("400") && !array[i].startsWith("800") && withoutDashes.length() != 11){
							array[i] = String.format("%s-%s", prefix, array[i]);
						}
					}
					array[i] = array[i].replace("转", "*");
				}
			}
			
			ArrayList<String> list = new ArrayList<String>();
			for (String s : array) {
				String number = null;
				// A piece such as "010-1234567*20/21" expands to "010-1234567*20" and
				// "010-1234567*21"; a trailing * with nothing after it is cut off; duplicates are
				// skipped, keeping first-seen order.
				if (s.contains("*")) { // 处理分机 xxxx*20/21
					String[] parts = s.split("[*]");
					if (parts != null && parts.length > 1 ) {
						if (parts[1].contains("/")) {
							String[] extensions = parts[1].split("/");
							if (extensions != null && extensions.length > 0) {
								for (String extension : extensions) {
									number = String.format("%s*%s", parts[0], extension);
									if (!list.contains(number))
										list.add(number);
								}
							}
						} else {
							number = s;
						}
					} else {
						number = s.substring(0, s.indexOf("*"));
					}
				} else {
					number = s;
				}
				if (!list.contains(number))
					list.add(number);
			}
			
			array = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				array[i] = list.get(i);
			}
		} catch (Exception e) {
			array = null;
		}
		return array;
	}
}
