package com.ralnoro.ibiomatics.scheduler.server;

import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;

/**
 * The scheduler server as the client sees it. Each job comes back as a CodedMessageReturnValue
 * whose return value is an SDDJobDetail.
 */
public interface SchedulerServerInterface {

	CodedMessageReturnValue[] getJobs() throws Exception;

	CodedMessageReturnValue setJob(SDDJobDetail sddJobDetail, boolean overwrite, boolean credentialsUpdated) throws Exception;

	void pauseJob(SDDJobDetail sddJobDetail) throws Exception;

	void resumeJob(SDDJobDetail sddJobDetail) throws Exception;

	void deleteJob(SDDJobDetail sddJobDetail) throws Exception;

	boolean scheduleExists(String scheduleName) throws Exception;

	boolean isAdmin() throws Exception;

	String getAdmins() throws Exception;

	void setAdmin(String admin) throws Exception;

	String getEmailAddress() throws Exception;

	int getTriggerStatus(SDDJobTrigger trigger) throws Exception;
}
