package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.io.ClcFileFilter;

import java.io.File;
import java.util.List;

public interface FileKey extends ClcUrlKey {
	
	/**
	 * Gets the file filter associated with this key.
	 * @return File filter
	 */
	public ClcFileFilter getFilter();
	
	/**
	 * Set a local file. If you specify null, the file is cleared.
	 * @param file The file
	 */
	public void putLocalFile(File file);
	
	/**
	 * Set a remote file. If you specify null, the file is cleared.
	 * @param file The file
	 */
	public void putRemoteFile(File file);
	
	/**
	 * Set local files.
	 * @param files The files
	 */
	public void putLocalFiles(List<File> files);
	
	/**
	 * Set remote files.
	 * @param files The files
	 */
	public void putRemoteFiles(List<File> files);
	
	/**
	 * Get the file. If no URL is set or the URL is invalid {@code getFile()} will return {@code null}.
	 * @return The file set to this key
	 */
	public File getFile();
	
	/**
	 * Get the list of files. Files whose URL is invalid are left out.
	 * @return The files
	 */
	public List<File> getFiles();

}
