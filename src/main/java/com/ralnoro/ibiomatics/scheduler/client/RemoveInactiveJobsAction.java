/*
 * A Swing action that walks the table's selected rows, asks the controller for each job trigger's
 * status, and removes each complete job from the server, from the editor's newly added jobs and
 * from the shared job list, then redraws the table and marks the editor dirty.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes those selected jobs whose trigger will not fire again (status complete).
 */
class RemoveInactiveJobsAction extends AbstractAction {

	private final SchedulerEditor editor;

	RemoveInactiveJobsAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		int[] selRows = editor.jobTable.getSelectedRows();
		try {
			// Highest index first, so removing a job does not shift the rows still to be read.
			for (int i=selRows.length-1; i>=0; i--) {
				// The table row index is used directly as the job-list index, so row i must show
				// list entry i.
				CodedMessageReturnValue cmrv = (CodedMessageReturnValue)editor.schedulerController.getJobList().get(selRows[i]);
				SDDJobDetail sddJobDetail = (SDDJobDetail)cmrv.getReturnValues();
				// A job without a trigger is never removed, whatever its state.
				if (sddJobDetail.getJobTrigger() != null
						&& editor.schedulerController.getTriggerStatus(sddJobDetail.getJobTrigger()) == SDDJobTrigger.STATE_COMPLETE) {
					editor.schedulerController.deleteJob(sddJobDetail);
					editor.newlyAddedJobs.remove(cmrv);
					editor.schedulerController.getJobList().remove(cmrv);
				}
			}
		} catch (Exception ex) {
			SchedulerController.handleException(editor,
					RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "deleteScheduleExMsg.txt"), ex);
		}
		// Runs even after an exception, so jobs deleted before the failure leave the table and the
		// state is still marked dirty.
		editor.jobTableModel.fireTableDataChanged();
		editor.schedulerController.setDirty(true);
	}
}
