/*
 * Declares a single user's access point to a host: the temp directory, file streams and metadata,
 * file and directory creation and deletion, raw process launch, and DRMAA sessions. The facade is
 * Serializable and has an explicit destroy/isDestroyed lifecycle.
 */
package com.zalvevio.api.base.useragent.server;

import com.zalvevio.api.base.useragent.DRMAA.SessionUA;
import com.zalvevio.api.base.useragent.datatypes.FileMetadata;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public interface AgentFacade extends Serializable {

	public String getUsername();
	
	public String getTempDir();

	public OutputStream getOutputStreamFromFile(String fileName)
			throws FileNotFoundException;

	public OutputStream getOutputStreamFromFile(String fileName, boolean append) throws FileNotFoundException;

	
	public FileMetadata getFile(String fileName);

	public InputStream getInputStreamFromFile(String fileName)
			throws FileNotFoundException;

	public Process getProcess(String command) throws IOException;
	public void destroy() throws IOException;
	public boolean isDestroyed();
	
	/**
	 * File operations report success as a boolean rather than throwing, except createFile, which
	 * may also throw IOException.
	 */
	public boolean deleteFile(String path);
	 public boolean createFile(String path) throws IOException;

	public boolean mkDirs(String path);

	public boolean mkDir(String path);
	
	public SessionUA getDRMAASession();

	/**
	 * This overload takes a class name to use in place of the one the no-argument form picks.
	 */
	public SessionUA getDRMAASession(String alternativeClassName);

	public void releaseResource(int resourcesControlled);
}
