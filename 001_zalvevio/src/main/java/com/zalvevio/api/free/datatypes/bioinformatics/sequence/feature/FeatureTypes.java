/*
 * Collects the fixed type strings that features carry, plus the one rule about which types a new
 * view shows. Features store their type as a plain String, so code matches types against these
 * values by exact, case-sensitive string equality, not against the constant names. The values
 * follow two styles. Some are upper-case words identical to the constant name. The others are
 * mixed-case keys that can differ from the constant name, for example CAAT_BOX holds
 * "CAAT_signal". isShownByDefault consults a private set that holds only SOURCE's value.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The names of the feature types that the program knows. Where a type is a GenBank
 * (INSDC) feature key, its name is that key; the program's other types are named by their constant.
 */
public final class FeatureTypes {

    /**
     * Values in this style equal the constant's own name, in upper case. A type string must match
     * one of these letter for letter, so "active_site" is a different type from ACTIVE_SITE.
     */
    public static final String ACETYLATION_SITE = "ACETYLATION_SITE";
    public static final String ACTIVE_SITE = "ACTIVE_SITE";
    public static final String ADDED = "ADDED";
    public static final String ADENYLATION_SITE = "ADENYLATION_SITE";
    public static final String ALIGNMENT_FIXPOINT = "ALIGNMENT_FIXPOINT";
    public static final String ALPHA_HELIX = "ALPHA_HELIX";
    public static final String AMIDATION_SITE = "AMIDATION_SITE";
    /**
     * Lower- or mixed-case values like this one are the GenBank keys named in the class comment.
     * Their spelling must be kept exactly as written.
     */
    public static final String AMPLIFICATION = "amplification";
    public static final String ATTENUATOR = "attenuator";
    public static final String BETA_STRAND = "BETA_STRAND";
    public static final String BINDING_SITE = "BINDING_SITE";
    public static final String BLOCKED_SITE = "BLOCKED_SITE";
    public static final String BOND_MISC = "BOND_MISC";
    public static final String BULGE = "BULGE";
    /**
     * Here the constant name and the value differ, so code and stored feature types disagree in
     * spelling. Lookups must use the constant or the exact value "CAAT_signal", not "CAAT_BOX".
     */
    public static final String CAAT_BOX = "CAAT_signal";
    public static final String CALCIUM_BINDING = "CALCIUM_BINDING";
    public static final String CATALYTIC_REGION = "CATALYTIC_REGION";
    public static final String CDS = "CDS";
    public static final String CENTROMERE = "centromere";
    public static final String CLEAVAGE_SITE = "CLEAVAGE_SITE";
    /**
     * Values may contain an apostrophe, so any code that quotes or splits type strings must handle
     * it.
     */
    public static final String CLIP3 = "3'clip";
    public static final String CLIP5 = "5'clip";
    public static final String COILED_COIL = "COILED_COIL";
    public static final String COMPLEX = "COMPLEX";
    public static final String COMPOSITIONAL_BIAS = "COMPOSITIONAL_BIAS";
    public static final String CONFLICT = "conflict";
    public static final String CONNECTING_PEPTIDE = "CONNECTING_PEPTIDE";
    public static final String C_REGION = "C_region";
    public static final String DELETION = "deletion";
    public static final String DIP = "DIP";
    public static final String DISULFIDE_BOND = "DISULFIDE_BOND";
    public static final String DNA_BINDING_SITE = "DNA_BINDING_SITE";
    public static final String DUPLICATION = "duplication";
    /**
     * Some values contain a hyphen where the constant name has an underscore.
     */
    public static final String D_LOOP = "D-loop";
    public static final String D_SEGMENT = "D_segment";
    public static final String ENHANCER = "enhancer";
    public static final String EPITOPE = "EPITOPE";
    public static final String EXON = "exon";
    public static final String FARNESYL_MODIFICATION = "FARNESYL_MODIFICATION";
    public static final String FORMYLATION_SITE = "FORMYLATION_SITE";
    public static final String GAMMA_CARBOXYGLUTAMIC_ACID_SITE = "GAMMA_CARBOXYGLUTAMIC_ACID_SITE";
    public static final String GAP = "gap";
    public static final String GC_BOX = "GC_signal";
    public static final String GENE = "gene";
    public static final String GERANYL_MODIFICATION = "GERANYL_MODIFICATION";
    public static final String GLYCOSYLATION_SITE = "GLYCOSYLATION_SITE";
    public static final String GPI_ANCHOR = "GPI_ANCHOR";
    public static final String HAIRPIN_LOOP = "HAIRPIN_LOOP";
    public static final String HELICAL_REGION = "HELICAL_REGION";
    public static final String HELIX_TURN_HELIX = "HELIX_TURN_HELIX";
    public static final String HMG_BOX = "HMG_BOX";
    public static final String HOMEOBOX = "HOMEOBOX";
    public static final String HYDROXYLATION_SITE = "HYDROXYLATION_SITE";
    public static final String IDNA = "iDNA";
    public static final String IMMUNOGLOBULIN_RELATED = "IMMUNOGLOBULIN_RELATED";
    public static final String INHIBIT_SITE = "INHIBIT_SITE";
    public static final String INSERTION = "insertion";
    public static final String INTERCHRSV = "INTERCHRSV";
    public static final String INTERIOR_LOOP = "INTERIOR_LOOP";
    public static final String INTRON = "intron";
    public static final String INVERSION = "inversion";
    public static final String INVERTED_DUPLICATION = "INVERTED_DUPLICATION";
    public static final String J_SEGMENT = "J_segment";
    public static final String KINASE = "KINASE";
    public static final String LEUCINE_ZIPPER = "LEUCINE_ZIPPER";
    public static final String LIPID_BINDING_SITE = "LIPID_BINDING_SITE";
    public static final String LIPID_MISC = "LIPID_MISC";
    public static final String LTR = "LTR";
    public static final String MATURE_PEPTIDE = "mat_peptide";
    public static final String METAL_BINDING_SITE = "METAL_BINDING_SITE";
    public static final String METHYLATION_SITE = "METHYLATION_SITE";
    public static final String MISC_BINDING = "misc_binding";
    public static final String MISC_DIFFERENCE = "misc_difference";
    /**
     * The type given to a feature built through Feature's two-argument constructor.
     */
    public static final String MISC_FEATURE = "misc_feature";
    public static final String MISC_RECOMBINATION = "misc_recomb";
    public static final String MISC_RNA = "misc_RNA";
    public static final String MISC_SIGNAL = "misc_signal";
    public static final String MISC_STRUCTURE = "misc_structure";
    public static final String MODIFICATION_MISC = "MODIFICATION_MISC";
    public static final String MODIFIED_BASE = "modified_base";
    public static final String MODIFIED_SITE = "MODIFIED_SITE";
    public static final String MRNA = "mRNA";
    public static final String MULTILOOP = "MULTILOOP";
    public static final String MUTAGENIZED_SITE = "MUTAGENIZED_SITE";
    public static final String MYRISTOYLATION_SITE = "MYRISTOYLATION_SITE";
    public static final String NON_CONSECUTIVE = "NON_CONSECUTIVE";
    public static final String NOT_TERMINAL = "NOT_TERMINAL";
    public static final String NP_BINDING = "NP_BINDING";
    public static final String NUCLEASE = "NUCLEASE";
    public static final String N_REGION = "N_region";
    public static final String OLD_SEQUENCE = "old_sequence";
    public static final String OPERON = "operon";
    public static final String ORF = "ORF";
    public static final String ORIT = "oriT";
    public static final String OTHER_BOND = "OTHER_BOND";
    public static final String OTHER_SITE = "OTHER_SITE";
    public static final String OXIDATIVE_DEAMINATION_SITE = "OXIDATIVE_DEAMINATION_SITE";
    public static final String PALMITATE_MODFICATION = "PALMITATE_MODFICATION";
    public static final String PHOSPHORYLATION_SITE = "PHOSPHORYLATION_SITE";
    public static final String POLYA_SIGNAL = "polyA_signal";
    public static final String POLYA_SITE = "polyA_site";
    public static final String PRECURSOR_RNA = "precursor_RNA";
    public static final String PRIMARY_TRANSCRIPT = "prim_transcript";
    public static final String PRIMER = "PRIMER";
    public static final String PRIMER_BINDING_SITE = "primer_bind";
    public static final String PRIMER_REGION = "PRIMER_REGION";
    public static final String PROBE = "PROBE";
    public static final String PROMOTER = "promoter";
    public static final String PROPEPTIDE = "PROPEPTIDE";
    public static final String PROTEIN = "PROTEIN";
    public static final String PROTEIN_BINDING_SITE = "protein_bind";
    public static final String PYRROLIDONE_CARBOXYLIC_ACID_SITE = "PYRROLIDONE_CARBOXYLIC_ACID_SITE";
    public static final String RBS = "RBS";
    public static final String REGION = "region";
    public static final String REMOVED = "REMOVED";
    public static final String REPEAT_REGION = "repeat_region";
    public static final String REPEAT_UNIT = "repeat_unit";
    public static final String REPLICATION_ORIGIN = "rep_origin";
    public static final String RESOLVED_CONFLICT = "RESOLVED_CONFLICT";
    public static final String RESTRICTION_SITE = "RESTRICTION_SITE";
    public static final String RRNA = "rRNA";
    public static final String SATELLITE = "satellite";
    public static final String SCRNA = "scRNA";
    public static final String SHEET = "SHEET";
    /**
     * Values may start with a minus sign and a digit, so they cannot serve as identifiers in their
     * own right.
     */
    public static final String SIGNAL_10 = "-10_signal";
    public static final String SIGNAL_35 = "-35_signal";
    public static final String SIGNAL_PEPTIDE = "sig_peptide";
    public static final String SILENCER = "silencer";
    public static final String SINGLE_STRANDED = "SINGLE_STRANDED";
    public static final String SNORNA = "snoRNA";
    public static final String SNP = "SNP";
    public static final String SNRNA = "snRNA";
    /**
     * The only value in the hidden-by-default set. Its value is lower case, so a type string
     * "SOURCE" is not hidden.
     */
    public static final String SOURCE = "source";
    public static final String STEM = "STEM";
    public static final String STEM_LOOP = "stem_loop";
    public static final String STRUCTURAL_VARIATION = "STRUCTURAL_VARIATION";
    public static final String SULFATATION_SITE = "SULFATATION_SITE";
    public static final String S_REGION = "S_region";
    public static final String TATA_BOX = "TATA_signal";
    public static final String TERMINATOR = "terminator";
    public static final String THIOETHER_BOND = "THIOETHER_BOND";
    public static final String THIOLESTER_BOND = "THIOLESTER_BOND";
    public static final String TRANSIT_PEPTIDE = "transit_peptide";
    public static final String TRANSLOCATION = "translocation";
    public static final String TRANSMEMBRANE = "TRANSMEMBRANE";
    public static final String TRANSPOSON = "TRANSPOSON";
    public static final String TRIMMED_REGION = "TRIMMED_REGION";
    public static final String TRNA = "tRNA";
    public static final String TURN = "TURN";
    public static final String UNSURE = "unsure";
    /**
     * The digit and apostrophe lead the value, while the constant name puts them last.
     */
    public static final String UTR3 = "3'UTR";
    public static final String UTR5 = "5'UTR";
    public static final String VARIATION = "variation";
    public static final String V_REGION = "V_region";
    public static final String V_SEGMENT = "V_segment";
    public static final String XLINK_BOND = "XLINK_BOND";
    public static final String ZINC_FINGER = "ZINC_FINGER";

    /** Types that cover whole sequences and would hide the other features; not shown until the user asks. */
    private static final Set<String> HIDDEN_BY_DEFAULT = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(SOURCE)));

    /**
     * Only constants and static methods, so no instance is needed.
     */
    private FeatureTypes() {
    }

    /**
     * True if features of {@code type} are shown in a new view.
     */
    public static boolean isShownByDefault(String type) {
        // Case-sensitive and exact. "source" gives false, any other string gives true, and a null
        // type also gives true, because HashSet.contains(null) is false when null was never added.
        return !HIDDEN_BY_DEFAULT.contains(type);
    }

}
