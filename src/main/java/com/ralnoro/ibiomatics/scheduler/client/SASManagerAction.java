/*
 * Keeps the window in the editor's sasmanagerClient field, so every later call reuses and re-shows
 * that one instance. The constructor gives the action no name.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.pacman.client.SASManagerClient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the SAS Manager window, creating it the first time.
 */
class SASManagerAction extends AbstractAction {

	private final SchedulerEditor editor;

	SASManagerAction(SchedulerEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		if (editor.sasmanagerClient == null) {
			editor.sasmanagerClient = new SASManagerClient(editor.pacmanController.getSASManagerController());
		}
		editor.sasmanagerClient.setVisible(true);
	}
}
