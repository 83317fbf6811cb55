/*
 * Shared string helpers: an emptiness check that counts blank text as empty, and an MD5 hex
 * digest.
 */
package com.mirobex.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utility {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** The MD5 of the bytes, as 32 lower-case hex digits. */
	public static String encodeMD5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// Masking with 0xff turns a byte such as -1 into 255, so it prints "ff" instead of
				// a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
