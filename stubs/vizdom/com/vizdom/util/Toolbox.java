/*
 * Stand-in for the unavailable outside library com.vizdom.util: only the members this project calls.
 */
package com.vizdom.util;

import java.util.Base64;

/**
 * String, C-string, hex and Base64 conversions.
 */
public final class Toolbox
{
	private static final char gHEX_DIGITS[] = "0123456789ABCDEF".toCharArray();

	private Toolbox()
	{
	}

	/**
	 * Converts a C string to a Java string by cutting it at its first NUL.
	 *
	 * @param s The C string, or null.
	 * @return The Java string, or null for null.
	 */
	public static String toJavaString(String s)
	{
		if (s == null)
		{
			return null;
		}
		int end = s.indexOf('\0');
		return end < 0 ? s : s.substring(0, end);
	}

	/**
	 * Converts a Java string to a C string by appending a NUL.
	 *
	 * @param s The Java string; null counts as empty.
	 * @return The NUL-terminated string.
	 */
	public static String toCString(String s)
	{
		return (s == null ? "" : s) + '\0';
	}

	/**
	 * Joins strings with a separator.
	 *
	 * @param a The strings; null gives the empty string.
	 * @param separator The separator.
	 * @return The joined string.
	 */
	public static String toString(String a[], char separator)
	{
		return toString(a, String.valueOf(separator));
	}

	/**
	 * Joins strings with a separator.
	 *
	 * @param a The strings; null gives the empty string.
	 * @param separator The separator.
	 * @return The joined string.
	 */
	public static String toString(String a[], String separator)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; a != null && i < a.length; i++)
		{
			if (i > 0)
			{
				sb.append(separator);
			}
			sb.append(a[i]);
		}
		return sb.toString();
	}

	/**
	 * Joins strings with a separator and ends each one, the last included, with a terminator.
	 *
	 * @param a The strings; null gives the empty string.
	 * @param separator The separator.
	 * @param terminator The character that follows the last string.
	 * @return The joined string.
	 */
	public static String toString(String a[], char separator, char terminator)
	{
		return a == null || a.length == 0 ? "" : toString(a, separator) + terminator;
	}

	/**
	 * Joins integers with a separator.
	 *
	 * @param a The integers.
	 * @param separator The separator.
	 * @return The joined string.
	 */
	public static String toString(int a[], char separator)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++)
		{
			if (i > 0)
			{
				sb.append(separator);
			}
			sb.append(a[i]);
		}
		return sb.toString();
	}

	/**
	 * Splits a string on a separator; one trailing separator ends the last element.
	 *
	 * @param s The string.
	 * @param separator The separator.
	 * @return The elements.
	 */
	public static String[] toStringArray(String s, char separator)
	{
		return toStringArray(s, String.valueOf(separator));
	}

	/**
	 * Splits a string on a separator; one trailing separator ends the last element.
	 *
	 * @param s The string.
	 * @param separator The separator.
	 * @return The elements.
	 */
	public static String[] toStringArray(String s, String separator)
	{
		if (s.endsWith(separator))
		{
			s = s.substring(0, s.length() - separator.length());
		}
		return s.split(java.util.regex.Pattern.quote(separator), -1);
	}

	/**
	 * Splits a string on a separator into exactly count elements; missing ones are empty.
	 *
	 * @param s The string.
	 * @param count The number of elements.
	 * @param separator The separator.
	 * @return The elements.
	 */
	public static String[] toStringArray(String s, int count, char separator)
	{
		String parts[] = s.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
		String result[] = new String[count];
		for (int i = 0; i < count; i++)
		{
			result[i] = i < parts.length ? parts[i] : "";
		}
		return result;
	}

	/**
	 * Splits a string of integers on a separator into exactly count integers.
	 *
	 * @param s The string.
	 * @param count The number of integers.
	 * @param separator The separator.
	 * @return The integers.
	 * @exception NumberFormatException Thrown if an element is not an integer.
	 */
	public static int[] toIntArray(String s, int count, char separator)
	{
		String parts[] = toStringArray(s, count, separator);
		int result[] = new int[count];
		for (int i = 0; i < count; i++)
		{
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	/**
	 * Tells whether a string holds no lower-case letter.
	 *
	 * @param s The string.
	 * @return True if no character is lower case.
	 */
	public static boolean isUpperCase(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (Character.isLowerCase(s.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces every occurrence of a substring.
	 *
	 * @param s The string.
	 * @param from The substring to replace.
	 * @param to Its replacement.
	 * @return The new string.
	 */
	public static String replace(String s, String from, String to)
	{
		return s.replace(from, to);
	}

	/**
	 * Converts bytes to upper-case hex digits, two a byte.
	 *
	 * @param b The bytes.
	 * @return The hex string.
	 */
	public static String bytesToHex(byte b[])
	{
		char result[] = new char[b.length * 2];
		for (int i = 0; i < b.length; i++)
		{
			result[2 * i] = gHEX_DIGITS[(b[i] >> 4) & 0x0F];
			result[2 * i + 1] = gHEX_DIGITS[b[i] & 0x0F];
		}
		return new String(result);
	}

	/**
	 * Converts hex digits, two a byte, to bytes.
	 *
	 * @param s The hex string.
	 * @return The bytes.
	 * @exception NumberFormatException Thrown if the string has an odd length or a non-hex digit.
	 */
	public static byte[] hexToBytes(String s)
	{
		if (s.length() % 2 != 0)
		{
			throw new NumberFormatException(s);
		}
		byte result[] = new byte[s.length() / 2];
		for (int i = 0; i < result.length; i++)
		{
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
			{
				throw new NumberFormatException(s);
			}
			result[i] = (byte) ((hi << 4) | lo);
		}
		return result;
	}

	/**
	 * Encodes bytes in standard Base64.
	 *
	 * @param b The bytes.
	 * @return The Base64 text.
	 */
	public static String bytesToBase64(byte b[])
	{
		return Base64.getEncoder().encodeToString(b);
	}

	/**
	 * Decodes standard Base64.
	 *
	 * @param s The Base64 text.
	 * @return The bytes.
	 * @exception IllegalArgumentException Thrown if the text is not Base64.
	 */
	public static byte[] base64ToBytes(String s)
	{
		return Base64.getDecoder().decode(s);
	}
}
