/*
 * A serializable value object that travels inside each CodedMessageReturnValue between server and
 * client. Only the name is set on construction. Every other field starts null or false and is
 * filled through setters, and the pause state changes only through pause and resume.
 */
package com.ralnoro.ibiomatics.scheduler.server;

import com.ralnoro.ibiomatics.selector.fileinfo.DestinationInfo;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A job to schedule: the job file to run, who owns it, when it runs, the credentials for the
 * domains it reaches and where its log goes.
 */
public class SDDJobDetail implements Serializable {

	private String name;
	private FileInfo jobFile = null;
	private String owner = null;
	private SDDJobTrigger jobTrigger = null;
	private boolean paused = false;
	private boolean localFiles = false;
	private Hashtable jobAuthentication = null;
	private DestinationInfo jobLogDestination = null;

	/**
	 * Run-now copies pass a new random GUID here, so the name alone tells such copies apart.
	 */
	public SDDJobDetail(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FileInfo getJobFile() {
		return jobFile;
	}

	public void setJobFile(FileInfo jobFile) {
		this.jobFile = jobFile;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public SDDJobTrigger getJobTrigger() {
		return jobTrigger;
	}

	public void setJobTrigger(SDDJobTrigger jobTrigger) {
		this.jobTrigger = jobTrigger;
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean hasLocalFiles() {
		return localFiles;
	}

	public void setLocalFiles(boolean localFiles) {
		this.localFiles = localFiles;
	}

	/**
	 * The credentials table is held by reference: neither accessor copies or checks it, so changes
	 * to the returned table show in the job.
	 */
	public Hashtable getJobAuthentication() {
		return jobAuthentication;
	}

	public void setJobAuthentication(Hashtable jobAuthentication) {
		this.jobAuthentication = jobAuthentication;
	}

	public DestinationInfo getJobLogDestination() {
		return jobLogDestination;
	}

	public void setJobLogDestination(DestinationInfo jobLogDestination) {
		this.jobLogDestination = jobLogDestination;
	}
}
