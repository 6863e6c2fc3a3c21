/*
 * Builds a one-time copy of the selected job and saves it through the editor. The copy gets a
 * random name and shares the original's job file, log destination, local-files flag and
 * credentials. Its trigger fires at the current moment in the default time zone, and the original
 * job object is only read.
 */
package com.ralnoro.ibiomatics.scheduler.client;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.common.RandomGUID;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobDetail;
import com.ralnoro.ibiomatics.scheduler.server.SDDJobTrigger;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.swing.AbstractAction;

/**
 * Saves a copy of the selected job, under a new name, that runs once, starting now, with the
 * pool, e-mail address and notify flags of the job's trigger. The job itself keeps its schedule.
 */
class RunJobNowAction extends AbstractAction {

	private final SchedulerEditor editor;

	RunJobNowAction(SchedulerEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		SDDJobDetail job = (SDDJobDetail)((CodedMessageReturnValue)editor.schedulerController.getJobList().get(editor.jobTable.getSelectedRow())).getReturnValues();
		SDDJobDetail runNow = new SDDJobDetail(new RandomGUID(false).toString());
		runNow.setJobFile(job.getJobFile());
		runNow.setJobLogDestination(job.getJobLogDestination());
		runNow.setLocalFiles(job.hasLocalFiles());
		// Credentials stored with the job are reused. When none are stored, the editor prompts for
		// them, and a cancelled prompt, marked by a cancelledAuthentication key, stops the action
		// before anything is saved.
		Hashtable jobAuthInfo = job.getJobAuthentication();
		if (jobAuthInfo == null) {
			jobAuthInfo = editor.getJobAuthInfo(job.getJobFile());
			if (jobAuthInfo.get("cancelledAuthentication") != null) {
				return;
			}
		}
		runNow.setJobAuthentication(jobAuthInfo);

		SDDJobTrigger trigger = new SDDJobTrigger(SDDJobTrigger.ONCE, runNow.getName());
		trigger.setStartTime(new Date());
		trigger.setTimeZone(TimeZone.getDefault());
		// A job without a trigger gives a run-now trigger with no pool, no address and both notify
		// flags false.
		if (job.getJobTrigger() != null) {
			trigger.setPool(job.getJobTrigger().getPool());
			trigger.setEmailAddress(job.getJobTrigger().getEmailAddress());
			trigger.setNotifyOnSuccess(job.getJobTrigger().notifyOnSuccess());
			trigger.setNotifyOnFailure(job.getJobTrigger().notifyOnFailure());
		}
		runNow.setJobTrigger(trigger);
		editor.saveSchedule(runNow, false, false);
	}
}
