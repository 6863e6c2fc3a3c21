/*
 * Stand-in for the platform's session timeout listener (not in this repository).
 */
package com.ralnoro.ibiomatics.framework.client;

import java.util.EventListener;

public interface ApplicationTimeoutShutdownListener extends EventListener {

	void timeoutShutdownWarning(ApplicationTimeoutShutdownEvent e);

	void timeoutShutdown(ApplicationTimeoutShutdownEvent e);
}
