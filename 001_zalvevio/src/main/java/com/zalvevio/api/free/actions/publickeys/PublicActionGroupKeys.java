package com.zalvevio.api.free.actions.publickeys;

/**
 * The keys of the action groups that plugins may file their actions into,
 * with {@code ActionManager.findActionGroup(key).addAction(action)}.
 */
public final class PublicActionGroupKeys {

	/**
	 * Plugins pass these exact strings to the action manager. Changing a value breaks every plugin
	 * that files its actions under the old key.
	 */
	public static final String SEQUENCE_ANALYSIS_ACTIONGROUP_KEY = "SequenceAnalysisActionGroup";
	public static final String NUCLEOTIDE_ANALYSIS_ACTIONGROUP_KEY = "NucleotideAnalysisActionGroup";
	public static final String RESTRICTION_SITES_ACTIONGROUP_KEY = "RestrictionSitesActionGroup";
	public static final String NGS_BASIC_ACTIONGROUP_KEY = "NgsBasicActionGroup";
	public static final String SEQUENCE_CLUSTER_SELECTION_ACTIONGROUP_KEY = "SequenceClusterSelectionActionGroup";

	private PublicActionGroupKeys() {
	}
}
