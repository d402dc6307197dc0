package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

/**
 * What the search side panel searches for.
 */
public enum SearchType {

	SEQUENCE_TYPE("Sequence", "<html>Search for a sequence of residues</html>", false),
	ANNOTATION_TYPE("Annotation", "<html>Search the names of the annotations</html>", false),
	POSITION_TYPE("Position", "<html>Go to a position, e.g. <i>100</i> or <i>100..200</i></html>", false),
	NAME_TYPE("Name", "<html>Search the names of the sequences</html>", true);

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
