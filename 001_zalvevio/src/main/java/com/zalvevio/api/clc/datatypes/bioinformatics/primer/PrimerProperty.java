package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

/**
 * A column of a {@link PrimerTupleList}: a property of one primer (given by its index in the tuple)
 * or of a pair of primers, read from each tuple.
 */
public abstract class PrimerProperty {

	private final String name;
	/** The index in the tuple of the primer the property is read from. */
	protected final int num;
	private final String description;

	/**
	 * Name and description are shown as given; nothing here checks them.
	 */
	public PrimerProperty(String name, int num, String description) {
		this.name = name;
		this.num = num;
		this.description = description;
	}

	/**
	 * @return the column name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the column tool tip
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the value of the property for the tuple
	 */
	public abstract Object getValue(PrimerTuple tuple);
}
