package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Opens the selector on job files; each file chosen becomes a new, unscheduled job in the table.
 */
class AddJobsAction extends AbstractAction {

	private final SchedulerEditor editor;

	AddJobsAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.addJobFiles(editor.selectorController.showDialog(JOptionPane.getFrameForComponent(editor), editor.args));
	}
}
