/*
 * Filters directory listings against the shared static exclude list: when the guard is zero it
 * keeps names not on the list, otherwise only names on it.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import java.io.File;
import java.io.FilenameFilter;

class ExcludeListFilter implements FilenameFilter {
	final AbstractFileSystemPersistenceContainer container;
	
	ExcludeListFilter(AbstractFileSystemPersistenceContainer container) {
		this.container = container;
	}

	public boolean accept(File files, String s) {
		boolean flag = AbstractFileSystemPersistenceContainer.excludeList.contains(s);
		if(AbstractFileSystemPersistenceContainer.guard == 0) {
			flag = !flag;
		}
		return flag;
	}
}
