/*
 * Stand-in for the SAS Manager's controller (not in this repository): the SAS pools named by the
 * "sasPools" setting (a comma list), the first of them the system default.
 */
package com.ralnoro.ibiomatics.pacman.sasmanager.client;

import java.util.Map;

public class SASManagerController {

	private final Pool[] pools;

	public SASManagerController(Map props) {
		String setting = (String)props.get("sasPools");
		String[] names = setting == null || setting.trim().length() == 0 ? new String[0] : setting.trim().split("\\s*,\\s*");
		pools = new Pool[names.length];
		for (int i = 0; i < names.length; i++) {
			pools[i] = new Pool(names[i]);
		}
	}

	public Pool[] getPools() {
		return pools;
	}

	/** The first pool's name; null when there are none. */
	public String getSystemDefaultPool() {
		return pools.length > 0 ? pools[0].getName() : null;
	}

	public static class Pool {

		private final String name;

		Pool(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}
	}
}
