/*
 * Serializable description of a file or directory. It offers parent and child navigation, name and
 * path forms, the path separator as a char, length, existence and a directory check.
 */
package com.zalvevio.api.base.useragent.datatypes;

import java.io.Serializable;

public interface FileMetadata extends Serializable {

	public abstract FileMetadata getParentFile();

	public abstract FileMetadata[] listFiles();

	public abstract FileMetadata[] getFilenamesInDir();

	public abstract String toString();

	public abstract String getAbsolutePath();

	public abstract boolean isDirectory();

	public abstract char getSeparator();

	public abstract String getPath();

	public abstract String getName();

	public abstract long getLength();

	public abstract boolean exists();

}
