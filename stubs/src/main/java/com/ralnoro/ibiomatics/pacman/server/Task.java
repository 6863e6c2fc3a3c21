/*
 * Stand-in for the process manager's task (not in this repository): one process file of a job,
 * with the parameter settings it runs with.
 */
package com.ralnoro.ibiomatics.pacman.server;

import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.util.Hashtable;

public class Task {

	private final FileInfo processFile;
	private Hashtable settings;
	private boolean canRun = false;

	public Task(FileInfo processFile, Hashtable settings) {
		this.processFile = processFile;
		this.settings = settings;
	}

	public FileInfo getProcessFile() {
		return processFile;
	}

	public Hashtable getSettings() {
		return settings;
	}

	public void setSettings(Hashtable settings) {
		this.settings = settings;
	}

	public boolean canRun() {
		return canRun;
	}

	public void setCanRun(boolean canRun) {
		this.canRun = canRun;
	}
}
