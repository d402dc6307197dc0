package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The names of the feature types that the program knows. Where a type is a GenBank
 * (INSDC) feature key, its name is that key.
 */
public final class FeatureTypes {

    public static final String ACETYLATION_SITE = "Acetylation site";
    public static final String ACTIVE_SITE = "Active site";
    public static final String ADDED = "Added";
    public static final String ADENYLATION_SITE = "Adenylation site";
    public static final String ALIGNMENT_FIXPOINT = "Alignment fixpoint";
    public static final String ALPHA_HELIX = "Alpha helix";
    public static final String AMIDATION_SITE = "Amidation site";
    public static final String AMPLIFICATION = "amplification";
    public static final String ATTENUATOR = "attenuator";
    public static final String BETA_STRAND = "Beta strand";
    public static final String BINDING_SITE = "Binding site";
    public static final String BLOCKED_SITE = "Blocked site";
    public static final String BOND_MISC = "Bond misc";
    public static final String BULGE = "Bulge";
    public static final String CAAT_BOX = "CAAT_signal";
    public static final String CALCIUM_BINDING = "Calcium binding";
    public static final String CATALYTIC_REGION = "Catalytic region";
    public static final String CDS = "CDS";
    public static final String CENTROMERE = "centromere";
    public static final String CLEAVAGE_SITE = "Cleavage site";
    public static final String CLIP3 = "3'clip";
    public static final String CLIP5 = "5'clip";
    public static final String COILED_COIL = "Coiled coil";
    public static final String COMPLEX = "Complex";
    public static final String COMPOSITIONAL_BIAS = "Compositional bias";
    public static final String CONFLICT = "conflict";
    public static final String CONNECTING_PEPTIDE = "Connecting peptide";
    public static final String C_REGION = "C_region";
    public static final String DELETION = "deletion";
    public static final String DIP = "DIP";
    public static final String DISULFIDE_BOND = "Disulfide bond";
    public static final String DNA_BINDING_SITE = "Dna binding site";
    public static final String DUPLICATION = "duplication";
    public static final String D_LOOP = "D-loop";
    public static final String D_SEGMENT = "D_segment";
    public static final String ENHANCER = "enhancer";
    public static final String EPITOPE = "Epitope";
    public static final String EXON = "exon";
    public static final String FARNESYL_MODIFICATION = "Farnesyl modification";
    public static final String FORMYLATION_SITE = "Formylation site";
    public static final String GAMMA_CARBOXYGLUTAMIC_ACID_SITE = "Gamma carboxyglutamic acid site";
    public static final String GAP = "gap";
    public static final String GC_BOX = "GC_signal";
    public static final String GENE = "gene";
    public static final String GERANYL_MODIFICATION = "Geranyl modification";
    public static final String GLYCOSYLATION_SITE = "Glycosylation site";
    public static final String GPI_ANCHOR = "Gpi anchor";
    public static final String HAIRPIN_LOOP = "Hairpin loop";
    public static final String HELICAL_REGION = "Helical region";
    public static final String HELIX_TURN_HELIX = "Helix turn helix";
    public static final String HMG_BOX = "HMG box";
    public static final String HOMEOBOX = "Homeobox";
    public static final String HYDROXYLATION_SITE = "Hydroxylation site";
    public static final String IDNA = "iDNA";
    public static final String IMMUNOGLOBULIN_RELATED = "Immunoglobulin related";
    public static final String INHIBIT_SITE = "Inhibit site";
    public static final String INSERTION = "insertion";
    public static final String INTERCHRSV = "Interchromosomal SV";
    public static final String INTERIOR_LOOP = "Interior loop";
    public static final String INTRON = "intron";
    public static final String INVERSION = "inversion";
    public static final String INVERTED_DUPLICATION = "Inverted duplication";
    public static final String J_SEGMENT = "J_segment";
    public static final String KINASE = "Kinase";
    public static final String LEUCINE_ZIPPER = "Leucine zipper";
    public static final String LIPID_BINDING_SITE = "Lipid binding site";
    public static final String LIPID_MISC = "Lipid misc";
    public static final String LTR = "LTR";
    public static final String MATURE_PEPTIDE = "mat_peptide";
    public static final String METAL_BINDING_SITE = "Metal binding site";
    public static final String METHYLATION_SITE = "Methylation site";
    public static final String MISC_BINDING = "misc_binding";
    public static final String MISC_DIFFERENCE = "misc_difference";
    public static final String MISC_FEATURE = "misc_feature";
    public static final String MISC_RECOMBINATION = "misc_recomb";
    public static final String MISC_RNA = "misc_RNA";
    public static final String MISC_SIGNAL = "misc_signal";
    public static final String MISC_STRUCTURE = "misc_structure";
    public static final String MODIFICATION_MISC = "Modification misc";
    public static final String MODIFIED_BASE = "modified_base";
    public static final String MODIFIED_SITE = "Modified site";
    public static final String MRNA = "mRNA";
    public static final String MULTILOOP = "Multiloop";
    public static final String MUTAGENIZED_SITE = "Mutagenized site";
    public static final String MYRISTOYLATION_SITE = "Myristoylation site";
    public static final String NON_CONSECUTIVE = "Non consecutive";
    public static final String NOT_TERMINAL = "Not terminal";
    public static final String NP_BINDING = "Np binding";
    public static final String NUCLEASE = "Nuclease";
    public static final String N_REGION = "N_region";
    public static final String OLD_SEQUENCE = "old_sequence";
    public static final String OPERON = "operon";
    public static final String ORF = "ORF";
    public static final String ORIT = "oriT";
    public static final String OTHER_BOND = "Other bond";
    public static final String OTHER_SITE = "Other site";
    public static final String OXIDATIVE_DEAMINATION_SITE = "Oxidative deamination site";
    public static final String PALMITATE_MODFICATION = "Palmitate modification";
    public static final String PHOSPHORYLATION_SITE = "Phosphorylation site";
    public static final String POLYA_SIGNAL = "polyA_signal";
    public static final String POLYA_SITE = "polyA_site";
    public static final String PRECURSOR_RNA = "precursor_RNA";
    public static final String PRIMARY_TRANSCRIPT = "prim_transcript";
    public static final String PRIMER = "Primer";
    public static final String PRIMER_BINDING_SITE = "primer_bind";
    public static final String PRIMER_REGION = "Primer region";
    public static final String PROBE = "Probe";
    public static final String PROMOTER = "promoter";
    public static final String PROPEPTIDE = "Propeptide";
    public static final String PROTEIN = "Protein";
    public static final String PROTEIN_BINDING_SITE = "protein_bind";
    public static final String PYRROLIDONE_CARBOXYLIC_ACID_SITE = "Pyrrolidone carboxylic acid site";
    public static final String RBS = "RBS";
    public static final String REGION = "region";
    public static final String REMOVED = "Removed";
    public static final String REPEAT_REGION = "repeat_region";
    public static final String REPEAT_UNIT = "repeat_unit";
    public static final String REPLICATION_ORIGIN = "rep_origin";
    public static final String RESOLVED_CONFLICT = "Resolved conflict";
    public static final String RESTRICTION_SITE = "Restriction site";
    public static final String RRNA = "rRNA";
    public static final String SATELLITE = "satellite";
    public static final String SCRNA = "scRNA";
    public static final String SHEET = "Sheet";
    public static final String SIGNAL_10 = "-10_signal";
    public static final String SIGNAL_35 = "-35_signal";
    public static final String SIGNAL_PEPTIDE = "sig_peptide";
    public static final String SILENCER = "silencer";
    public static final String SINGLE_STRANDED = "Single stranded";
    public static final String SNORNA = "snoRNA";
    public static final String SNP = "SNP";
    public static final String SNRNA = "snRNA";
    public static final String SOURCE = "source";
    public static final String STEM = "Stem";
    public static final String STEM_LOOP = "stem_loop";
    public static final String STRUCTURAL_VARIATION = "Structural variation";
    public static final String SULFATATION_SITE = "Sulfatation site";
    public static final String S_REGION = "S_region";
    public static final String TATA_BOX = "TATA_signal";
    public static final String TERMINATOR = "terminator";
    public static final String THIOETHER_BOND = "Thioether bond";
    public static final String THIOLESTER_BOND = "Thiolester bond";
    public static final String TRANSIT_PEPTIDE = "transit_peptide";
    public static final String TRANSLOCATION = "translocation";
    public static final String TRANSMEMBRANE = "Transmembrane";
    public static final String TRANSPOSON = "Transposon";
    public static final String TRIMMED_REGION = "Trimmed region";
    public static final String TRNA = "tRNA";
    public static final String TURN = "Turn";
    public static final String UNSURE = "unsure";
    public static final String UTR3 = "3'UTR";
    public static final String UTR5 = "5'UTR";
    public static final String VARIATION = "variation";
    public static final String V_REGION = "V_region";
    public static final String V_SEGMENT = "V_segment";
    public static final String XLINK_BOND = "Xlink bond";
    public static final String ZINC_FINGER = "Zinc finger";

    /** Types that cover whole sequences and would hide the other features; not shown until the user asks. */
    private static final Set<String> HIDDEN_BY_DEFAULT = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(SOURCE)));

    private FeatureTypes() {
    }

    /**
     * True if features of {@code type} are shown in a new view.
     */
    public static boolean isShownByDefault(String type) {
        return !HIDDEN_BY_DEFAULT.contains(type);
    }

}
