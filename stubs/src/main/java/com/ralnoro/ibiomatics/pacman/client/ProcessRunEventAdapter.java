/*
 * Stand-in for the process manager's run event adapter (not in this repository): a listener that
 * ignores the event, for subclasses to override.
 */
package com.ralnoro.ibiomatics.pacman.client;

public class ProcessRunEventAdapter implements ProcessRunEventListener {

	public void afterParameterResolution(ProcessRunEvent event) {
	}
}
