/*
 * Stand-in for the process manager's client controller (PaCMan, not in this repository). It makes
 * jobs of process files on this machine: a task for each file, whose settings are the parameters
 * the file declares ("%let name=value;" lines of a .sas file, the entries of a .prcxml file read
 * as java.util.Properties XML). A job file (.jobxml) is java.util.Properties XML with the entries
 * task.<n>.path, task.<n>.system, task.<n>.canRun and task.<n>.setting.<name>. Pooling is on when
 * the "sasPools" setting is given. It runs nothing.
 */
package com.ralnoro.ibiomatics.pacman.client;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;
import com.ralnoro.ibiomatics.common.RandomGUID;
import com.ralnoro.ibiomatics.framework.client.ApplicationFactory;
import com.ralnoro.ibiomatics.pacman.sasmanager.client.SASManagerController;
import com.ralnoro.ibiomatics.pacman.server.Task;
import com.ralnoro.ibiomatics.selector.client.SelectorController;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PaCManController {

	private static final Log logger = LogFactory.getLog(PaCManController.class.getName());
	private static final Pattern LET = Pattern.compile("(?im)^\\s*%let\\s+(\\w+)\\s*=([^;]*);");

	private final Map props;
	private final ApplicationFactory applicationFactory;
	private String pool = null;
	private SASManagerController sasManagerController = null;
	private SelectorController selectorController = null;
	private final Hashtable jobs = new Hashtable();
	private String currentJobID = null;
	private Task currentTask = null;
	private final Hashtable settings = new Hashtable();
	private boolean closed = false;

	public PaCManController(Map props, ApplicationFactory applicationFactory) {
		this.props = props;
		this.applicationFactory = applicationFactory;
	}

	public boolean isPoolingEnabled() {
		return props.get("sasPools") != null;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	/** A new controller that runs on the pool. */
	public PaCManController getControllerForPool(String pool) {
		PaCManController controller = new PaCManController(props, applicationFactory);
		controller.setPool(pool);
		return controller;
	}

	public SASManagerController getSASManagerController() {
		if (sasManagerController == null) {
			sasManagerController = new SASManagerController(props);
		}
		return sasManagerController;
	}

	public SelectorController getSelectorController() {
		if (selectorController == null) {
			selectorController = new SelectorController(props, applicationFactory);
		}
		return selectorController;
	}

	/**
	 * Makes a new job with a task for each process file, and makes it the current job.
	 * @return the job's id
	 */
	public String createJobForProcesses(FileInfo[] processFiles) throws Exception {
		checkOpen();
		List tasks = new ArrayList();
		for (int i = 0; i < processFiles.length; i++) {
			tasks.add(new Task(processFiles[i], readParameters(new File(processFiles[i].getPath()))));
		}
		currentJobID = new RandomGUID(false).toString();
		jobs.put(currentJobID, tasks);
		return currentJobID;
	}

	private Hashtable readParameters(File file) throws IOException {
		Hashtable parameters = new Hashtable();
		if (file.getName().toLowerCase().endsWith(".prcxml")) {
			parameters.putAll(loadProperties(file));
		} else {
			Matcher m = LET.matcher(new String(Files.readAllBytes(file.toPath())));
			while (m.find()) {
				parameters.put(m.group(1), m.group(2).trim());
			}
		}
		return parameters;
	}

	private static Properties loadProperties(File file) throws IOException {
		Properties properties = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			properties.loadFromXML(in);
		} finally {
			in.close();
		}
		return properties;
	}

	/** The tasks of the current job. */
	public List getJobTaskList() {
		return (List)jobs.get(currentJobID);
	}

	/** Makes the task current, with no settings yet. */
	public void setTask(Task task) {
		currentTask = task;
		settings.clear();
	}

	public Task getTask() {
		return currentTask;
	}

	/** Takes the fields into the current settings; replace drops the settings there were first. */
	public void setFields(Hashtable fields, boolean replace, boolean fromTask) {
		if (replace) {
			settings.clear();
		}
		settings.putAll(fields);
	}

	public Hashtable getSettings() {
		return new Hashtable(settings);
	}

	public void clearSettings() {
		settings.clear();
	}

	public void setJobTasks(String jobID, Task[] tasks) {
		jobs.put(jobID, new ArrayList(Arrays.asList(tasks)));
	}

	/**
	 * Writes the job file, named after the first task's file, beside that file.
	 * @return the job file's FileInfo as the return value
	 */
	public CodedMessageReturnValue saveJob(String jobID) throws Exception {
		checkOpen();
		List tasks = (List)jobs.get(jobID);
		if (tasks == null || tasks.isEmpty()) {
			return new CodedMessageReturnValue(new CodedMessage[] { new CodedMessage(CodedMessage.ERROR, "Job " + jobID + " has no tasks.") }, null);
		}
		Properties job = new Properties();
		for (int n = 0; n < tasks.size(); n++) {
			Task task = (Task)tasks.get(n);
			job.setProperty("task." + n + ".path", task.getProcessFile().getPath());
			job.setProperty("task." + n + ".system", task.getProcessFile().getSystem());
			job.setProperty("task." + n + ".canRun", String.valueOf(task.canRun()));
			Hashtable taskSettings = task.getSettings() != null ? task.getSettings() : new Hashtable();
			for (Iterator it = taskSettings.keySet().iterator(); it.hasNext();) {
				String name = (String)it.next();
				job.setProperty("task." + n + ".setting." + name, String.valueOf(taskSettings.get(name)));
			}
		}
		File first = new File(((Task)tasks.get(0)).getProcessFile().getPath());
		String base = first.getName().lastIndexOf('.') > 0 ? first.getName().substring(0, first.getName().lastIndexOf('.')) : first.getName();
		File jobFile = new File(first.getParentFile(), base + ".jobxml");
		OutputStream out = new FileOutputStream(jobFile);
		try {
			job.storeToXML(out, "job " + jobID);
		} finally {
			out.close();
		}
		return new CodedMessageReturnValue(new CodedMessage[0], getSelectorController().toFileInfo(jobFile));
	}

	/** The domains (systems) of the files the job file lists. */
	public Set getJobFileDomains(FileInfo jobFile) {
		try {
			Properties job = loadProperties(new File(jobFile.getPath()));
			Set domains = new HashSet();
			for (Iterator it = job.stringPropertyNames().iterator(); it.hasNext();) {
				String key = (String)it.next();
				if (key.matches("task\\.\\d+\\.system")) {
					domains.add(job.getProperty(key));
				}
			}
			return domains;
		} catch (IOException ex) {
			throw new IllegalArgumentException("Cannot read job file " + jobFile, ex);
		}
	}

	public void setAudit(boolean audit) {
		checkOpen();
		logger.info("Audit " + (audit ? "on" : "off"));
	}

	public void close() {
		closed = true;
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("The process manager connection is closed.");
		}
	}

	/** An error dialog with the message and, when given, the exception's. */
	public static void handleException(Component parent, String message, Exception ex) {
		JOptionPane.showMessageDialog(parent, ex != null ? message + "\n" + ex.getMessage() : message, "Error", JOptionPane.ERROR_MESSAGE);
		if (ex != null) {
			ex.printStackTrace();
		}
	}
}
