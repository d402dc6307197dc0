/*
 * Maps sequence feature type strings to display colours for the sequence side panel. A static
 * initializer first builds the sixteen extra type names, then builds the fixed table with
 * createColorMap, and last obtains an MD5 digest. After that, getColor reads only these static
 * fields. A lookup tries the table first. For a type not in the table, the static flag
 * SequenceLayoutModel.mapColorsOnly decides whether the result is null or a colour derived from a
 * hash of the name, so within a run the same name gets the same colour. Every table colour is
 * darkened once, when the table is built.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;

import java.awt.Color;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class FeatureColorMap {

    /**
     * Filled once in the static initializer, and this class never changes it afterwards. Keys are
     * feature type strings and values are the darkened colours, which getColor hands out as the
     * same Color objects.
     */
    private static final Map<String,Color> colorMap;
    /**
     * Stays null when the runtime has no MD5 algorithm, in which case getColor falls back to
     * String.hashCode. One instance is shared by every call to getColor.
     */
    private static MessageDigest messageDigest;
    /**
     * Sixteen type names that createColorMap reads by index. Each index from 0 to 15 is used
     * exactly once: fifteen of them map to gray and index 12 maps to yellow.
     */
    private static final String[] featureTypeNames;

    static {
        featureTypeNames = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
        colorMap = createColorMap();
        // If MD5 is unavailable, the catch only prints the stack trace and leaves messageDigest
        // null, so the class still loads and getColor uses its hashCode path.
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    // Reverses the XOR encoding of the stored string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key cycles with period five by position: characters 0, 5, 10 use 42, characters 1,
        // 6, 11 use 71, and so on. XOR with the same key undoes itself, so running decode on its
        // own output returns the input, and the length never changes.
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled canonical instance, so equal names share one String object;
        // the HashMap still compares keys with equals.
        return new String(chars).intern();
    }

    /**
     * Returns the table colour when one exists. If mapColorsOnly is set, unlisted types yield
     * null. Otherwise a colour is built from a hash of the name: new Color(int) keeps the low 24
     * bits as RGB with alpha 255, so a hash of 0x12345678 gives red 0x34, green 0x56 and blue
     * 0x78. A null featureType returns null while the flag is set, and throws NullPointerException
     * at getBytes when it is not.
     */
    public static Color getColor(String featureType) {
        // The flag is read once into a local, so both checks in this call see the same value even
        // if the field changes meanwhile.
        boolean mapColorsOnly = SequenceLayoutModel.mapColorsOnly;
        Color color = colorMap.get(featureType);
        if(mapColorsOnly) {
            return color;
        }
        if(color == null) {
            MessageDigest digest = messageDigest;
            if(!mapColorsOnly) {
                // Without a digest, the name's own String.hashCode is used directly as the RGB
                // value, as in the example above.
                if(digest == null) {
                    // Use hash code
                    return new Color(featureType.hashCode());
                } else {
                    digest = messageDigest;
                }
                // The digest bytes are converted to a String using the default charset, and that
                // String's hashCode becomes the colour. digest() resets the shared MessageDigest
                // when it finishes, so the next call starts fresh. Derived colours are neither
                // stored in colorMap nor darkened, so each call for an unlisted type recomputes
                // its colour.
                color = new Color(new String(digest.digest(featureType.getBytes())).hashCode());
            }
        }
        return color;
    }

    /**
     * Later puts for the same key replace earlier ones. As a result, TURN and REPEAT_REGION end up
     * pink, while BETA_STRAND and MISC_FEATURE simply receive the same pink twice. Only the final
     * value of each key is darkened by the loop at the end.
     */
    private static Map<String,Color> createColorMap() {
        Map<String,Color> m = new HashMap<String,Color>();
        m.put(FeatureTypes.SIGNAL_10, ColorTools.GREEN);
        m.put(FeatureTypes.SIGNAL_35, ColorTools.GREEN);
        m.put(FeatureTypes.CLIP3, ColorTools.ORANGE);
        m.put(FeatureTypes.UTR3, ColorTools.RED);
        m.put(FeatureTypes.CLIP5, ColorTools.ORANGE);
        m.put(FeatureTypes.UTR5, ColorTools.RED);
        m.put(FeatureTypes.ATTENUATOR, ColorTools.YELLOW);
        m.put(FeatureTypes.CAAT_BOX, ColorTools.GREEN);
        m.put(FeatureTypes.CDS, ColorTools.YELLOW);
        m.put(FeatureTypes.CONFLICT, ColorTools.PINK);
        m.put(FeatureTypes.RESOLVED_CONFLICT, ColorTools.PINK_COMPLEMENT);
        m.put(FeatureTypes.C_REGION, ColorTools.LIGHT_GRAY);
        m.put(FeatureTypes.D_LOOP, ColorTools.GRAY);
        m.put(FeatureTypes.D_SEGMENT, ColorTools.LIGHT_GRAY);
        m.put(FeatureTypes.ENHANCER, ColorTools.YELLOW);
        m.put(FeatureTypes.EXON, ColorTools.GREEN);
        m.put(FeatureTypes.GAP, ColorTools.GRAY);
        m.put(FeatureTypes.GC_BOX, ColorTools.GREEN);
        m.put(FeatureTypes.GENE, ColorTools.BLUE);
        m.put(FeatureTypes.IDNA, ColorTools.GRAY);
        m.put(FeatureTypes.IMMUNOGLOBULIN_RELATED, ColorTools.LIGHT_GRAY);
        m.put(FeatureTypes.INTRON, ColorTools.RED);
        m.put(FeatureTypes.J_SEGMENT, ColorTools.LIGHT_GRAY);
        m.put(FeatureTypes.LTR, ColorTools.RED);
        m.put(FeatureTypes.MATURE_PEPTIDE, ColorTools.BLUE);
        m.put(FeatureTypes.MISC_BINDING, ColorTools.GREEN);
        m.put(FeatureTypes.MISC_DIFFERENCE, ColorTools.PINK);
        m.put(FeatureTypes.MISC_FEATURE, ColorTools.PINK);
        m.put(FeatureTypes.MISC_RECOMBINATION, ColorTools.GRAY);
        m.put(FeatureTypes.MISC_RNA, ColorTools.RED);
        m.put(FeatureTypes.MISC_SIGNAL, ColorTools.GREEN);
        m.put(FeatureTypes.MISC_STRUCTURE, ColorTools.GRAY);
        m.put(FeatureTypes.MODIFIED_BASE, ColorTools.PINK);
        m.put(FeatureTypes.MRNA, ColorTools.GREEN);
        m.put(FeatureTypes.N_REGION, ColorTools.LIGHT_GRAY);
        m.put(FeatureTypes.OLD_SEQUENCE, ColorTools.PINK);
        m.put(FeatureTypes.OPERON, ColorTools.MAGENTA);
        m.put(FeatureTypes.ORIT, ColorTools.YELLOW);
        m.put(FeatureTypes.POLYA_SIGNAL, ColorTools.MAGENTA);
        m.put(FeatureTypes.POLYA_SITE, ColorTools.BLUE);
        m.put(FeatureTypes.PRECURSOR_RNA, ColorTools.RED);
        m.put(FeatureTypes.PRIMER_REGION, ColorTools.GRAY);
        m.put(FeatureTypes.PRIMER_BINDING_SITE, ColorTools.GREEN);
        m.put(FeatureTypes.PROBE, ColorTools.GREEN);
        m.put(FeatureTypes.PRIMARY_TRANSCRIPT, ColorTools.RED);
        m.put(FeatureTypes.PROMOTER, ColorTools.GREEN);
        m.put(FeatureTypes.PROTEIN_BINDING_SITE, ColorTools.GREEN);
        m.put(FeatureTypes.RBS, ColorTools.GREEN);
        m.put(FeatureTypes.REPEAT_REGION, ColorTools.RED);
        m.put(FeatureTypes.REPEAT_UNIT, ColorTools.RED);
        m.put(FeatureTypes.REPLICATION_ORIGIN, ColorTools.YELLOW);
        m.put(FeatureTypes.RRNA, ColorTools.RED);
        m.put(FeatureTypes.SATELLITE, ColorTools.RED);
        m.put(FeatureTypes.SCRNA, ColorTools.RED);
        m.put(FeatureTypes.SIGNAL_PEPTIDE, ColorTools.BLUE);
        m.put(FeatureTypes.SNORNA, ColorTools.RED);
        m.put(FeatureTypes.SNRNA, ColorTools.RED);
        m.put(FeatureTypes.SOURCE, ColorTools.CYAN);
        m.put(FeatureTypes.S_REGION, ColorTools.LIGHT_GRAY);
        m.put(FeatureTypes.STEM_LOOP, ColorTools.GRAY);
        m.put(FeatureTypes.TATA_BOX, ColorTools.GREEN);
        m.put(FeatureTypes.TERMINATOR, ColorTools.YELLOW);
        m.put(FeatureTypes.TRANSIT_PEPTIDE, ColorTools.BLUE);
        m.put(FeatureTypes.TRNA, ColorTools.RED);
        m.put(FeatureTypes.UNSURE, ColorTools.PINK);
        m.put(FeatureTypes.VARIATION, ColorTools.PINK);
        m.put(FeatureTypes.V_REGION, ColorTools.LIGHT_GRAY);
        m.put(FeatureTypes.V_SEGMENT, ColorTools.LIGHT_GRAY);

        m.put(FeatureTypes.ORF, ColorTools.YELLOW);
        m.put(FeatureTypes.RESTRICTION_SITE, ColorTools.RED);

        m.put(FeatureTypes.ADDED, ColorTools.GREEN);
        m.put(FeatureTypes.REMOVED, ColorTools.RED);
        m.put(FeatureTypes.INSERTION, ColorTools.LIGHT_BLUE);
        m.put(FeatureTypes.DELETION, ColorTools.LIGHT_GREEN);
        m.put(FeatureTypes.AMPLIFICATION, ColorTools.LIGHT_PURPLE);
        m.put(FeatureTypes.COMPLEX, ColorTools.LIGHT_YELLOW);
        m.put(FeatureTypes.INVERSION, ColorTools.ORANGE);
        m.put(FeatureTypes.DUPLICATION, ColorTools.LIGHT_RED);
        m.put(FeatureTypes.INVERTED_DUPLICATION, ColorTools.RED);
        m.put(FeatureTypes.TRANSLOCATION, ColorTools.CYAN);
        m.put(FeatureTypes.INTERCHRSV, ColorTools.CLC_LOGO_RED);
        m.put(FeatureTypes.STRUCTURAL_VARIATION, ColorTools.PURPLE_BLUE);

        m.put(FeatureTypes.HELICAL_REGION, ColorTools.RED);
        m.put(FeatureTypes.SHEET, ColorTools.GREEN);
        m.put(FeatureTypes.TURN, ColorTools.BLUE);
        m.put(FeatureTypes.DISULFIDE_BOND, ColorTools.GRAY);
        m.put(FeatureTypes.THIOLESTER_BOND, ColorTools.GRAY);
        m.put(FeatureTypes.XLINK_BOND, ColorTools.GRAY);
        m.put(FeatureTypes.THIOETHER_BOND, ColorTools.GRAY);
        m.put(FeatureTypes.OTHER_BOND, ColorTools.GRAY);
        m.put(FeatureTypes.ACTIVE_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.BINDING_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.CLEAVAGE_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.INHIBIT_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.MODIFIED_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.GLYCOSYLATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.MYRISTOYLATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.MUTAGENIZED_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.METAL_BINDING_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.PHOSPHORYLATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.ACETYLATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.AMIDATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.METHYLATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.HYDROXYLATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.SULFATATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.OXIDATIVE_DEAMINATION_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.PYRROLIDONE_CARBOXYLIC_ACID_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.GAMMA_CARBOXYGLUTAMIC_ACID_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.BLOCKED_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.LIPID_BINDING_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.NP_BINDING, ColorTools.GRAY);
        m.put(FeatureTypes.DNA_BINDING_SITE, ColorTools.GRAY);
        m.put(FeatureTypes.TRANSMEMBRANE, ColorTools.BLUE);
        m.put(FeatureTypes.OTHER_SITE, ColorTools.GRAY);

        // Names taken from featureTypeNames are plain keys like the FeatureTypes constants. A name
        // equal to an earlier key overwrites that key's colour.
        m.put(featureTypeNames[5], ColorTools.GRAY);
        m.put(featureTypeNames[10], ColorTools.GRAY);
        m.put(featureTypeNames[14], ColorTools.GRAY);
        m.put(featureTypeNames[9], ColorTools.GRAY);
        m.put(featureTypeNames[2], ColorTools.GRAY);
        m.put(FeatureTypes.COMPOSITIONAL_BIAS, ColorTools.GRAY);
        m.put(featureTypeNames[3], ColorTools.GRAY);
        m.put(FeatureTypes.ZINC_FINGER, ColorTools.GRAY);
        m.put(FeatureTypes.NOT_TERMINAL, ColorTools.GRAY);
        m.put(featureTypeNames[7], ColorTools.GRAY);
        m.put(featureTypeNames[11], ColorTools.GRAY);
        m.put(featureTypeNames[4], ColorTools.GRAY);
        m.put(featureTypeNames[15], ColorTools.GRAY);
        m.put(featureTypeNames[0], ColorTools.GRAY);
        m.put(featureTypeNames[6], ColorTools.GRAY);
        m.put(featureTypeNames[1], ColorTools.GRAY);
        m.put(featureTypeNames[8], ColorTools.GRAY);
        m.put(featureTypeNames[13], ColorTools.GRAY);


        m.put(FeatureTypes.CENTROMERE, ColorTools.PINK);
        m.put(FeatureTypes.HOMEOBOX, ColorTools.PINK);
        m.put(FeatureTypes.LEUCINE_ZIPPER, ColorTools.PINK);
        m.put(FeatureTypes.PRIMER, ColorTools.PINK);
        m.put(FeatureTypes.SILENCER, ColorTools.PINK);
        m.put(FeatureTypes.TRANSPOSON, ColorTools.PINK);
        m.put(FeatureTypes.BETA_STRAND, ColorTools.PINK);
        m.put(FeatureTypes.TURN, ColorTools.PINK);
        m.put(FeatureTypes.ALPHA_HELIX, ColorTools.BLUE);
        m.put(FeatureTypes.BETA_STRAND, ColorTools.PINK);
        m.put(FeatureTypes.BOND_MISC, ColorTools.PINK);
        m.put(FeatureTypes.FARNESYL_MODIFICATION, ColorTools.PINK);
        m.put(FeatureTypes.GERANYL_MODIFICATION, ColorTools.PINK);
        m.put(FeatureTypes.GPI_ANCHOR, ColorTools.PINK);
        m.put(FeatureTypes.MISC_FEATURE, ColorTools.PINK);
        m.put(FeatureTypes.PALMITATE_MODFICATION, ColorTools.PINK);
        m.put(FeatureTypes.LIPID_MISC, ColorTools.PINK);
        m.put(FeatureTypes.HMG_BOX, ColorTools.PINK);
        m.put(FeatureTypes.HELIX_TURN_HELIX, ColorTools.PINK);
        m.put(FeatureTypes.KINASE, ColorTools.PINK);
        m.put(FeatureTypes.NUCLEASE, ColorTools.PINK);

        m.put(FeatureTypes.CONNECTING_PEPTIDE, ColorTools.PINK);
        m.put(FeatureTypes.CATALYTIC_REGION, ColorTools.PINK);
        m.put(FeatureTypes.REPEAT_REGION, ColorTools.PINK);
        m.put(FeatureTypes.REGION, ColorTools.PINK);

        m.put(FeatureTypes.EPITOPE, ColorTools.LIGHT_GREEN);
        m.put(FeatureTypes.TRIMMED_REGION, ColorTools.RED);

        // Structure colors
        m.put(FeatureTypes.HAIRPIN_LOOP, ColorTools.RNA_BRATZ);
        m.put(FeatureTypes.INTERIOR_LOOP, ColorTools.RNA_BROWN);
        m.put(FeatureTypes.BULGE, ColorTools.RNA_MINT);
        m.put(FeatureTypes.MULTILOOP, ColorTools.RNA_SKY_BLUE);
        m.put(FeatureTypes.STEM, ColorTools.RNA_PURPLE);

        // Index 12 is the only decoded name given a colour other than gray.
        m.put(featureTypeNames[12], ColorTools.YELLOW);

        // Darken every color to 85% of its RGB components
        float[] comp = new float[4];
        // Runs after all puts, so each key is scaled exactly once. Entry.setValue replaces values
        // without changing the map's structure, so iterating while updating does not throw
        // ConcurrentModificationException.
        for(Map.Entry<String,Color> e: m.entrySet()) {
            Color c = e.getValue();
            // getComponents fills the components of the colour's own colour space followed by
            // alpha, which is four floats for an sRGB colour; one array is reused for every entry.
            c.getComponents(comp);
            for(int i = 0; i < 3; i++) {
                // Only indices 0 to 2 are scaled, leaving alpha untouched. The float constructor
                // then rounds each value as (int)(v*255+0.5), so a full channel of 1.0 becomes 217
                // and a channel of 0 stays 0.
                comp[i] *= 0.85F;
            }
            // The three-argument constructor sets alpha to 1.0, so any translucency in the source
            // colour is dropped. A new Color is stored each time, so the ColorTools constants
            // themselves keep their original values.
            e.setValue(new Color(comp[0], comp[1], comp[2]));
        }

        return m;
    }
}
