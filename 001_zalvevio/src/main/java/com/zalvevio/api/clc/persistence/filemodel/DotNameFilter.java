/*
 * Filters directory listings by a leading dot: when the container's guard is zero it keeps names
 * without a dot, otherwise only dotted names.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import java.io.File;
import java.io.FilenameFilter;

class DotNameFilter implements FilenameFilter {
	final FileSystemPersistenceModel model;

	DotNameFilter(FileSystemPersistenceModel model) {
		this.model = model;
	}

	public boolean accept(File files, String s) {
		boolean flag = s.startsWith(".");
		return AbstractFileSystemPersistenceContainer.guard == 0 ? !flag : flag;
	}
}
