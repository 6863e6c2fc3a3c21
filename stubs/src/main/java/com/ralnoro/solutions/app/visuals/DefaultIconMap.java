/*
 * Stand-in for a visuals library's icon map (not in this repository): the resource bundle that
 * names a component's icons.
 */
package com.ralnoro.solutions.app.visuals;

import java.util.ResourceBundle;

public class DefaultIconMap {

	private final ResourceBundle resources;

	public DefaultIconMap(ResourceBundle resources) {
		this.resources = resources;
	}
}
