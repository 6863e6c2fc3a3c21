/*
 * Deletes each job selected in the editor's job table through the scheduler controller and removes
 * its entries from the newly added list and the job list. It then refreshes the table and marks
 * the controller dirty, even if a deletion failed.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteScheduleAction extends AbstractAction {
	
	private final SchedulerEditor editor;
	
	DeleteScheduleAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
        int[] selRows = editor.jobTable.getSelectedRows();
        SDDJobDetail sddJobDetail = null;
        
        try {
            // Rows are visited from last to first, so removing an entry never shifts the list
            // positions of rows still waiting to be processed.
            for (int i=selRows.length-1; i>=0; i--) {
            	CodedMessageReturnValue cmrv = (CodedMessageReturnValue)editor.schedulerController.getJobList().get(selRows[i]);
            	sddJobDetail = (SDDJobDetail)cmrv.getReturnValues();
            	editor.schedulerController.deleteJob(sddJobDetail);
            	editor.newlyAddedJobs.remove(cmrv);
            	editor.schedulerController.getJobList().remove(cmrv);
            }
        } catch (Exception ex) {
        	SchedulerController.handleException(editor,
        			RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "deleteScheduleExMsg.txt"), ex);
        }
        editor.jobTableModel.fireTableDataChanged();
   		editor.schedulerController.setDirty(true);
	}
}
