/*
 * Stand-in for the process manager's loading window (not in this repository): shown while a
 * parameter display is built; the display closes it.
 */
package com.ralnoro.ibiomatics.pacman.client;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class ShowDynamicUIStatus {

	private final JWindow window;

	public ShowDynamicUIStatus(Component parent) {
		window = new JWindow(parent != null ? SwingUtilities.getWindowAncestor(parent) : null);
		JLabel label = new JLabel("Loading parameters...");
		label.setBorder(BorderFactory.createEmptyBorder(15, 30, 15, 30));
		window.getContentPane().add(label);
		window.pack();
		window.setLocationRelativeTo(parent);
	}

	public void start() {
		window.setVisible(true);
	}

	public void close() {
		window.dispose();
	}
}
