/*
 * Stand-in for the platform's resource supervisor (not in this repository). The scheduler client
 * is handed one by the program that hosts it, or null when it runs on its own.
 */
package com.ralnoro.ibiomatics.framework.server;

public interface ResourceSupervisorInterface {
}
