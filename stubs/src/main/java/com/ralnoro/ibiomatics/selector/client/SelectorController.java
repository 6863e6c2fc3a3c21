/*
 * Stand-in for the file selector's client controller (not in this repository). Files are those of
 * this machine: the ones under the folder named by the repositoryRoot setting stand for the
 * server's repository (domain SERVER), all others belong to the domain LOCAL. Signing in to a
 * domain only asks for its parameters; nothing checks them.
 */
package com.ralnoro.ibiomatics.selector.client;

import com.ralnoro.ibiomatics.framework.client.ApplicationFactory;
import com.ralnoro.ibiomatics.selector.fileinfo.FileInfo;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SelectorController {

	public static final String LOCAL = "LOCAL";
	public static final String SERVER = "SERVER";

	/** Each row: the type (also the extension) and its description. */
	private static final String[][] FILE_TYPES = {
		{ "SAS", "SAS programs (*.sas)" },
		{ "PRCXML", "Process files (*.prcxml)" },
		{ "JOBXML", "Job files (*.jobxml)" },
		{ "JLGXML", "Job log files (*.jlgxml)" } };

	private final File repositoryRoot;
	private boolean closed = false;

	public SelectorController(Map props, ApplicationFactory applicationFactory) {
		String root = (String)props.get("repositoryRoot");
		repositoryRoot = root != null ? new File(root).getAbsoluteFile() : null;
	}

	/** The rows of the types with this extension: {type, description}. */
	public String[][] getFileTypesFromExtension(String extension) {
		for (int i = 0; i < FILE_TYPES.length; i++) {
			if (FILE_TYPES[i][0].equalsIgnoreCase(extension)) {
				return new String[][] { FILE_TYPES[i] };
			}
		}
		return new String[0][];
	}

	/** Type to description, for the types named. */
	public Hashtable getFileListFromTypes(String[] types) {
		Hashtable ret = new Hashtable();
		for (int t = 0; t < types.length; t++) {
			String[][] rows = getFileTypesFromExtension(types[t]);
			if (rows.length > 0) {
				ret.put(rows[0][0], rows[0][1]);
			}
		}
		return ret;
	}

	/**
	 * The open dialog. Honours the args "itemsOrContainers" (items or containers),
	 * "selectMultiple", "filterHash" (description to extensions), "defaultFilter" and
	 * "includeAllFilter".
	 * @return the files chosen, or null when the dialog is cancelled
	 */
	public FileInfo[] showDialog(Component parent, Map args) {
		checkOpen();
		JFileChooser chooser = new JFileChooser(repositoryRoot);
		chooser.setFileSelectionMode("containers".equals(args.get("itemsOrContainers")) ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled("true".equals(args.get("selectMultiple")));
		chooser.setAcceptAllFileFilterUsed(!"false".equals(args.get("includeAllFilter")));
		Map filterHash = (Map)args.get("filterHash");
		if (filterHash != null) {
			for (Iterator it = filterHash.keySet().iterator(); it.hasNext();) {
				String description = (String)it.next();
				FileFilter filter = new FileNameExtensionFilter(description, (String[])filterHash.get(description));
				chooser.addChoosableFileFilter(filter);
				if (description.equals(args.get("defaultFilter"))) {
					chooser.setFileFilter(filter);
				}
			}
		}
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File[] files = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() };
		FileInfo[] ret = new FileInfo[files.length];
		for (int i = 0; i < files.length; i++) {
			ret[i] = toFileInfo(files[i]);
		}
		return ret;
	}

	/** The file as a FileInfo of the domain it belongs to. */
	public FileInfo toFileInfo(File file) {
		File abs = file.getAbsoluteFile();
		boolean onServer = repositoryRoot != null && abs.toPath().normalize().startsWith(repositoryRoot.toPath().normalize());
		return new FileInfo(abs.getParent(), onServer ? SERVER : LOCAL, abs.getName(), null, null);
	}

	/** The parameters, {name, value}, that signing in to the domain takes; null when it takes none. */
	public String[][] getRequiredParms(String domainId) {
		checkOpen();
		if (SERVER.equalsIgnoreCase(domainId)) {
			return new String[][] { { "User ID", "" }, { "Password", "" } };
		}
		return null;
	}

	/**
	 * Asks for the parameters of the domain.
	 * @return the parameters with the values entered
	 * @throws Exception when the prompt is cancelled
	 */
	public String[][] authenticateToDomain(String domainId, Frame parent, String[][] parms, boolean reuse) throws Exception {
		JPanel panel = new JPanel(new GridLayout(parms.length, 2, 4, 4));
		JTextField[] fields = new JTextField[parms.length];
		for (int i = 0; i < parms.length; i++) {
			fields[i] = parms[i][0].toLowerCase().indexOf("password") >= 0 ? new JPasswordField(parms[i][1], 20) : new JTextField(parms[i][1], 20);
			panel.add(new JLabel(parms[i][0] + ":"));
			panel.add(fields[i]);
		}
		if (JOptionPane.showConfirmDialog(parent, panel, "Sign in to " + domainId, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			throw new Exception("Sign-in to " + domainId + " was cancelled.");
		}
		String[][] ret = new String[parms.length][];
		for (int i = 0; i < parms.length; i++) {
			ret[i] = new String[] { parms[i][0], fields[i].getText() };
		}
		return ret;
	}

	/** Signs in to the file's domain; false when the prompt is cancelled. */
	public boolean authenticateToDomain(FileInfo file, Frame parent, boolean reuse) {
		String[][] parms = getRequiredParms(file.getSystem());
		if (parms == null) {
			return true;
		}
		try {
			authenticateToDomain(file.getSystem(), parent, parms, reuse);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Copies the LOCAL files among the map's values into the destination folder (the repository
	 * root when null) and points their entries at the copies. Nothing is copied without a root.
	 */
	public void putFilesOnServer(Map files, FileInfo destinationFolder) throws Exception {
		checkOpen();
		File root = destinationFolder != null ? new File(destinationFolder.getPath()) : repositoryRoot;
		if (root == null) {
			return;
		}
		for (Enumeration keys = new Hashtable(files).keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			FileInfo file = (FileInfo)files.get(key);
			if (LOCAL.equals(file.getSystem())) {
				File copy = new File(root, file.getName());
				if (!copy.getAbsoluteFile().equals(new File(file.getPath()).getAbsoluteFile())) {
					root.mkdirs();
					Files.copy(new File(file.getPath()).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				files.put(key, toFileInfo(copy));
			}
		}
	}

	public void close() {
		closed = true;
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("The selector connection is closed.");
		}
	}
}
