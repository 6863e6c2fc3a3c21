/*
 * Takes the selected row's CodedMessageReturnValue from the controller's job list. It hands the
 * value's coded messages, under a title from the main resource bundle, to CodedMessageHelper's
 * dialog with the editor as parent.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.framework.client.CodedMessageHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the coded messages that came with the selected job.
 */
class ShowMessagesAction extends AbstractAction {

	private final SchedulerEditor editor;

	ShowMessagesAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		// The selected row index is used directly as the job-list index.
		CodedMessageReturnValue cmrv = (CodedMessageReturnValue)editor.schedulerController.getJobList().get(editor.jobTable.getSelectedRow());
		CodedMessageHelper.showMessageDialog(editor,
				RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "messagesTitle.txt"), cmrv.getCodedMessages());
	}
}
