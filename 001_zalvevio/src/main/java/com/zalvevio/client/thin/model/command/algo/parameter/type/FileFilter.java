package com.zalvevio.client.thin.model.command.algo.parameter.type;

/**
 * The files a {@link ValueTypeClcUrlFile} accepts: their extensions and a description.
 */
public class FileFilter {

	private final String[] fileExtension;

	private final String description;

	/**
	 * The array is kept, not copied, and returned itself, so changes made by a caller show here.
	 */
	public FileFilter(String[] fileExtension, String description) {
		this.fileExtension = fileExtension;
		this.description = description;
	}

	public String[] getFileExtension() {
		return fileExtension;
	}

	public String getDescription() {
		return description;
	}
}
