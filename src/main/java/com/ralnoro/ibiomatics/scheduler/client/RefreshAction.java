/*
 * A Swing action that hands the whole reload to the editor's getJobs; it keeps no state but the
 * editor it was built with.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Reloads the jobs from the server.
 */
class RefreshAction extends AbstractAction {

	private final SchedulerEditor editor;

	RefreshAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.getJobs();
	}
}
