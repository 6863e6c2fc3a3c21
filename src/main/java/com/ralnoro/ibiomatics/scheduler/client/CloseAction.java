package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * File > Close of the editor's own window: disposes it, which closes the editor.
 */
class CloseAction extends AbstractAction {

	private final SchedulerEditor editor;

	CloseAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.dlgMain.dispose();
	}
}
