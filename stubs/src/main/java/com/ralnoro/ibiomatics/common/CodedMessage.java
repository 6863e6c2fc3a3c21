/*
 * Stand-in for the platform's coded message (not in this repository): a message type and its text.
 */
package com.ralnoro.ibiomatics.common;

import java.io.Serializable;

public class CodedMessage implements Serializable {

	public static final int INFORMATION = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 4;

	private final int type;
	private final String text;

	public CodedMessage(int type, String text) {
		this.type = type;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return text;
	}
}
