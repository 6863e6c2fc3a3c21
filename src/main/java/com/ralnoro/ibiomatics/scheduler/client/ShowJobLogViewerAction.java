/*
 * Builds a new JobLogViewer on every call and stores it on the editor, replacing any earlier one.
 * It passes the viewer the editor and the destination.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.pacman.client.JobLogViewer;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.selector.fileinfo.DestinationInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the job log viewer on the selected job's log destination.
 */
class ShowJobLogViewerAction extends AbstractAction {

	private final SchedulerEditor editor;

	ShowJobLogViewerAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		DestinationInfo destination = null;
		// With no row selected, getSelectedRow returns -1, and the viewer is still opened, with a
		// null destination.
		if (editor.jobTable.getSelectedRow() > -1) {
			destination = ((SDDJobDetail)((CodedMessageReturnValue)editor.schedulerController.getJobList().get(editor.jobTable.getSelectedRow())).getReturnValues()).getJobLogDestination();
		}
		editor.jobLogViewer = new JobLogViewer(editor, destination);
		editor.jobLogViewer.setVisible(true);
	}
}
