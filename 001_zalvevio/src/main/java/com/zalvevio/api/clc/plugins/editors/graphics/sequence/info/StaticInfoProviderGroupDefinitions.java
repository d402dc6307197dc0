package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * The locations of the sequence editors where info providers are shown, and the info provider
 * groups that the program defines on them. Each editor has a location for its special panels
 * (shown first) and one for its default panels.
 */
public final class StaticInfoProviderGroupDefinitions {

    /**
     * Holds only constants, so it is never instantiated.
     */
    private StaticInfoProviderGroupDefinitions() {
    }

    /**
     * The locations must stay above the unions and groups below them. Static fields are set in
     * textual order, so a location declared later would still be null when passed to union or to
     * createAndRegisterInfoProviderGroup. Loading this class also registers the four groups with
     * InfoProviderManager.
     */
    public static final InfoProviderGroupLocation SEQUENCE_EDITOR_SPECIAL = new InfoProviderGroupLocation("");
    /**
     * Each editor has a SPECIAL and a DEFAULT location. A new editor needs both, and each must
     * also be added to ALL_EDITOR_SPECIALS or ALL_EDITOR_DEFAULTS to get the groups that use those
     * unions.
     */
    public static final InfoProviderGroupLocation SEQUENCE_EDITOR_DEFAULT = new InfoProviderGroupLocation("");
    public static final InfoProviderGroupLocation SEQUENCE_LIST_EDITOR_SPECIAL = new InfoProviderGroupLocation("");
    public static final InfoProviderGroupLocation SEQUENCE_LIST_EDITOR_DEFAULT = new InfoProviderGroupLocation("");
    public static final InfoProviderGroupLocation ALIGNMENT_EDITOR_SPECIAL = new InfoProviderGroupLocation("");
    public static final InfoProviderGroupLocation ALIGNMENT_EDITOR_DEFAULT = new InfoProviderGroupLocation("");
    public static final InfoProviderGroupLocation CONTIG_EDITOR_SPECIAL = new InfoProviderGroupLocation("");
    public static final InfoProviderGroupLocation CONTIG_EDITOR_DEFAULT = new InfoProviderGroupLocation("");
    public static final InfoProviderGroupLocation BLAST_EDITOR_SPECIAL = new InfoProviderGroupLocation("");
    public static final InfoProviderGroupLocation BLAST_EDITOR_DEFAULT = new InfoProviderGroupLocation("");

    /** The special locations of all editors. */
    public static final InfoProviderGroupLocation ALL_EDITOR_SPECIALS = InfoProviderGroupLocation.union(new InfoProviderGroupLocation[] {
            SEQUENCE_EDITOR_SPECIAL, SEQUENCE_LIST_EDITOR_SPECIAL, ALIGNMENT_EDITOR_SPECIAL, CONTIG_EDITOR_SPECIAL, BLAST_EDITOR_SPECIAL });

    /** The default locations of all editors. */
    public static final InfoProviderGroupLocation ALL_EDITOR_DEFAULTS = InfoProviderGroupLocation.union(new InfoProviderGroupLocation[] {
            SEQUENCE_EDITOR_DEFAULT, SEQUENCE_LIST_EDITOR_DEFAULT, ALIGNMENT_EDITOR_DEFAULT, CONTIG_EDITOR_DEFAULT, BLAST_EDITOR_DEFAULT });

    /** The restriction sites of single sequences and sequence lists. */
    public static final InfoProviderGroup RESTRICTION_SITE_INFO = InfoProviderManager.getInstance().createAndRegisterInfoProviderGroup(
            "restriction_site_info", "",
            InfoProviderGroupLocation.union(SEQUENCE_EDITOR_SPECIAL, SEQUENCE_LIST_EDITOR_SPECIAL));

    /** The colouring of residues, in all editors. */
    public static final InfoProviderGroup RESIDUE_INFO = InfoProviderManager.getInstance().createAndRegisterInfoProviderGroup(
            "residue_info", "", ALL_EDITOR_DEFAULTS);

    /** The information about the columns of alignments, contigs and BLAST results. */
    public static final InfoProviderGroup ALIGNMENT_INFO = InfoProviderManager.getInstance().createAndRegisterInfoProviderGroup(
            "alignment_info", "",
            InfoProviderGroupLocation.union(ALIGNMENT_EDITOR_DEFAULT, CONTIG_EDITOR_DEFAULT, BLAST_EDITOR_DEFAULT));

    /** The information about the hits of BLAST results. */
    public static final InfoProviderGroup BLAST_INFO = InfoProviderManager.getInstance().createAndRegisterInfoProviderGroup(
            "blast_info", "", BLAST_EDITOR_DEFAULT);
}
