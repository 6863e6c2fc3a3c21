/*
 * Stand-in for the selector's DestinationInfo (not in this repository): a folder and the root name
 * of the files written there.
 */
package com.ralnoro.ibiomatics.selector.fileinfo;

import java.io.Serializable;

public class DestinationInfo implements Serializable {

	private final FileInfo destinationFolder;
	private final String destinationRootName;

	public DestinationInfo(FileInfo destinationFolder, String destinationRootName) {
		this.destinationFolder = destinationFolder;
		this.destinationRootName = destinationRootName;
	}

	public FileInfo getDestinationFolder() {
		return destinationFolder;
	}

	public String getDestinationRootName() {
		return destinationRootName;
	}

	public String toString() {
		return destinationFolder + "/" + destinationRootName;
	}
}
