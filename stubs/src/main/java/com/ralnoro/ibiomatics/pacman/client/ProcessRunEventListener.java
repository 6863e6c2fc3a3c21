/*
 * Stand-in for the process manager's run event listener (not in this repository).
 */
package com.ralnoro.ibiomatics.pacman.client;

import java.util.EventListener;

public interface ProcessRunEventListener extends EventListener {

	void afterParameterResolution(ProcessRunEvent event);
}
