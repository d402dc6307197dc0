/*
 * Holds removed folders and objects in a folder of the model, and deletes them from disk when they
 * are removed from the bin. remove deletes the child's files, drops the child with forget and then
 * tells listeners. empty runs remove on every child.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.RecycleBin;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The recycle bin of a {@link FileSystemPersistenceModel}: a hidden folder of the model that removed
 * folders and objects are moved into. Removing from the bin deletes for good.
 */
public class FileSystemRecycleBin extends AbstractFileSystemPersistenceContainer implements RecycleBin {

	public FileSystemRecycleBin(FileSystemPersistenceModel model, File folder) {
		super(model, folder);
	}

	@Override
	public String getName() {
		return "";
	}

	public Icon getIcon() {
		return UIManager.getIcon("FileView.floppyDriveIcon");
	}

	public Icon getOpenIcon() {
		return getIcon();
	}

	@Override
	public void remove(PersistenceStructure el, PersistenceTransaction transOrNull) throws PersistenceException {
		checkWritePermission();
		// A structure this bin holds no file for cannot be removed; the call fails with a
		// PersistenceException.
		File f = fileOfChild(el);
		if (f == null) {
			throw new PersistenceException(el.getName() + "");
		}
		if (!deleteAll(f)) {
			throw new PersistenceException("" + f);
		}
		forget(f);
		notifyListenersRemoved(new PersistenceStructure[] { el });
		notifyListenersContent();
	}

	public void empty() {
		try {
			List<PersistenceStructure> all = new ArrayList<PersistenceStructure>();
			// All children are collected before any is removed, so the listing isn't changed while
			// it is being iterated.
			for (Iterator<PersistenceStructure> it = list(); it.hasNext();) {
				all.add(it.next());
			}
			for (PersistenceStructure s : all) {
				remove(s, null);
			}
		} catch (PersistenceException e) {
			throw new PersistenceExceptionUnchecked(e.getMessage());
		}
	}

	public long size() {
		return count();
	}

	/**
	 * Children are deleted first because a folder must be empty before it can be deleted. Their
	 * results are ignored, so the return value only tells whether f itself is gone.
	 */
	private static boolean deleteAll(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteAll(child);
			}
		}
		return f.delete();
	}
}
