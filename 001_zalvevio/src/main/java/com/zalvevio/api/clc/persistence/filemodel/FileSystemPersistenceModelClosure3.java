package com.zalvevio.api.clc.persistence.filemodel;

import java.io.File;
import java.io.FilenameFilter;

class FileSystemPersistenceModelClosure3 implements FilenameFilter {
	final FileSystemPersistenceModel model;

	FileSystemPersistenceModelClosure3(FileSystemPersistenceModel model) {
		this.model = model;
	}

	public boolean accept(File files, String s) {
		boolean flag = s.startsWith(".");
		return AbstractFileSystemPersistenceContainer.guard == 0 ? !flag : flag;
	}
}
