/*
 * Defines thirty read-mapping settings, each stored in the shared AlgoParameters under its own
 * string key, with a typed getter and setter for each. Every setter asks the factory pf for a new
 * parameter and puts it under its key, replacing the earlier one, and the matching getter reads
 * that parameter back and unboxes it. Enum settings are stored as the constant's name and turned
 * back with valueOf. Subclasses supply the defaults for a kind of data through resetValues and
 * createDefaultParms, while setReadParameters fills in the read-alignment group. getKeys lists all
 * thirty keys in one fixed order.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The parameters of mapping (assembling) reads: the costs of the read alignment, the limits on the
 * alignment, the handling of paired reads, of short reads and of reads that match in several places.
 */
public abstract class PowerAssemblyParameters extends AlgoParametersInterpreter {

	/**
	 * Whether the reads are aligned over their whole length or only locally.
	 */
	public enum AlignmentMode {
		/** The best scoring part of the read is aligned. */
		ALIGNMENT_LOCAL,
		/** The whole read is aligned. */
		ALIGNMENT_GLOBAL
	}

	/**
	 * What is done with reads that match equally well in several places.
	 */
	public enum DoubleMatches {
		/** The read is placed at one of the places, chosen at random. */
		DOUBLE_MATCH_RANDOM,
		/** The read is not placed. */
		DOUBLE_MATCH_IGNORE
	}

	/**
	 * The strand that the reads of a strand specific mapping come from.
	 */
	public enum Strand {
		/**
		 * Stored by constant name under KEY_STRAND.
		 */
		FORWARD,
		REVERSE
	}

	/**
	 * Each key string is both the storage key and the parameter id given to the factory, so
	 * changing a string changes both.
	 */
	public static final String KEY_MISMATCH_COST = "mismatch_cost";
	public static final String KEY_INSERTION_COST = "insertion_cost";
	public static final String KEY_DELETION_COST = "deletion_cost";
	public static final String KEY_LENGTH_FRACTION = "length_fraction";
	public static final String KEY_SIMILARITY_FRACTION = "similarity_fraction";
	public static final String KEY_ALIGNMENT_MODE = "alignment_mode";
	public static final String KEY_COLOR_SPACE_ALIGNMENT = "color_space_alignment";
	public static final String KEY_COLOR_ERROR_COST = "color_error_cost";
	public static final String KEY_MIN_DISTANCE = "min_distance";
	public static final String KEY_MAX_DISTANCE = "max_distance";
	public static final String KEY_OVERRIDE_DISTANCE = "override_distance";
	public static final String KEY_SHORT_UNGAPPED_ALIGNMENT = "short_ungapped_alignment";
	/**
	 * The short_* keys form a separate group that mirrors the read-alignment keys above and is
	 * stored independently.
	 */
	public static final String KEY_SHORT_MISMATCH_COST = "short_mismatch_cost";
	public static final String KEY_SHORT_INSERTION_COST = "short_insertion_cost";
	public static final String KEY_SHORT_DELETION_COST = "short_deletion_cost";
	public static final String KEY_SHORT_LIMIT = "short_limit";
	public static final String KEY_SHORT_ALIGNMENT_MODE = "short_alignment_mode";
	public static final String KEY_SHORT_COLOR_SPACE_ALIGNMENT = "short_color_space_alignment";
	public static final String KEY_SHORT_COLOR_ERROR_COST = "short_color_error_cost";
	public static final String KEY_SHORT_SCORE_OFFSET = "short_score_offset";
	public static final String KEY_MAX_ALIGNMENT = "max_alignment";
	public static final String KEY_ANNOTATE_CONFLICTS = "annotate_conflicts";
	public static final String KEY_DOUBLE_MATCH = "double_match";
	public static final String KEY_CONFLICT_RESOLUTION_MODE = "conflict_resolution_mode";
	public static final String KEY_CREATE_REPORT = "create_report";
	public static final String KEY_CREATE_SEQUENCE_LIST = "create_sequence_list";
	public static final String KEY_STRAND_SPECIFIC = "strand_specific";
	public static final String KEY_STRAND = "strand";
	public static final String KEY_ASSEMBLE_AS_LONG_READS = "assemble_as_long_reads";
	public static final String KEY_ASSEMBLE_AS_SINGLE_READS = "assemble_as_single_reads";

	/**
	 * The parameters object is shared with the superclass, and every getter and setter below works
	 * on it.
	 */
	protected PowerAssemblyParameters(final AlgoParameters parameters) {
		super(parameters);
	}

	@Override
	public Set<String> getKeys() {
		// A LinkedHashSet keeps insertion order, so callers see the keys in exactly the order
		// added below; all thirty constants differ, so none is dropped.
		final Set<String> keys = new LinkedHashSet<String>();
		keys.add(KEY_MISMATCH_COST);
		keys.add(KEY_INSERTION_COST);
		keys.add(KEY_DELETION_COST);
		keys.add(KEY_LENGTH_FRACTION);
		keys.add(KEY_SIMILARITY_FRACTION);
		keys.add(KEY_ALIGNMENT_MODE);
		keys.add(KEY_COLOR_SPACE_ALIGNMENT);
		keys.add(KEY_COLOR_ERROR_COST);
		keys.add(KEY_MIN_DISTANCE);
		keys.add(KEY_MAX_DISTANCE);
		keys.add(KEY_OVERRIDE_DISTANCE);
		keys.add(KEY_SHORT_UNGAPPED_ALIGNMENT);
		keys.add(KEY_SHORT_MISMATCH_COST);
		keys.add(KEY_SHORT_INSERTION_COST);
		keys.add(KEY_SHORT_DELETION_COST);
		keys.add(KEY_SHORT_LIMIT);
		keys.add(KEY_SHORT_ALIGNMENT_MODE);
		keys.add(KEY_SHORT_COLOR_SPACE_ALIGNMENT);
		keys.add(KEY_SHORT_COLOR_ERROR_COST);
		keys.add(KEY_SHORT_SCORE_OFFSET);
		keys.add(KEY_MAX_ALIGNMENT);
		keys.add(KEY_ANNOTATE_CONFLICTS);
		keys.add(KEY_DOUBLE_MATCH);
		keys.add(KEY_CONFLICT_RESOLUTION_MODE);
		keys.add(KEY_CREATE_REPORT);
		keys.add(KEY_CREATE_SEQUENCE_LIST);
		keys.add(KEY_STRAND_SPECIFIC);
		keys.add(KEY_STRAND);
		keys.add(KEY_ASSEMBLE_AS_LONG_READS);
		keys.add(KEY_ASSEMBLE_AS_SINGLE_READS);
		return keys;
	}

	/**
	 * Sets the parameters of the read alignment to their defaults.
	 */
	public void setReadParameters() {
		// Sets only eight of the thirty keys: mismatch cost 2, gap costs 3, length fraction 0.5,
		// similarity fraction 0.8, local alignment, no colour space and colour error cost 3. The
		// short-read, distance, conflict and output keys are left as they were.
		setMismatchCost(2);
		setInsertionCost(3);
		setDeletionCost(3);
		setLength(0.5);
		setSimilarity(0.8);
		setAlignmentMode(AlignmentMode.ALIGNMENT_LOCAL);
		setColorSpaceAlignment(false);
		setColorErrorCost(3);
	}

	/**
	 * Sets the values that depend on the kind of data back to their defaults.
	 *
	 * @param smallInsert true to set only the read alignment parameters
	 */
	public abstract void resetValues(boolean smallInsert);

	/**
	 * @return new parameters holding the defaults of this kind of mapping
	 */
	protected abstract PowerAssemblyParameters createDefaultParms();

	/**
	 * Adds the parameters that are worth recording to the history entry.
	 */
	public void enrichHistoryEntryWithRelevantParameters(final HistoryEntry entry, final ApplicationContext context) {
		// Passes every key from getKeys, in its fixed order, as a new ArrayList.
		enrichHistoryEntryWithParameters(entry, new ArrayList<String>(getKeys()), context);
	}

	public int getMismatchCost() {
		// The value is cast to Integer and unboxed, so a null value makes this throw
		// NullPointerException.
		return (Integer) getIntegerParameter(KEY_MISMATCH_COST).getValue();
	}

	public void setMismatchCost(final int value) {
		// The id is the key, with empty display text and a null label. The integer definition has
		// no bounds and the parameter is not required, so any int is stored as given.
		putIntegerParameter(KEY_MISMATCH_COST, pf.createIntegerParameter(KEY_MISMATCH_COST, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getInsertionCost() {
		return (Integer) getIntegerParameter(KEY_INSERTION_COST).getValue();
	}

	public void setInsertionCost(final int value) {
		// Built the same way as the mismatch cost, with an unbounded integer definition.
		putIntegerParameter(KEY_INSERTION_COST, pf.createIntegerParameter(KEY_INSERTION_COST, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getDeletionCost() {
		return (Integer) getIntegerParameter(KEY_DELETION_COST).getValue();
	}

	public void setDeletionCost(final int value) {
		putIntegerParameter(KEY_DELETION_COST, pf.createIntegerParameter(KEY_DELETION_COST, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public double getLength() {
		// Unboxed from Double, so a null value throws NullPointerException.
		return (Double) getDoubleParameter(KEY_LENGTH_FRACTION).getValue();
	}

	public void setLength(final double value) {
		// The definition records the closed range 0.0 to 1.0, and the setter passes the value to
		// the factory as given. For example, setLength(0.5) stores 0.5.
		putDoubleParameter(KEY_LENGTH_FRACTION, pf.createDoubleParameter(KEY_LENGTH_FRACTION, "", null,
				pf.createDoubleParameterValueDefinition(Double.valueOf(0.0), true, Double.valueOf(1.0), true), false, Double.valueOf(value)));
	}

	public double getSimilarity() {
		return (Double) getDoubleParameter(KEY_SIMILARITY_FRACTION).getValue();
	}

	public void setSimilarity(final double value) {
		// Uses the same closed range from 0.0 to 1.0 as the length fraction.
		putDoubleParameter(KEY_SIMILARITY_FRACTION, pf.createDoubleParameter(KEY_SIMILARITY_FRACTION, "", null,
				pf.createDoubleParameterValueDefinition(Double.valueOf(0.0), true, Double.valueOf(1.0), true), false, Double.valueOf(value)));
	}

	public AlignmentMode getAlignmentMode() {
		// valueOf throws IllegalArgumentException if the stored text is not an AlignmentMode
		// constant name, and NullPointerException if it is null.
		return AlignmentMode.valueOf(getStringParameter(KEY_ALIGNMENT_MODE).getValue());
	}

	public void setAlignmentMode(final AlignmentMode value) {
		// Stores value.name(), so ALIGNMENT_LOCAL is kept as the text "ALIGNMENT_LOCAL", and a
		// null value throws NullPointerException. The enum definition is built from the
		// AlignmentMode class.
		putStringParameter(KEY_ALIGNMENT_MODE, pf.createStringParameter(KEY_ALIGNMENT_MODE, "", null,
				pf.createEnumParameterValueDefinition(AlignmentMode.class), false, value.name()));
	}

	public boolean isColorSpaceAlignment() {
		// Unboxed from Boolean, so a null value throws NullPointerException.
		return (Boolean) getBooleanParameter(KEY_COLOR_SPACE_ALIGNMENT).getValue();
	}

	public void setColorSpaceAlignment(final boolean value) {
		putBooleanParameter(KEY_COLOR_SPACE_ALIGNMENT, pf.createBooleanParameter(KEY_COLOR_SPACE_ALIGNMENT, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public int getColorErrorCost() {
		return (Integer) getIntegerParameter(KEY_COLOR_ERROR_COST).getValue();
	}

	public void setColorErrorCost(final int value) {
		// An integer cost with an unbounded definition, set to 3 by setReadParameters.
		putIntegerParameter(KEY_COLOR_ERROR_COST, pf.createIntegerParameter(KEY_COLOR_ERROR_COST, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getMinDistance() {
		return (Integer) getIntegerParameter(KEY_MIN_DISTANCE).getValue();
	}

	public void setMinDistance(final int value) {
		// The minimum and maximum distance are stored as separate parameters.
		putIntegerParameter(KEY_MIN_DISTANCE, pf.createIntegerParameter(KEY_MIN_DISTANCE, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getMaxDistance() {
		return (Integer) getIntegerParameter(KEY_MAX_DISTANCE).getValue();
	}

	public void setMaxDistance(final int value) {
		putIntegerParameter(KEY_MAX_DISTANCE, pf.createIntegerParameter(KEY_MAX_DISTANCE, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public boolean isOverrideDistance() {
		return (Boolean) getBooleanParameter(KEY_OVERRIDE_DISTANCE).getValue();
	}

	/**
	 * A boolean parameter stored on its own, like the other flags in this class.
	 */
	public void setOverrideDistance(final boolean value) {
		putBooleanParameter(KEY_OVERRIDE_DISTANCE, pf.createBooleanParameter(KEY_OVERRIDE_DISTANCE, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public boolean isShortUngappedAlignment() {
		return (Boolean) getBooleanParameter(KEY_SHORT_UNGAPPED_ALIGNMENT).getValue();
	}

	public void setShortUngappedAlignment(final boolean value) {
		// A flag for the short-read group, stored under its own key.
		putBooleanParameter(KEY_SHORT_UNGAPPED_ALIGNMENT, pf.createBooleanParameter(KEY_SHORT_UNGAPPED_ALIGNMENT, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public int getShortMismatchCost() {
		return (Integer) getIntegerParameter(KEY_SHORT_MISMATCH_COST).getValue();
	}

	public void setShortMismatchCost(final int value) {
		putIntegerParameter(KEY_SHORT_MISMATCH_COST, pf.createIntegerParameter(KEY_SHORT_MISMATCH_COST, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getShortInsertionCost() {
		return (Integer) getIntegerParameter(KEY_SHORT_INSERTION_COST).getValue();
	}

	public void setShortInsertionCost(final int value) {
		putIntegerParameter(KEY_SHORT_INSERTION_COST, pf.createIntegerParameter(KEY_SHORT_INSERTION_COST, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getShortDeletionCost() {
		return (Integer) getIntegerParameter(KEY_SHORT_DELETION_COST).getValue();
	}

	public void setShortDeletionCost(final int value) {
		putIntegerParameter(KEY_SHORT_DELETION_COST, pf.createIntegerParameter(KEY_SHORT_DELETION_COST, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getShortLimit() {
		return (Integer) getIntegerParameter(KEY_SHORT_LIMIT).getValue();
	}

	public void setShortLimit(final int value) {
		// An unbounded integer. setReadParameters does not set it, so a subclass or caller must.
		putIntegerParameter(KEY_SHORT_LIMIT, pf.createIntegerParameter(KEY_SHORT_LIMIT, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public AlignmentMode getShortAlignmentMode() {
		// Uses the same AlignmentMode enum as the main alignment mode but is stored under its own
		// key.
		return AlignmentMode.valueOf(getStringParameter(KEY_SHORT_ALIGNMENT_MODE).getValue());
	}

	public void setShortAlignmentMode(final AlignmentMode value) {
		putStringParameter(KEY_SHORT_ALIGNMENT_MODE, pf.createStringParameter(KEY_SHORT_ALIGNMENT_MODE, "", null,
				pf.createEnumParameterValueDefinition(AlignmentMode.class), false, value.name()));
	}

	public boolean isShortColorSpaceAlignment() {
		return (Boolean) getBooleanParameter(KEY_SHORT_COLOR_SPACE_ALIGNMENT).getValue();
	}

	public void setShortColorSpaceAlignment(final boolean value) {
		putBooleanParameter(KEY_SHORT_COLOR_SPACE_ALIGNMENT, pf.createBooleanParameter(KEY_SHORT_COLOR_SPACE_ALIGNMENT, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public int getShortColorErrorCost() {
		return (Integer) getIntegerParameter(KEY_SHORT_COLOR_ERROR_COST).getValue();
	}

	public void setShortColorErrorCost(final int value) {
		putIntegerParameter(KEY_SHORT_COLOR_ERROR_COST, pf.createIntegerParameter(KEY_SHORT_COLOR_ERROR_COST, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getShortScoreOffset() {
		return (Integer) getIntegerParameter(KEY_SHORT_SCORE_OFFSET).getValue();
	}

	public void setShortScoreOffset(final int value) {
		// An unbounded integer. setReadParameters does not set it.
		putIntegerParameter(KEY_SHORT_SCORE_OFFSET, pf.createIntegerParameter(KEY_SHORT_SCORE_OFFSET, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public int getMaxAlignment() {
		return (Integer) getIntegerParameter(KEY_MAX_ALIGNMENT).getValue();
	}

	public void setMaxAlignment(final int value) {
		// An unbounded integer. setReadParameters does not set it.
		putIntegerParameter(KEY_MAX_ALIGNMENT, pf.createIntegerParameter(KEY_MAX_ALIGNMENT, "", null,
				pf.createIntegerParameterValueDefinition(), false, Integer.valueOf(value)));
	}

	public boolean isAnnotateConflicts() {
		return (Boolean) getBooleanParameter(KEY_ANNOTATE_CONFLICTS).getValue();
	}

	public void setAnnotateConflicts(final boolean value) {
		putBooleanParameter(KEY_ANNOTATE_CONFLICTS, pf.createBooleanParameter(KEY_ANNOTATE_CONFLICTS, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public DoubleMatches getDoubleMatch() {
		// Stored text that is not a DoubleMatches name makes valueOf throw
		// IllegalArgumentException.
		return DoubleMatches.valueOf(getStringParameter(KEY_DOUBLE_MATCH).getValue());
	}

	public void setDoubleMatch(final DoubleMatches value) {
		// Stored as DOUBLE_MATCH_RANDOM or DOUBLE_MATCH_IGNORE, by name.
		putStringParameter(KEY_DOUBLE_MATCH, pf.createStringParameter(KEY_DOUBLE_MATCH, "", null,
				pf.createEnumParameterValueDefinition(DoubleMatches.class), false, value.name()));
	}

	public ConflictResolutionMode getConflictResolutionMode() {
		// ConflictResolutionMode comes from another package but is stored by name and restored
		// with valueOf, like the enums above.
		return ConflictResolutionMode.valueOf(getStringParameter(KEY_CONFLICT_RESOLUTION_MODE).getValue());
	}

	public void setConflictResolutionMode(final ConflictResolutionMode value) {
		// The enum definition is built from ConflictResolutionMode.class, and a null value throws
		// NullPointerException on name().
		putStringParameter(KEY_CONFLICT_RESOLUTION_MODE, pf.createStringParameter(KEY_CONFLICT_RESOLUTION_MODE, "", null,
				pf.createEnumParameterValueDefinition(ConflictResolutionMode.class), false, value.name()));
	}

	public boolean isCreateReport() {
		return (Boolean) getBooleanParameter(KEY_CREATE_REPORT).getValue();
	}

	public void setCreateReport(final boolean value) {
		// A boolean output flag stored under its own key.
		putBooleanParameter(KEY_CREATE_REPORT, pf.createBooleanParameter(KEY_CREATE_REPORT, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public boolean isCreateSequenceList() {
		return (Boolean) getBooleanParameter(KEY_CREATE_SEQUENCE_LIST).getValue();
	}

	public void setCreateSequenceList(final boolean value) {
		// A boolean output flag stored under its own key.
		putBooleanParameter(KEY_CREATE_SEQUENCE_LIST, pf.createBooleanParameter(KEY_CREATE_SEQUENCE_LIST, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public boolean isStrandSpecific() {
		return (Boolean) getBooleanParameter(KEY_STRAND_SPECIFIC).getValue();
	}

	public void setStrandSpecific(final boolean value) {
		// A boolean flag stored separately from the strand setting below.
		putBooleanParameter(KEY_STRAND_SPECIFIC, pf.createBooleanParameter(KEY_STRAND_SPECIFIC, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public Strand getStrand() {
		// Returns FORWARD or REVERSE by name; any other stored text makes valueOf throw
		// IllegalArgumentException.
		return Strand.valueOf(getStringParameter(KEY_STRAND).getValue());
	}

	public void setStrand(final Strand value) {
		// The strand is stored by name whatever the strand-specific flag holds.
		putStringParameter(KEY_STRAND, pf.createStringParameter(KEY_STRAND, "", null,
				pf.createEnumParameterValueDefinition(Strand.class), false, value.name()));
	}

	public boolean isAssembleAsLongReads() {
		return (Boolean) getBooleanParameter(KEY_ASSEMBLE_AS_LONG_READS).getValue();
	}

	public void setAssembleAsLongReads(final boolean value) {
		// A boolean stored under its own key.
		putBooleanParameter(KEY_ASSEMBLE_AS_LONG_READS, pf.createBooleanParameter(KEY_ASSEMBLE_AS_LONG_READS, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}

	public boolean isAssembleAsSingleReads() {
		return (Boolean) getBooleanParameter(KEY_ASSEMBLE_AS_SINGLE_READS).getValue();
	}

	public void setAssembleAsSingleReads(final boolean value) {
		// A boolean stored separately from the long-reads flag above.
		putBooleanParameter(KEY_ASSEMBLE_AS_SINGLE_READS, pf.createBooleanParameter(KEY_ASSEMBLE_AS_SINGLE_READS, "", null,
				pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(value)));
	}
}
