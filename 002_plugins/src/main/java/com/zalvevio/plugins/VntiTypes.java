/*
 * Builds a lookup table that turns integer feature codes into FeatureTypes constants and keeps it
 * in a static field for reuse. The entries come in labelled groups: nucleotide keys, proteomic
 * keys, range features, nucleotide features and protein features. They are all stored in one
 * HashMap because the numeric ranges of the groups do not overlap. initVntiTypes is the only
 * method. Its first call fills the map, and every later call returns that same map without
 * rebuilding it.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so nothing here depends on an instance being created.
 */
public class VntiTypes {

    /**
     * Stays null until the first initVntiTypes call, then holds the single table that every call
     * returns. The map is raw, and its keys are Integer objects, so a lookup must pass an Integer
     * or an autoboxed int. A Long such as 98L never matches, because Long.equals is false for any
     * Integer.
     */
    private static Map vntiTypes;

    /**
     * Returns the shared map itself rather than a copy. A put or remove made by one caller is
     * therefore visible to every later caller and changes the translation for the whole program.
     */
    public static Map initVntiTypes() {
        // The null test is the only thing that decides whether the table is built. For example, a
        // second call finds the field set and returns at once, skipping every put below.
        if (vntiTypes != null)
            return vntiTypes;

        // A HashMap keeps no ordering, so the order of the put calls below has no effect on
        // lookups of distinct keys.
        vntiTypes = new HashMap();
        //Nucleotide feature keys
        vntiTypes.put(new Integer(98), FeatureTypes.SOURCE); 
        vntiTypes.put(new Integer(60), FeatureTypes.GENE);
        //Proteomic feature keys
        vntiTypes.put(new Integer(269), FeatureTypes.SOURCE);
        // Code 270 is the only key in this method that maps to PROTEIN.
        vntiTypes.put(new Integer(270), FeatureTypes.PROTEIN);
        //range features
        vntiTypes.put(new Integer(49), FeatureTypes.CLIP3);
        vntiTypes.put(new Integer(50), FeatureTypes.UTR3);
        vntiTypes.put(new Integer(51), FeatureTypes.CLIP5);
        vntiTypes.put(new Integer(52), FeatureTypes.UTR5);
        // MISC_FEATURE is the most common value in the table, shared by dozens of codes such as 1,
        // 14, 18, 81 and 1000. Getting MISC_FEATURE back therefore does not tell which code
        // produced it.
        vntiTypes.put(new Integer(81), FeatureTypes.MISC_FEATURE);
        //nucleotide features
        vntiTypes.put(new Integer(0), FeatureTypes.ATTENUATOR);
        vntiTypes.put(new Integer(1), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(2), FeatureTypes.C_REGION);
        vntiTypes.put(new Integer(3), FeatureTypes.CAAT_BOX);
        vntiTypes.put(new Integer(4), FeatureTypes.CDS);
        vntiTypes.put(new Integer(82), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(5), FeatureTypes.CENTROMERE);
        vntiTypes.put(new Integer(83), FeatureTypes.CONFLICT);
        vntiTypes.put(new Integer(6), FeatureTypes.D_LOOP);
        vntiTypes.put(new Integer(7), FeatureTypes.D_SEGMENT);
        vntiTypes.put(new Integer(8), FeatureTypes.CLEAVAGE_SITE);
        vntiTypes.put(new Integer(9), FeatureTypes.ENHANCER);
        // Code 61 (EXON) is listed among the nucleotide features, while its neighbour 60 (GENE)
        // sits in the first group. The group comments only organise the source and have no effect
        // on the map.
        vntiTypes.put(new Integer(61), FeatureTypes.EXON);
        vntiTypes.put(new Integer(10), FeatureTypes.GC_BOX);
        vntiTypes.put(new Integer(11), FeatureTypes.GLYCOSYLATION_SITE);
        vntiTypes.put(new Integer(12), FeatureTypes.HOMEOBOX);
        vntiTypes.put(new Integer(13), FeatureTypes.IDNA);
        vntiTypes.put(new Integer(14), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(15), FeatureTypes.INTRON);
        vntiTypes.put(new Integer(16), FeatureTypes.J_SEGMENT);
        vntiTypes.put(new Integer(17), FeatureTypes.LEUCINE_ZIPPER);
        vntiTypes.put(new Integer(18), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(19), FeatureTypes.LTR);
        vntiTypes.put(new Integer(84), FeatureTypes.MATURE_PEPTIDE);
        vntiTypes.put(new Integer(20), FeatureTypes.MISC_BINDING);
        vntiTypes.put(new Integer(85), FeatureTypes.MISC_DIFFERENCE);
        vntiTypes.put(new Integer(21), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(22), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(86), FeatureTypes.MISC_RECOMBINATION);
        vntiTypes.put(new Integer(87), FeatureTypes.MISC_SIGNAL);
        vntiTypes.put(new Integer(88), FeatureTypes.MISC_STRUCTURE);
        vntiTypes.put(new Integer(23), FeatureTypes.MODIFIED_BASE);
        vntiTypes.put(new Integer(62), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(24), FeatureTypes.N_REGION);
        vntiTypes.put(new Integer(89), FeatureTypes.OLD_SEQUENCE);
        vntiTypes.put(new Integer(25), FeatureTypes.POLYA_SIGNAL);
        vntiTypes.put(new Integer(26), FeatureTypes.POLYA_SITE);
        vntiTypes.put(new Integer(27), FeatureTypes.PRIMER);
        vntiTypes.put(new Integer(28), FeatureTypes.PRIMER_BINDING_SITE);
        vntiTypes.put(new Integer(91), FeatureTypes.PRIMARY_TRANSCRIPT);
        // Codes 29 and 30 both resolve to PROMOTER.
        vntiTypes.put(new Integer(29), FeatureTypes.PROMOTER);
        vntiTypes.put(new Integer(30), FeatureTypes.PROMOTER);
        // Codes 47 and 48 are placed out of numeric order next to the promoter entries. Placement
        // in the source changes nothing, since the map is keyed by value.
        vntiTypes.put(new Integer(47), FeatureTypes.SIGNAL_10);
        vntiTypes.put(new Integer(48), FeatureTypes.SIGNAL_35);
        vntiTypes.put(new Integer(31), FeatureTypes.PROTEIN_BINDING_SITE);
        vntiTypes.put(new Integer(92), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(32), FeatureTypes.RBS);
        vntiTypes.put(new Integer(33), FeatureTypes.REPLICATION_ORIGIN);
        vntiTypes.put(new Integer(34), FeatureTypes.REPEAT_REGION);
        vntiTypes.put(new Integer(35), FeatureTypes.REPEAT_UNIT);
        // Codes 53 to 59 cover the RNA types. They are listed out of numeric order (58 comes
        // before 56), which again does not affect lookups.
        vntiTypes.put(new Integer(53), FeatureTypes.MISC_RNA);
        vntiTypes.put(new Integer(54), FeatureTypes.MRNA);
        vntiTypes.put(new Integer(55), FeatureTypes.PRECURSOR_RNA);
        vntiTypes.put(new Integer(58), FeatureTypes.RRNA);
        vntiTypes.put(new Integer(56), FeatureTypes.SCRNA);
        vntiTypes.put(new Integer(57), FeatureTypes.SNRNA);
        vntiTypes.put(new Integer(59), FeatureTypes.TRNA);
        vntiTypes.put(new Integer(36), FeatureTypes.S_REGION);
        vntiTypes.put(new Integer(93), FeatureTypes.SATELLITE);
        vntiTypes.put(new Integer(94), FeatureTypes.SIGNAL_PEPTIDE);
        vntiTypes.put(new Integer(38), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(37), FeatureTypes.SILENCER);
        vntiTypes.put(new Integer(39), FeatureTypes.STEM_LOOP);
        vntiTypes.put(new Integer(40), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(41), FeatureTypes.TATA_BOX);
        vntiTypes.put(new Integer(42), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(43), FeatureTypes.TERMINATOR);
        vntiTypes.put(new Integer(95), FeatureTypes.TRANSIT_PEPTIDE);
        vntiTypes.put(new Integer(44), FeatureTypes.TRANSPOSON);
        // Code 99 maps to UNSURE, and protein code 245 maps to the same constant further down.
        vntiTypes.put(new Integer(99), FeatureTypes.UNSURE);
        vntiTypes.put(new Integer(45), FeatureTypes.V_REGION);
        vntiTypes.put(new Integer(10), FeatureTypes.V_SEGMENT);
        vntiTypes.put(new Integer(96), FeatureTypes.VARIATION);
        vntiTypes.put(new Integer(97), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(46), FeatureTypes.ZINC_FINGER);
        //protein features
        vntiTypes.put(new Integer(1022), FeatureTypes.COILED_COIL);
        vntiTypes.put(new Integer(207), FeatureTypes.HELICAL_REGION);
        // Codes 209 and 1101 both give BETA_STRAND. By contrast, 207 gives HELICAL_REGION and 1100
        // gives ALPHA_HELIX, which are two distinct constants.
        vntiTypes.put(new Integer(209), FeatureTypes.BETA_STRAND);
        vntiTypes.put(new Integer(208), FeatureTypes.TURN);
        vntiTypes.put(new Integer(1100), FeatureTypes.ALPHA_HELIX);
        vntiTypes.put(new Integer(1101), FeatureTypes.BETA_STRAND);
        // Codes 254 to 256 and 263 form the bond types, with 263 as the catch-all BOND_MISC.
        vntiTypes.put(new Integer(254), FeatureTypes.DISULFIDE_BOND);
        vntiTypes.put(new Integer(255), FeatureTypes.THIOLESTER_BOND);
        vntiTypes.put(new Integer(256), FeatureTypes.THIOETHER_BOND);
        vntiTypes.put(new Integer(263), FeatureTypes.BOND_MISC);
        // Codes 248 to 253 and 262 are the lipid and anchor modifications. Both 253 here and 239
        // below map to MODIFICATION_MISC.
        vntiTypes.put(new Integer(250), FeatureTypes.FARNESYL_MODIFICATION);
        vntiTypes.put(new Integer(251), FeatureTypes.GERANYL_MODIFICATION);
        vntiTypes.put(new Integer(252), FeatureTypes.GPI_ANCHOR);
        vntiTypes.put(new Integer(248), FeatureTypes.MYRISTOYLATION_SITE);
        vntiTypes.put(new Integer(253), FeatureTypes.MODIFICATION_MISC);
        vntiTypes.put(new Integer(249), FeatureTypes.PALMITATE_MODFICATION);
        vntiTypes.put(new Integer(262), FeatureTypes.LIPID_MISC);
        vntiTypes.put(new Integer(227), FeatureTypes.ACETYLATION_SITE);
        vntiTypes.put(new Integer(228), FeatureTypes.ADENYLATION_SITE);
        vntiTypes.put(new Integer(229), FeatureTypes.AMIDATION_SITE);
        vntiTypes.put(new Integer(230), FeatureTypes.BLOCKED_SITE);
        vntiTypes.put(new Integer(231), FeatureTypes.FORMYLATION_SITE);
        vntiTypes.put(new Integer(232), FeatureTypes.GAMMA_CARBOXYGLUTAMIC_ACID_SITE);
        vntiTypes.put(new Integer(233), FeatureTypes.HYDROXYLATION_SITE);
        vntiTypes.put(new Integer(234), FeatureTypes.METHYLATION_SITE);
        vntiTypes.put(new Integer(235), FeatureTypes.PHOSPHORYLATION_SITE);
        vntiTypes.put(new Integer(236), FeatureTypes.PYRROLIDONE_CARBOXYLIC_ACID_SITE);
        vntiTypes.put(new Integer(237), FeatureTypes.SULFATATION_SITE);
        vntiTypes.put(new Integer(239), FeatureTypes.MODIFICATION_MISC);
        // Code 238 shares GLYCOSYLATION_SITE with nucleotide code 11.
        vntiTypes.put(new Integer(238), FeatureTypes.GLYCOSYLATION_SITE);
        vntiTypes.put(new Integer(1030), FeatureTypes.MISC_FEATURE);
        // Codes 1031, 1032, 1033 and 1028 cover protein domain types. HOMEOBOX and ZINC_FINGER are
        // also reachable from nucleotide codes 12 and 46.
        vntiTypes.put(new Integer(1031), FeatureTypes.HMG_BOX);
        vntiTypes.put(new Integer(1032), FeatureTypes.HOMEOBOX);
        vntiTypes.put(new Integer(1033), FeatureTypes.HELIX_TURN_HELIX);
        vntiTypes.put(new Integer(1028), FeatureTypes.ZINC_FINGER);
        vntiTypes.put(new Integer(212), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(211), FeatureTypes.CALCIUM_BINDING);
        vntiTypes.put(new Integer(264), FeatureTypes.METAL_BINDING_SITE);
        vntiTypes.put(new Integer(213), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(225), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(226), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(223), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(224), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1007), FeatureTypes.MISC_BINDING);
        vntiTypes.put(new Integer(1011), FeatureTypes.KINASE);
        vntiTypes.put(new Integer(1013), FeatureTypes.NUCLEASE);
        vntiTypes.put(new Integer(1012), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1014), FeatureTypes.MISC_FEATURE);
        // Protein code 1015 maps to POLYA_SIGNAL, the same constant as nucleotide code 25.
        vntiTypes.put(new Integer(1015), FeatureTypes.POLYA_SIGNAL);
        vntiTypes.put(new Integer(1021), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1029), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1016), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1017), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1018), FeatureTypes.MISC_FEATURE);
        // Code 1019 is the only key in this method that maps to IMMUNOGLOBULIN_RELATED.
        vntiTypes.put(new Integer(1019), FeatureTypes.IMMUNOGLOBULIN_RELATED);
        vntiTypes.put(new Integer(1024), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1020), FeatureTypes.LEUCINE_ZIPPER);
        vntiTypes.put(new Integer(1025), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1026), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1027), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1000), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1003), FeatureTypes.CONNECTING_PEPTIDE);
        vntiTypes.put(new Integer(1001), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1002), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1004), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1006), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1005), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(210), FeatureTypes.TRANSMEMBRANE);
        vntiTypes.put(new Integer(220), FeatureTypes.ACTIVE_SITE);
        // Code 221 shares CLEAVAGE_SITE with nucleotide code 8.
        vntiTypes.put(new Integer(221), FeatureTypes.CLEAVAGE_SITE);
        vntiTypes.put(new Integer(219), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(265), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(1008), FeatureTypes.CATALYTIC_REGION);
        // Code 203 shares MATURE_PEPTIDE with code 84. Likewise, 200 and 201 share SIGNAL_PEPTIDE
        // and TRANSIT_PEPTIDE with codes 94 and 95.
        vntiTypes.put(new Integer(203), FeatureTypes.MATURE_PEPTIDE);
        vntiTypes.put(new Integer(204), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(202), FeatureTypes.PROPEPTIDE);
        vntiTypes.put(new Integer(200), FeatureTypes.SIGNAL_PEPTIDE);
        vntiTypes.put(new Integer(201), FeatureTypes.TRANSIT_PEPTIDE);
        vntiTypes.put(new Integer(266), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(243), FeatureTypes.MISC_FEATURE);
        // Code 240 shares CONFLICT with code 83, and 241 shares VARIATION with code 96.
        vntiTypes.put(new Integer(240), FeatureTypes.CONFLICT);
        vntiTypes.put(new Integer(244), FeatureTypes.NON_CONSECUTIVE);
        vntiTypes.put(new Integer(205), FeatureTypes.REPEAT_REGION);
        vntiTypes.put(new Integer(206), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(242), FeatureTypes.MISC_FEATURE);
        vntiTypes.put(new Integer(241), FeatureTypes.VARIATION);
        vntiTypes.put(new Integer(245), FeatureTypes.UNSURE);
        // Callers get the cached reference. A code with no entry, such as 100 or 1009, makes get
        // return null, so a lookup result must be checked before use.
        return vntiTypes;
    }
}
