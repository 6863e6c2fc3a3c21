/*
 * Stand-in for the SAS Manager client (not in this repository): a window that lists the SAS pools
 * and marks the system default.
 */
package com.ralnoro.ibiomatics.pacman.client;

import com.ralnoro.ibiomatics.pacman.sasmanager.client.SASManagerController;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class SASManagerClient extends JFrame {

	final JList poolList;

	public SASManagerClient(SASManagerController sasManagerController) {
		super("SAS Manager");
		DefaultListModel model = new DefaultListModel();
		SASManagerController.Pool[] pools = sasManagerController.getPools();
		for (int i = 0; i < pools.length; i++) {
			boolean isDefault = pools[i].getName().equals(sasManagerController.getSystemDefaultPool());
			model.addElement(pools[i].getName() + (isDefault ? " (system default)" : ""));
		}
		poolList = new JList(model);
		getContentPane().add(new JScrollPane(poolList), BorderLayout.CENTER);
		setSize(300, 250);
		setLocationRelativeTo(null);
	}

	/** Closes the window. */
	public void close(boolean forceClose) {
		dispose();
	}
}
