/*
 * Stand-in for the platform's session timeout event (not in this repository). For a warning the
 * data is an int[] {seconds left, session timeout in seconds}.
 */
package com.ralnoro.ibiomatics.framework.client;

import java.util.EventObject;

public class ApplicationTimeoutShutdownEvent extends EventObject {

	private final Object data;

	public ApplicationTimeoutShutdownEvent(Object source, Object data) {
		super(source);
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
