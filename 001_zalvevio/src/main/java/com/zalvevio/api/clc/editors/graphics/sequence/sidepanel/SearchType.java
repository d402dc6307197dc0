package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

/**
 * What the search side panel searches for.
 */
public enum SearchType {

	/**
	 * The order matters because SearchModel saves the type by its ordinal, so new constants go at
	 * the end.
	 */
	SEQUENCE_TYPE("", "", false),
	ANNOTATION_TYPE("", "", false),
	POSITION_TYPE("", "", false),
	NAME_TYPE("", "", true);

	/** The label of the type's button. */
	public final String typeName;

	/** The tool tip of the type's button. */
	public final String htmlHelpText;

	/** Whether the type only applies to a view of several sequences. */
	public final boolean multiSequenceOnly;

	private SearchType(String typeName, String htmlHelpText, boolean multiSequenceOnly) {
		this.typeName = typeName;
		this.htmlHelpText = htmlHelpText;
		this.multiSequenceOnly = multiSequenceOnly;
	}
}
