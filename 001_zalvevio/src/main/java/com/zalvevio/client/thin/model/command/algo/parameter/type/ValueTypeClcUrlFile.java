package com.zalvevio.client.thin.model.command.algo.parameter.type;

/**
 * References, by url, to files that the file filter accepts.
 */
public class ValueTypeClcUrlFile extends ValueTypeClcUrl {

	private final FileFilter fileFilter;

	/**
	 * The filter is kept as given. This class does not check any file against it.
	 */
	public ValueTypeClcUrlFile(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	public FileFilter getFileFilter() {
		return fileFilter;
	}
}
