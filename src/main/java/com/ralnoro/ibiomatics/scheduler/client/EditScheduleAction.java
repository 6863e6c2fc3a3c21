/*
 * Opens the schedule options dialog for each selected job, last row first, and on OK stores the
 * dialog's trigger in the job detail and saves it through the editor. Jobs that already carry a
 * trigger count as scheduled and are saved with overwrite. Other jobs first collect authentication
 * info for their job file, and a cancelled authentication skips the save. A successful save
 * removes the job's entry from the newly added list and the job list and refreshes the table,
 * while a failed save or an exception clears the trigger again.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class EditScheduleAction extends AbstractAction {

	private final SchedulerEditor editor;
	
	EditScheduleAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}	
	
	public void actionPerformed(ActionEvent e) {
        int[] selRows = editor.jobTable.getSelectedRows();
        // Descending order matters because a successful save removes the entry from the job list,
        // which would otherwise shift the row indices still to be processed.
        for (int i=selRows.length-1; i>=0; i--) {                
	        CodedMessageReturnValue cmrvOrig = (CodedMessageReturnValue)editor.schedulerController.getJobList().get(selRows[i]);
	        SDDJobDetail sddJobDetail = (SDDJobDetail)cmrvOrig.getReturnValues();
	         
	    	String scheduleName = null;
	        boolean alreadyScheduled = false;
	        boolean overwrite = false;
	        SDDJobTrigger trigger = null;
	        // A detail that already has a trigger counts as scheduled, so it is overwritten on
	        // save and needs no new authentication.
	        if (sddJobDetail != null) {            	
				if (sddJobDetail.getJobTrigger() != null) {
     	           	alreadyScheduled = true;
	        		overwrite = true;
            		scheduleName = sddJobDetail.getName();
            		trigger = sddJobDetail.getJobTrigger();
            		SchedulerEditor.logger.debug("trigger returned from sddJobDetail.getJobTrigger()): " + trigger);
            		if (trigger == null)
            			trigger = new SDDJobTrigger(scheduleName);
				}
	        }
	 	
            SchedulerEditor.logger.debug("sddJobDetail getName is: " + sddJobDetail.getName());

            // display dialog
            ScheduleOptions schedOptions = new ScheduleOptions(editor, alreadyScheduled, editor.schedulerController);
            schedOptions.setValues(sddJobDetail);
    	    // Only OK goes on to save. Any other code just closes the dialog.
    	    int rc = schedOptions.showDialog(editor);
            if (rc == JOptionPane.OK_OPTION) {
                try {
                	boolean authenticationCancelled = false;
                	// Authentication is only requested for jobs without a trigger. A
                	// "cancelledAuthentication" key in the returned table means the user backed
                	// out, and nothing is saved.
                	if(!alreadyScheduled){
	                    // get authentication info
	                    Hashtable jobAuthInfo = editor.getJobAuthInfo(sddJobDetail.getJobFile());
                        if (jobAuthInfo != null) {
                        	if (jobAuthInfo.get("cancelledAuthentication") != null) {
                        		authenticationCancelled = true;
                        	} else {                        	
                        		// A "hasLocal" key shows a warning and flags the job as using
                        		// local files before the table is stored as its authentication.
                        		if (jobAuthInfo.get("hasLocal") != null) {
            	                    JOptionPane.showMessageDialog(editor,RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "hasLocalRefsMsg.txt"), "Warning",JOptionPane.WARNING_MESSAGE);
                            		sddJobDetail.setLocalFiles(true);
                                }
                            	sddJobDetail.setJobAuthentication(jobAuthInfo);                	                	                
                            }
                		}
                	}
                	
                	if (!authenticationCancelled) {
                		trigger = schedOptions.getValues();
	                	SchedulerEditor.logger.debug("calling setTrigger with : " + trigger.getName());
	                	sddJobDetail.setJobTrigger(trigger);
	                	// The job takes its name from the trigger returned by the dialog.
	                	sddJobDetail.setName(trigger.getName());
	                	
	                    // save to existing job
	                    boolean saveOK = editor.saveSchedule(sddJobDetail, overwrite, false);
	                    // Clearing the trigger after a failed save leaves the detail looking
	                    // unscheduled again.
	                    if (! saveOK)
	                        sddJobDetail.setJobTrigger(null);
	                    else {
	                    	// remove the scheduled job from the newly added jobs list
	                    	// and the main job table
	                   			editor.newlyAddedJobs.remove(cmrvOrig);
	                   			editor.schedulerController.getJobList().remove(cmrvOrig);
	                    	editor.jobTableModel.fireTableDataChanged();
                    		editor.schedulerController.setDirty(true);
	                    }
                	}
                } catch (Exception ex) {
                    sddJobDetail.setJobTrigger(null);
                    SchedulerController.handleException(editor,
                    		RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "saveErrorMsg.txt"), ex);
                }
            }
            // The dialog is closed whether the user pressed OK, cancelled, or the save failed.
            schedOptions.close();
        }
	}
}
