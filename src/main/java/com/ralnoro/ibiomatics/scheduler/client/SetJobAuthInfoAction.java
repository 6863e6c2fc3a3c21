/*
 * Re-collects authentication for each selected job by walking the domain ids in its existing
 * authentication table. Where a domain needs parameters, it prompts through the selector
 * controller, then saves each updated job with overwrite. Credentials entered once are reused for
 * the same domain on later jobs in the same run. A cancelled prompt stops the whole run, and any
 * other error shows a warning.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class SetJobAuthInfoAction extends AbstractAction {

	private final SchedulerEditor editor;
	
	SetJobAuthInfoAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}	
	
	public void actionPerformed(ActionEvent e) {
		try {
            int[] selRows = editor.jobTable.getSelectedRows();
            // Shared across all selected jobs, this maps each domain id to the parameters already
            // entered, so each domain is prompted at most once per action.
            Hashtable domainAuthInfo = new Hashtable();
            boolean authenticationCancelled = false;
            for (int i=selRows.length-1; i>=0; i--) {
                SDDJobDetail sddJobDetail = (SDDJobDetail)((CodedMessageReturnValue)editor.schedulerController.getJobList().get(selRows[i])).getReturnValues();
                // get authentication info
                Hashtable jobAuthInfo = sddJobDetail.getJobAuthentication();
                Hashtable newJobAuthInfo = null;
                String domainId = null;
                Enumeration en = jobAuthInfo.keys();
                while (en.hasMoreElements()) {
                	domainId = (String)en.nextElement();
                	// The new table is created only when the job has at least one domain key, so a
                	// job with an empty table ends up with null authentication.
                	if (newJobAuthInfo == null) newJobAuthInfo = new Hashtable();
                	if (domainAuthInfo.containsKey(domainId)) {
                		// authentication needed per domain not per job
                		newJobAuthInfo.put(domainId, domainAuthInfo.get(domainId));
                	} else {
                        // LOCAL and RELATIVE domains, and domains with no required parameters, are
                        // not copied into the new table, so they drop out of the job's
                        // authentication.
                        if ("LOCAL".equalsIgnoreCase(domainId) || "RELATIVE".equalsIgnoreCase(domainId))
                            continue;
                        String[][] parms = editor.selectorController.getRequiredParms(domainId);
                        if (parms == null)
                            continue;
                        // authenticate to domain
                        try {
                            // A null result stores nothing for the domain, and any exception is
                            // read as a cancelled dialog that ends the domain loop.
                            String[][] parmsToStore = editor.selectorController.authenticateToDomain(domainId, JOptionPane.getFrameForComponent(editor), parms, false);
                            if (parmsToStore != null) {
                                newJobAuthInfo.put(domainId, parmsToStore);
        	                }
                            if (parmsToStore != null && !domainAuthInfo.containsKey(domainId)) {
                            	domainAuthInfo.put(domainId, parmsToStore);
                            }
                        } catch (Exception ex) {
							// user cancelled authentication dialog
                        	authenticationCancelled = true;
                        	SchedulerEditor.logger.debug("User cancelled authentication for scheduled job");
                        	break;                     
						}
                    }                		
                }
                
                // Jobs handled before the cancellation have already been saved, and the remaining
                // ones are left untouched.
                if (authenticationCancelled) break;
            
                sddJobDetail.setJobAuthentication(newJobAuthInfo);	                	                
                
                // save to existing job
                boolean saveOK = editor.saveSchedule(sddJobDetail, true, true);
                // On failure the trigger is cleared and an error dialog is shown, but the loop
                // carries on with the next job.
                if (! saveOK) {
                    sddJobDetail.setJobTrigger(null);
                    JOptionPane.showMessageDialog(editor,RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "saveErrorMsg.txt"), "Error",JOptionPane.ERROR_MESSAGE);
                } else {
                   	editor.jobTableModel.fireTableDataChanged();
            		editor.schedulerController.setDirty(true);
                }
            }
        } catch (Exception ex) {
            SchedulerEditor.logger.error("Error setting job auth info: " + ex);
            JOptionPane.showMessageDialog(editor, RB.getStringResource(SchedulerEditor.MAIN_RESOURCE_TAG, "errorSettingAuthInfo.txt"), "Warning",JOptionPane.WARNING_MESSAGE);
        }
	}
}
