/*
 * Stand-in for the platform's CodedMessageReturnValue (not in this repository): a return value with
 * the coded messages that came with it.
 */
package com.ralnoro.ibiomatics.common;

import java.io.Serializable;

public class CodedMessageReturnValue implements Serializable {

	private final CodedMessage[] codedMessages;
	private final Object returnValues;

	public CodedMessageReturnValue(CodedMessage[] codedMessages, Object returnValues) {
		this.codedMessages = codedMessages;
		this.returnValues = returnValues;
	}

	public CodedMessage[] getCodedMessages() {
		return codedMessages;
	}

	public Object getReturnValues() {
		return returnValues;
	}
}
