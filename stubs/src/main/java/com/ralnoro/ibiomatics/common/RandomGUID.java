/*
 * Stand-in for the platform's RandomGUID (not in this repository): a random id of 32 hex digits.
 */
package com.ralnoro.ibiomatics.common;

import java.security.SecureRandom;
import java.util.Random;

public class RandomGUID {

	private static final Random RANDOM = new Random();
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	private final String value;

	public RandomGUID(boolean secure) {
		byte[] bytes = new byte[16];
		(secure ? SECURE_RANDOM : RANDOM).nextBytes(bytes);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(String.format("%02X", bytes[i] & 0xff));
		}
		value = sb.toString();
	}

	public String toString() {
		return value;
	}
}
