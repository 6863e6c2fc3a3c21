/*
 * Stand-in for the platform's resource bundle base (not in this repository). A subclass reads the
 * bundle "resources" in its own package; a missing key throws MissingResourceException.
 */
package com.ralnoro.ibiomatics.nls;

import java.util.Locale;
import java.util.ResourceBundle;

public class RBBase {

	private final String bundleName = getClass().getPackage().getName() + ".resources";

	protected String _getStringResource(String key) {
		return _getResources().getString(key);
	}

	protected String _getStringResource(String key, Locale locale) {
		return ResourceBundle.getBundle(bundleName, locale, getClass().getClassLoader()).getString(key);
	}

	protected ResourceBundle _getResources() {
		return ResourceBundle.getBundle(bundleName, Locale.getDefault(), getClass().getClassLoader());
	}
}
