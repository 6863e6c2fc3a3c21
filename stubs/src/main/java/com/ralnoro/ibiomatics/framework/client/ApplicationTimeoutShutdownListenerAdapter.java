/*
 * Stand-in for the platform's session timeout listener adapter (not in this repository): a
 * listener that ignores both events, for subclasses to override.
 */
package com.ralnoro.ibiomatics.framework.client;

public class ApplicationTimeoutShutdownListenerAdapter implements ApplicationTimeoutShutdownListener {

	public void timeoutShutdownWarning(ApplicationTimeoutShutdownEvent e) {
	}

	public void timeoutShutdown(ApplicationTimeoutShutdownEvent e) {
	}
}
