/*
 * Stand-in for the platform's logging utilities (not in this repository).
 */
package com.ralnoro.ibiomatics.utils;

import java.util.logging.LogManager;

public class LoggingUtils {

	/** Re-reads java.util.logging's configuration. */
	public static void reloadLoggingConfiguration() throws Exception {
		LogManager.getLogManager().readConfiguration();
	}
}
