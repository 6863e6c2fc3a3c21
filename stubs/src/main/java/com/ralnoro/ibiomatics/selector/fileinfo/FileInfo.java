/*
 * Stand-in for the selector's FileInfo (not in this repository): a file or folder on this machine
 * and the domain (system) it belongs to.
 */
package com.ralnoro.ibiomatics.selector.fileinfo;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {

	private final File file;
	private final String system;
	private final String name;
	private String version = null;

	/**
	 * A file of this machine's own (LOCAL) domain; a relative path is taken from the working directory.
	 * @param kind "Item" for a file, "Container" for a folder
	 */
	public FileInfo(String path, String kind) {
		this(new File(path).getAbsoluteFile().getParent(), "LOCAL", new File(path).getName(), kind, null);
	}

	/**
	 * The file id in the folder source, in the domain system; name defaults to the id.
	 */
	public FileInfo(String source, String system, String id, String type, String name) {
		this.file = source == null ? new File(id) : new File(source, id);
		this.system = system;
		this.name = name != null ? name : file.getName();
	}

	public String getPath() {
		return file.getPath();
	}

	public String getName() {
		return name;
	}

	public String getParent() {
		return file.getParent();
	}

	/** The part of the name after its last dot, or "" when it has none. */
	public String getExtension() {
		String id = file.getName();
		return id.lastIndexOf('.') < 0 ? "" : id.substring(id.lastIndexOf('.') + 1);
	}

	public String getSystem() {
		return system;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String toString() {
		return getPath() + (version != null ? " (" + version + ")" : "");
	}
}
