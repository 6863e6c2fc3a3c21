/*
 * Opens a job log pane for each job selected in the editor's job table, last row first, then
 * refreshes the table.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewJobLogAction extends AbstractAction {

	private final SchedulerEditor editor;
	
	ViewJobLogAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}	
	
	public void actionPerformed(ActionEvent e) {		
        int[] selRows = editor.jobTable.getSelectedRows();
        for (int i=selRows.length-1; i>=0; i--) {
        	// The job detail comes from the controller's job list at the selected row index, so
        	// table rows and list positions must line up.
        	SDDJobDetail sddJobDetail = (SDDJobDetail)((CodedMessageReturnValue)editor.schedulerController.getJobList().get(selRows[i])).getReturnValues();
        	SchedulerEditor.JobLogPane jobLogPane = new SchedulerEditor.JobLogPane(editor, sddJobDetail);
        	jobLogPane.showDialog();
        }
        editor.jobTableModel.fireTableDataChanged();

	}
}
