/*
 * Stand-in for the process manager's run event (not in this repository). After parameter
 * resolution the return code is 0 for OK and 1 for Cancel.
 */
package com.ralnoro.ibiomatics.pacman.client;

import java.util.EventObject;

public class ProcessRunEvent extends EventObject {

	private final int returnCode;

	public ProcessRunEvent(Object source, int returnCode) {
		super(source);
		this.returnCode = returnCode;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
