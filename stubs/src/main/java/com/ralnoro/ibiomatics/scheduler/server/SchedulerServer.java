/*
 * Stand-in for the scheduler server (not in this repository). It keeps the jobs by name, with the
 * administrators, in the file named by the "schedulerStore" setting (in memory only without it).
 * The current user is the "username" setting; "schedulerAdmins" (a comma list of user ids), when
 * given, sets the administrators. It runs no jobs: it stands for a server that runs them
 * elsewhere, so no last run time is ever recorded.
 */
package com.ralnoro.ibiomatics.scheduler.server;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchedulerServer implements SchedulerServerInterface, Closeable {

	private final File store;
	private final String user;
	private final String emailAddress;
	private Hashtable jobs = new Hashtable();
	private String admins = "";
	private boolean closed = false;

	public SchedulerServer(Map props) throws Exception {
		user = (String)props.get("username");
		emailAddress = (String)props.get("emailAddress");
		store = props.get("schedulerStore") != null ? new File((String)props.get("schedulerStore")) : null;
		load();
		if (props.get("schedulerAdmins") != null) {
			setAdmin((String)props.get("schedulerAdmins"));
		}
	}

	/** Reads the store again, so that every session of the server sees the same jobs. */
	private synchronized void load() throws Exception {
		if (store != null && store.exists()) {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(store));
			try {
				jobs = (Hashtable)in.readObject();
				admins = (String)in.readObject();
			} finally {
				in.close();
			}
		}
	}

	private synchronized void save() throws IOException {
		if (store != null) {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store));
			try {
				out.writeObject(jobs);
				out.writeObject(admins);
			} finally {
				out.close();
			}
		}
	}

	/** A copy, as a remote server hands over; what the client does to it stays with the client. */
	private static Object copy(Serializable object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	private void checkOpen() throws Exception {
		if (closed) {
			throw new IllegalStateException("The scheduler server connection is closed.");
		}
		load();
	}

	/**
	 * The user's own jobs, or every job for an administrator, each with its trigger's status set and
	 * a warning when its job file no longer exists.
	 */
	public synchronized CodedMessageReturnValue[] getJobs() throws Exception {
		checkOpen();
		List ret = new ArrayList();
		boolean admin = isAdmin();
		for (Iterator it = jobs.values().iterator(); it.hasNext();) {
			SDDJobDetail job = (SDDJobDetail)copy((Serializable)it.next());
			if (!admin && (user == null || !user.equals(job.getOwner()))) {
				continue;
			}
			if (job.getJobTrigger() != null) {
				job.getJobTrigger().setStatus(getTriggerStatus(job.getJobTrigger()));
			}
			CodedMessage[] messages = new CodedMessage[0];
			if (job.getJobFile() != null && !new File(job.getJobFile().getPath()).exists()) {
				messages = new CodedMessage[] { new CodedMessage(CodedMessage.WARNING, "The job file " + job.getJobFile().getPath() + " no longer exists.") };
			}
			ret.add(new CodedMessageReturnValue(messages, job));
		}
		return (CodedMessageReturnValue[])ret.toArray(new CodedMessageReturnValue[ret.size()]);
	}

	/**
	 * Stores the job. A new job whose name is taken is refused unless overwrite is set. A new job
	 * is owned by the user; an overwritten one keeps its owner, and its stored authentication
	 * unless credentialsUpdated is set.
	 */
	public synchronized CodedMessageReturnValue setJob(SDDJobDetail sddJobDetail, boolean overwrite, boolean credentialsUpdated) throws Exception {
		checkOpen();
		SDDJobDetail job = (SDDJobDetail)copy(sddJobDetail);
		SDDJobDetail stored = (SDDJobDetail)jobs.get(job.getName());
		if (stored != null && !overwrite) {
			return new CodedMessageReturnValue(new CodedMessage[] { new CodedMessage(CodedMessage.ERROR, "A schedule named " + job.getName() + " already exists.") }, null);
		}
		if (stored == null) {
			job.setOwner(user);
		} else {
			job.setOwner(stored.getOwner());
			if (!credentialsUpdated) {
				job.setJobAuthentication(stored.getJobAuthentication());
			}
		}
		jobs.put(job.getName(), job);
		save();
		return new CodedMessageReturnValue(new CodedMessage[0], copy(job));
	}

	private synchronized void setPaused(SDDJobDetail sddJobDetail, boolean paused) throws Exception {
		checkOpen();
		SDDJobDetail stored = (SDDJobDetail)jobs.get(sddJobDetail.getName());
		if (stored == null) {
			throw new Exception("No schedule named " + sddJobDetail.getName() + ".");
		}
		if (paused) {
			stored.pause();
		} else {
			stored.resume();
		}
		save();
	}

	public void pauseJob(SDDJobDetail sddJobDetail) throws Exception {
		setPaused(sddJobDetail, true);
	}

	public void resumeJob(SDDJobDetail sddJobDetail) throws Exception {
		setPaused(sddJobDetail, false);
	}

	/** Deleting a name that is not held does nothing. */
	public synchronized void deleteJob(SDDJobDetail sddJobDetail) throws Exception {
		checkOpen();
		if (jobs.remove(sddJobDetail.getName()) != null) {
			save();
		}
	}

	public synchronized boolean scheduleExists(String scheduleName) throws Exception {
		checkOpen();
		return jobs.containsKey(scheduleName);
	}

	public synchronized boolean isAdmin() throws Exception {
		checkOpen();
		return user != null && Arrays.asList(admins.split(",")).contains(user);
	}

	/** The administrators' user ids, as a comma list. */
	public synchronized String getAdmins() throws Exception {
		checkOpen();
		return admins;
	}

	/** Makes the comma list of user ids the administrators. */
	public synchronized void setAdmin(String admin) throws Exception {
		checkOpen();
		admins = admin == null ? "" : admin.trim().replaceAll("\\s*,\\s*", ",");
		save();
	}

	public String getEmailAddress() throws Exception {
		checkOpen();
		return emailAddress;
	}

	/** 1 for a paused job, 2 for a trigger that will not fire again, otherwise 0. */
	public synchronized int getTriggerStatus(SDDJobTrigger trigger) throws Exception {
		checkOpen();
		SDDJobDetail stored = (SDDJobDetail)jobs.get(trigger.getName());
		if (stored != null && stored.isPaused()) {
			return SDDJobTrigger.STATE_PAUSED;
		}
		return trigger.getNextRunTime() == null ? SDDJobTrigger.STATE_COMPLETE : SDDJobTrigger.STATE_NORMAL;
	}

	public synchronized void close() {
		closed = true;
	}
}
