package com.zalvevio.api.free.algorithms.framework;

/**
 * Base of the algorithms that may annotate their input sequences, make a table of their findings and make
 * further objects; the save step lets the user choose which of these outputs to make.
 */
public abstract class AbstractAddFeaturesAndCreateTableAlgorithm extends AbstractAlgorithm implements MakeLogAlgorithm {

	/**
	 * Each flag is false until it is set, so by default none of these outputs is made.
	 */
	private boolean createTable;
	private boolean addFeatures;
	private boolean createAdditionalObjects;
	private boolean makeLog;

	public boolean willCreateTable() {
		return createTable;
	}

	public void setWillCreateTable(boolean createTable) {
		this.createTable = createTable;
	}

	public boolean willAddFeatures() {
		return addFeatures;
	}

	public void setWillAddFeatures(boolean addFeatures) {
		this.addFeatures = addFeatures;
	}

	public boolean willCreateAdditionalObjects() {
		return createAdditionalObjects;
	}

	public void setWillCreateAdditionalObjects(boolean createAdditionalObjects) {
		this.createAdditionalObjects = createAdditionalObjects;
	}

	@Override
	public boolean makeLog() {
		return makeLog;
	}

	@Override
	public void setMakeLog(boolean makeLog) {
		this.makeLog = makeLog;
	}
}
