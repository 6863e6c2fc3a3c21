/*
 * Stand-in for the SAS Manager's pool chooser (not in this repository): a combo box of the pools.
 */
package com.ralnoro.ibiomatics.pacman.sasmanager.client;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SASPoolChooser extends JPanel {

	final JComboBox poolCombo;

	public SASPoolChooser(Map props, SASManagerController sasManagerController, boolean editable) {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder("SAS pool"));
		poolCombo = new JComboBox(sasManagerController.getPools());
		add(poolCombo, BorderLayout.CENTER);
	}

	/** Selects the pool of that name; an unknown name changes nothing. */
	public void setSelectedPool(String name) {
		for (int i = 0; i < poolCombo.getItemCount(); i++) {
			if (((SASManagerController.Pool)poolCombo.getItemAt(i)).getName().equals(name)) {
				poolCombo.setSelectedIndex(i);
			}
		}
	}

	public SASManagerController.Pool getSelectedPool() {
		return (SASManagerController.Pool)poolCombo.getSelectedItem();
	}

	/** Empties the chooser. */
	public void close() {
		poolCombo.removeAllItems();
	}
}
