/*
 * Null-tolerant string helpers for building URL queries, testing emptiness, parsing digits and
 * replacing placeholders.
 */
package com.calsator.libs.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 拼接到URL中。
	 */
	public static String appendQueryParam(String url, String param) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(url);

		// Example: "a/p" plus "x=1" gives "a/p?x=1", while "a/p?y=2" gives "a/p?y=2&x=1".
		if (!url.contains("?")) {
			sb.append("?");
			sb.append(param);
		} else {
			sb.append("&");
			sb.append(param);
		}

		return sb.toString();


	}

	public static boolean isDigits(String s) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher matcher = p.matcher(s);
		return matcher.matches();
	}

	public static String nullToEmpty(String str){
		// Blank text and the literal string "null" also count as empty.
		if(str == null || str.trim().length() <1 || str.equals("null") ){
			return "";
		}else{
			return str;
		}
	}

	public static boolean isEmptyOrNull(String str){
		if(str == null || str.trim().length() <1 || str.equals("null") ){
			return true;
		}else{
			return false;
		}
	}

	public static int parseIntOrZero(String str){
		int result = 0;
		// isDigits allows no sign, so "-5" gives 0; digit strings past the int range make parseInt
		// throw and also give 0.
		if(str != null && str.trim().length() >= 1 && isDigits(str)){
			try {
				result = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				result = 0;
			}
		}
		return result;
	}

	public static String[] replaceAllIn(String[] str, Map<String, String> params) {
		int length = str == null ? 0 : str.length;
		if (length < 1) {
			return str;
		}

		String[] result = new String[length];
		for (int i = 0; i < str.length; i++) {
			result[i] = replaceAll(str[i], params);
		}

		return result;
	}

	public static String replaceAll(String str, Map<String, String> params) {
		if (!isEmptyOrNull(str) && params != null && !params.isEmpty()) {
			// Pairs are applied one after another in map order, so a later key can match text
			// inserted by an earlier value.
			for (Map.Entry<String, String> item : params.entrySet()) {
				str = str.replace(item.getKey(), item.getValue());
			}
			return str;
		} else {
			return str;
		}
	}
	public static String floatToString(float value){

		// The cast truncates toward zero: 2.9f gives "2" and -2.9f gives "-2".
		return String.valueOf((int)value);
	}
}
