/*
 * Stand-in for the platform's common strings (not in this repository), read from its own bundle.
 */
package com.ralnoro.ibiomatics.nls;

import java.util.ResourceBundle;

public class Utils {

	public static String getCommonStringResource(String key) {
		return ResourceBundle.getBundle("com.ralnoro.ibiomatics.nls.common").getString(key);
	}
}
