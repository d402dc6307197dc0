package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

/**
 * The settings of the BLAST server taken from the preferences: the selected database, the time out
 * and the time stamp of the settings.
 */
public final class BlastServerSettings {

	private final String databaseName;
	private final int timeOut;
	private final long timeStamp;

	/**
	 * All values are fixed at construction.
	 */
	public BlastServerSettings(String databaseName, int timeOut, long timeStamp) {
		this.databaseName = databaseName;
		this.timeOut = timeOut;
		this.timeStamp = timeStamp;
	}
}
