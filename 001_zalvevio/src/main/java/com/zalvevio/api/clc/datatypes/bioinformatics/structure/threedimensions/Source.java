/*
 * Holds the entries of one biological-source record as strings and turns those that differ from a
 * shared placeholder into text. The placeholder and every label come from the static STRINGS
 * table, which the static initializer builds once when the class loads. toString collects the
 * stated entries in a fixed field order and joins them through commaSeparate; makeText walks the
 * same order into indented lines. writeReplace copies every entry field into a SourceValue and
 * restoreState copies them back, so the two field lists must stay in step. Most methods read
 * StructureNode.guardCounter once and skip work or update shared counters when it is nonzero.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SourceValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The Source class contains information about the biological source of a
 * structure, one field for each entry of the SOURCE record of a PDB file.
 * <p>
 * toString() gives all the stated information on one line; makeText() gives
 * it as multi-line text.
 *
 * @see com.zalvevio.data.bioinformatics.structure.macromolecule.SourceValue
 */
public class Source implements Replaceable {
    /**
     * Set from STRINGS[0] by both constructors, but the renderers compare against STRINGS[0]
     * directly, so changing this field alone does not change which entries count as unstated.
     */
    private final String NOT_STATED;
    /**
     * Each of these fields holds the text of one entry; they are not final because restoreState
     * overwrites them. toString and makeText call equals on them, so every one must be non-null
     * before either method runs.
     */
    private String MOL_ID;
    private String SYNTHETIC;
    private String FRAGMENT;
    private String ORGANISM_SCIENTIFIC;
    private String ORGANISM_COMMON;
    private String ATCC;
    private String STRAIN;
    private String VARIANT;
    private String CELL_LINE;
    private String ORGAN;
    private String TISSUE;
    private String CELL;
    private String ORGANELLE;
    private String SECRETION;
    private String CELLULAR_LOCATION;
    private String PLASMID;
    private String GENE;
    private String EXPRESSION_SYSTEM;
    private String EXPRESSION_SYSTEM_STRAIN;
    private String EXPRESSION_SYSTEM_VARIANT;
    private String EXPRESSION_SYSTEM_CELL_LINE;
    private String EXPRESSION_SYSTEM_ATCC_NUMBER;
    private String EXPRESSION_SYSTEM_ORGAN;
    private String EXPRESSION_SYSTEM_TISSUE;
    private String EXPRESSION_SYSTEM_CELL;
    private String EXPRESSION_SYSTEM_ORGANELLE;
    private String EXPRESSION_SYSTEM_CELLULAR_LOCATION;
    private String EXPRESSION_SYSTEM_VECTOR_TYPE;
    private String EXPRESSION_SYSTEM_VECTOR;
    private String EXPRESSION_SYSTEM_PLASMID;
    private String EXPRESSION_SYSTEM_GENE;
    private String OTHER_DETAILS;
    /**
     * Table of 35 interned strings read by fixed index: 0 is the placeholder for unstated entries,
     * 33 starts the toString list, 15 heads makeText, 34 separates joined elements, and the rest
     * are per-field labels.
     */
    private static final String STRINGS[];

    // Decodes the string table of this class: each character is XORed with a repeating five-value key.
    static {
        // Must keep exactly 35 entries, one for each slot of decoded, because the loop below runs
        // over encoded.length and writes into decoded at the same index.
        String encoded[] = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        // If encoded gains an entry without this size growing, class loading fails with an
        // ArrayIndexOutOfBoundsException; if it has fewer, the trailing slots stay null and any
        // label read from them prints as null.
        String decoded[] = new String[35];
        for (int index = 0; index < encoded.length; index++) {
            char chars[] = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key depends only on the character's position within its own string,
                // restarting at each string: position 7 gives 7 % 5 = 2 and so key 13, position 10
                // gives 0 and key 94.
                switch (position % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 29;
                        break;
                }
                // XOR with the same key is its own inverse, and since every key is below 128, only
                // the low seven bits of each character can change.
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning makes equal decoded strings share one instance, though the renderers still
            // compare with equals and so do not depend on that.
            decoded[index] = new String(chars).intern();
        }
        // Assigned only after every string is decoded, so no method can see a partly filled table.
        STRINGS = decoded;
    }

    /**
     * Constructs a Source from the strings given.  Each string holds the
     * information of one entry of the SOURCE record.  A null argument is
     * replaced by the placeholder for entries that are not stated.
     */
    public Source(String molId, String synthetic, String fragment, String organismScientific, String organismCommon, String strain,
                  String variant, String cellLine, String atcc, String organ, String tissue, String cell,
                  String organelle, String secretion, String cellularLocation, String plasmid, String gene,
                  String expressionSystem, String expressionSystemStrain, String expressionSystemVariant, String expressionSystemCellLine, String expressionSystemAtccNumber,
                  String expressionSystemOrgan, String expressionSystemTissue, String expressionSystemCell, String expressionSystemOrganelle, String expressionSystemCellularLocation,
                  String expressionSystemVectorType, String expressionSystemVector, String expressionSystemPlasmid, String expressionSystemGene, String otherDetails) {
        // Read once, so every field in this call follows the same null-handling decision even if
        // the counter changes meanwhile.
        int guard = StructureNode.guardCounter;
        NOT_STATED = STRINGS[0];
        // With guard zero a null argument becomes the STRINGS[0] placeholder, so molId null stores
        // STRINGS[0] and molId "1" stores "1"; with guard nonzero a null argument stays null.
        MOL_ID = molId == null && guard == 0 ? STRINGS[0] : molId;
        SYNTHETIC = synthetic == null && guard == 0 ? STRINGS[0] : synthetic;
        FRAGMENT = fragment == null && guard == 0 ? STRINGS[0] : fragment;
        ORGANISM_SCIENTIFIC = organismScientific == null && guard == 0 ? STRINGS[0] : organismScientific;
        ORGANISM_COMMON = organismCommon == null && guard == 0 ? STRINGS[0] : organismCommon;
        STRAIN = strain == null && guard == 0 ? STRINGS[0] : strain;
        VARIANT = variant == null && guard == 0 ? STRINGS[0] : variant;
        CELL_LINE = cellLine == null && guard == 0 ? STRINGS[0] : cellLine;
        // The parameter list takes atcc after strain, variant and cellLine, unlike the field order
        // used by toString, makeText and writeReplace, so callers must follow the parameter order,
        // not the field order.
        ATCC = atcc == null && guard == 0 ? STRINGS[0] : atcc;
        ORGAN = organ == null && guard == 0 ? STRINGS[0] : organ;
        TISSUE = tissue == null && guard == 0 ? STRINGS[0] : tissue;
        CELL = cell == null && guard == 0 ? STRINGS[0] : cell;
        ORGANELLE = organelle == null && guard == 0 ? STRINGS[0] : organelle;
        SECRETION = secretion == null && guard == 0 ? STRINGS[0] : secretion;
        CELLULAR_LOCATION = cellularLocation == null && guard == 0 ? STRINGS[0] : cellularLocation;
        PLASMID = plasmid == null && guard == 0 ? STRINGS[0] : plasmid;
        GENE = gene == null && guard == 0 ? STRINGS[0] : gene;
        EXPRESSION_SYSTEM = expressionSystem == null && guard == 0 ? STRINGS[0] : expressionSystem;
        EXPRESSION_SYSTEM_STRAIN = expressionSystemStrain == null && guard == 0 ? STRINGS[0] : expressionSystemStrain;
        EXPRESSION_SYSTEM_VARIANT = expressionSystemVariant == null && guard == 0 ? STRINGS[0] : expressionSystemVariant;
        EXPRESSION_SYSTEM_CELL_LINE = expressionSystemCellLine == null && guard == 0 ? STRINGS[0] : expressionSystemCellLine;
        EXPRESSION_SYSTEM_ATCC_NUMBER = expressionSystemAtccNumber == null && guard == 0 ? STRINGS[0] : expressionSystemAtccNumber;
        EXPRESSION_SYSTEM_ORGAN = expressionSystemOrgan == null && guard == 0 ? STRINGS[0] : expressionSystemOrgan;
        EXPRESSION_SYSTEM_TISSUE = expressionSystemTissue == null && guard == 0 ? STRINGS[0] : expressionSystemTissue;
        EXPRESSION_SYSTEM_CELL = expressionSystemCell == null && guard == 0 ? STRINGS[0] : expressionSystemCell;
        EXPRESSION_SYSTEM_ORGANELLE = expressionSystemOrganelle == null && guard == 0 ? STRINGS[0] : expressionSystemOrganelle;
        EXPRESSION_SYSTEM_CELLULAR_LOCATION = expressionSystemCellularLocation == null && guard == 0 ? STRINGS[0] : expressionSystemCellularLocation;
        EXPRESSION_SYSTEM_VECTOR_TYPE = expressionSystemVectorType == null && guard == 0 ? STRINGS[0] : expressionSystemVectorType;
        EXPRESSION_SYSTEM_VECTOR = expressionSystemVector == null && guard == 0 ? STRINGS[0] : expressionSystemVector;
        EXPRESSION_SYSTEM_PLASMID = expressionSystemPlasmid == null && guard == 0 ? STRINGS[0] : expressionSystemPlasmid;
        EXPRESSION_SYSTEM_GENE = expressionSystemGene == null && guard == 0 ? STRINGS[0] : expressionSystemGene;
        // Every entry field is assigned above, which is what lets toString and makeText call
        // equals on each of them.
        OTHER_DETAILS = otherDetails == null && guard == 0 ? STRINGS[0] : otherDetails;
        // The counter incremented here belongs to AbstractDrawingNode, not the StructureNode
        // counter read at the start of this constructor.
        if (guard != 0) {
            AbstractDrawingNode.guardCounter++;
        }
    }

    /**
     * Leaves every entry field null until restoreState assigns them; calling toString or makeText
     * before that throws a NullPointerException at the first equals call.
     */
    public Source() {
        NOT_STATED = STRINGS[0];
    }

    /**
     * Returns the molecule ID as used in the pdb-file.
     */
    public String getMoleculeId() {
        // Returns the same field as getMOL_ID, so the two getters always agree.
        return MOL_ID;
    }

    /**
     * Returns the information given after ATCC for this structure.
     * This is the American Type Culture Collection type.
     */
    public String getATCC() {
        return ATCC;
    }

    /**
     * Returns the information given after CELL for this structure.
     * This is the cell type from which the structure comes.
     */
    public String getCELL() {
        return CELL;
    }

    /**
     * Returns the information given after CELL_LINE for this structure.
     * This is the cell line from which the structure comes.
     */
    public String getCELL_LINE() {
        return CELL_LINE;
    }

    public String getCELLULAR_LOCATION() {
        return CELLULAR_LOCATION;
    }

    /**
     * Returns the information given after EXPRESSION_SYSTEM for this structure.
     * This is the expression system from which the structure comes.
     */
    public String getEXPRESSION_SYSTEM() {
        return EXPRESSION_SYSTEM;
    }

    /**
     * Returns the information given after EXPRESSION_SYSTEM_ATCC_NUMBER for this structure.
     * This is the expression system American Type Culture Collection number.
     */
    public String getEXPRESSION_SYSTEM_ATCC_NUMBER() {
        return EXPRESSION_SYSTEM_ATCC_NUMBER;
    }

    /**
     * These getters return the stored value unchanged, which is the STRINGS[0] placeholder rather
     * than null for an entry the main constructor received as null while the guard counter was
     * zero.
     */
    public String getEXPRESSION_SYSTEM_CELL() {
        return EXPRESSION_SYSTEM_CELL;
    }

    public String getEXPRESSION_SYSTEM_CELL_LINE() {
        return EXPRESSION_SYSTEM_CELL_LINE;
    }

    public String getEXPRESSION_SYSTEM_CELLULAR_LOCATION() {
        return EXPRESSION_SYSTEM_CELLULAR_LOCATION;
    }

    public String getEXPRESSION_SYSTEM_GENE() {
        return EXPRESSION_SYSTEM_GENE;
    }

    public String getEXPRESSION_SYSTEM_ORGAN() {
        return EXPRESSION_SYSTEM_ORGAN;
    }

    public String getEXPRESSION_SYSTEM_ORGANELLE() {
        return EXPRESSION_SYSTEM_ORGANELLE;
    }

    public String getEXPRESSION_SYSTEM_PLASMID() {
        return EXPRESSION_SYSTEM_PLASMID;
    }

    public String getEXPRESSION_SYSTEM_STRAIN() {
        return EXPRESSION_SYSTEM_STRAIN;
    }

    public String getEXPRESSION_SYSTEM_TISSUE() {
        return EXPRESSION_SYSTEM_TISSUE;
    }

    public String getEXPRESSION_SYSTEM_VARIANT() {
        return EXPRESSION_SYSTEM_VARIANT;
    }

    public String getEXPRESSION_SYSTEM_VECTOR() {
        return EXPRESSION_SYSTEM_VECTOR;
    }

    public String getEXPRESSION_SYSTEM_VECTOR_TYPE() {
        return EXPRESSION_SYSTEM_VECTOR_TYPE;
    }

    public String getFRAGMENT() {
        return FRAGMENT;
    }

    public String getGENE() {
        return GENE;
    }

    /**
     * Same field as getMoleculeId.
     */
    public String getMOL_ID() {
        return MOL_ID;
    }

    public String getORGAN() {
        return ORGAN;
    }


    public String getORGANELLE() {
        return ORGANELLE;
    }

    public String getORGANISM_COMMON() {
        return ORGANISM_COMMON;
    }

    public String getORGANISM_SCIENTIFIC() {
        return ORGANISM_SCIENTIFIC;
    }

    public String getOTHER_DETAILS() {
        return OTHER_DETAILS;
    }

    public String getPLASMID() {
        return PLASMID;
    }

    public String getSECRETION() {
        return SECRETION;
    }

    public String getSTRAIN() {
        return STRAIN;
    }

    public String getSYNTHETIC() {
        return SYNTHETIC;
    }

    public String getTISSUE() {
        return TISSUE;
    }

    public String getVARIANT() {
        return VARIANT;
    }

    @Override
    public String toString() {
        // Read once so that every block below takes the same branch during this call.
        int guard = StructureNode.guardCounter;
        // The list is local to this call, so commaSeparate clearing it affects nothing else.
        ArrayList arraylist = new ArrayList();
        // Added before any field test, so the joined result always begins with this element even
        // when no entry is stated.
        arraylist.add(STRINGS[33]);
        // flag is computed one step ahead: each block adds the entry whose test ran in the block
        // before it, then tests the next field, so a test and its add must stay adjacent when
        // fields are reordered.
        boolean flag = ORGANISM_SCIENTIFIC.equals(STRINGS[0]);
        // The per-field blocks run only while guard is zero.
        if (guard == 0) {
            if (guard == 0) {
                if (!flag) {
                    // Example: if ORGANISM_SCIENTIFIC is "A" and differs from the placeholder, the
                    // list grows by STRINGS[25] + "A"; a placeholder value adds nothing.
                    arraylist.add(STRINGS[25] + ORGANISM_SCIENTIFIC);
                }
                flag = ORGANISM_COMMON.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[29] + ORGANISM_COMMON);
                }
                flag = SYNTHETIC.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[3] + SYNTHETIC);
                }
                flag = FRAGMENT.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[6] + FRAGMENT);
                }
                flag = ATCC.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[20] + ATCC);
                }
                flag = STRAIN.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[22] + STRAIN);
                }
                flag = VARIANT.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[21] + VARIANT);
                }
                flag = CELL_LINE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[2] + CELL_LINE);
                }
                flag = ORGAN.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[28] + ORGAN);
                }
                flag = TISSUE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[7] + TISSUE);
                }
                flag = CELL.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[10] + CELL);
                }
                flag = ORGANELLE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[24] + ORGANELLE);
                }
                flag = SECRETION.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[8] + SECRETION);
                }
                flag = CELLULAR_LOCATION.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[17] + CELLULAR_LOCATION);
                }
                flag = PLASMID.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[5] + PLASMID);
                }
                flag = GENE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[1] + GENE);
                }
                // The expression-system entries follow the organism entries, so in the output they
                // always come after GENE.
                flag = EXPRESSION_SYSTEM.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[23] + EXPRESSION_SYSTEM);
                }
                flag = EXPRESSION_SYSTEM_STRAIN.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[26] + EXPRESSION_SYSTEM_STRAIN);
                }
                flag = EXPRESSION_SYSTEM_VARIANT.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[31] + EXPRESSION_SYSTEM_VARIANT);
                }
                flag = EXPRESSION_SYSTEM_CELL_LINE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[27] + EXPRESSION_SYSTEM_CELL_LINE);
                }
                flag = EXPRESSION_SYSTEM_ATCC_NUMBER.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[12] + EXPRESSION_SYSTEM_ATCC_NUMBER);
                }
                flag = EXPRESSION_SYSTEM_ORGAN.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[19] + EXPRESSION_SYSTEM_ORGAN);
                }
                flag = EXPRESSION_SYSTEM_TISSUE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[11] + EXPRESSION_SYSTEM_TISSUE);
                }
                flag = EXPRESSION_SYSTEM_CELL.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[9] + EXPRESSION_SYSTEM_CELL);
                }
                flag = EXPRESSION_SYSTEM_ORGANELLE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[13] + EXPRESSION_SYSTEM_ORGANELLE);
                }
                flag = EXPRESSION_SYSTEM_CELLULAR_LOCATION.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[18] + EXPRESSION_SYSTEM_CELLULAR_LOCATION);
                }
                flag = EXPRESSION_SYSTEM_VECTOR_TYPE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[32] + EXPRESSION_SYSTEM_VECTOR_TYPE);
                }
                flag = EXPRESSION_SYSTEM_VECTOR.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[14] + EXPRESSION_SYSTEM_VECTOR);
                }
                flag = EXPRESSION_SYSTEM_PLASMID.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[4] + EXPRESSION_SYSTEM_PLASMID);
                }
                flag = EXPRESSION_SYSTEM_GENE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    arraylist.add(STRINGS[16] + EXPRESSION_SYSTEM_GENE);
                }
                // This last test is consumed outside the guard block, at the check that follows.
                flag = OTHER_DETAILS.equals(STRINGS[0]);
            }
        }
        if(!flag) {
            arraylist.add(STRINGS[30] + OTHER_DETAILS);
        }
        // Example: if only ORGANISM_SCIENTIFIC "A" and GENE "B" are stated, the list is
        // STRINGS[33], STRINGS[25] + "A", STRINGS[1] + "B", joined with STRINGS[34] between each
        // adjacent pair.
        return commaSeparate(arraylist);
    }

    /**
     * Joins the elements of the given list with a separator and clears the list.
     */
    private String commaSeparate(ArrayList arraylist) {
        // Read once per call, so the separator branch below behaves the same for every element.
        int guard = StructureNode.guardCounter;
        // An empty list returns this initial value, though toString never passes one because it
        // always adds a first element.
        String s = "";
        Iterator iterator = arraylist.iterator();
        while (iterator.hasNext()) {
            s = s + iterator.next();
            // The separator is added only when another element follows, so three elements get
            // exactly two separators and none trails at the end.
            if (iterator.hasNext()) {
                s = s + STRINGS[34];
                // With guard nonzero the method returns right after the first element and its
                // separator, and the clear below is skipped.
                if (guard != 0) {
                    return s;
                }
            }
        }

        // Reached only after the whole list has been joined.
        arraylist.clear();
        return s;
    }

    /**
     * Serialization writes a SourceValue in place of this object, carrying all 32 entry fields
     * under the same names; NOT_STATED is not copied because every constructor sets it again.
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Built fresh on each call, so later changes to this Source do not reach a value already
        // handed out.
        SourceValue sourcevalue = new SourceValue();
        sourcevalue.MOL_ID = MOL_ID;
        sourcevalue.SYNTHETIC = SYNTHETIC;
        sourcevalue.FRAGMENT = FRAGMENT;
        sourcevalue.ORGANISM_SCIENTIFIC = ORGANISM_SCIENTIFIC;
        sourcevalue.ORGANISM_COMMON = ORGANISM_COMMON;
        sourcevalue.ATCC = ATCC;
        sourcevalue.STRAIN = STRAIN;
        sourcevalue.VARIANT = VARIANT;
        sourcevalue.CELL_LINE = CELL_LINE;
        sourcevalue.ORGAN = ORGAN;
        sourcevalue.TISSUE = TISSUE;
        sourcevalue.CELL = CELL;
        sourcevalue.ORGANELLE = ORGANELLE;
        sourcevalue.SECRETION = SECRETION;
        sourcevalue.CELLULAR_LOCATION = CELLULAR_LOCATION;
        sourcevalue.PLASMID = PLASMID;
        sourcevalue.GENE = GENE;
        sourcevalue.EXPRESSION_SYSTEM = EXPRESSION_SYSTEM;
        sourcevalue.EXPRESSION_SYSTEM_STRAIN = EXPRESSION_SYSTEM_STRAIN;
        sourcevalue.EXPRESSION_SYSTEM_VARIANT = EXPRESSION_SYSTEM_VARIANT;
        sourcevalue.EXPRESSION_SYSTEM_CELL_LINE = EXPRESSION_SYSTEM_CELL_LINE;
        sourcevalue.EXPRESSION_SYSTEM_ATCC_NUMBER = EXPRESSION_SYSTEM_ATCC_NUMBER;
        sourcevalue.EXPRESSION_SYSTEM_ORGAN = EXPRESSION_SYSTEM_ORGAN;
        sourcevalue.EXPRESSION_SYSTEM_TISSUE = EXPRESSION_SYSTEM_TISSUE;
        sourcevalue.EXPRESSION_SYSTEM_CELL = EXPRESSION_SYSTEM_CELL;
        sourcevalue.EXPRESSION_SYSTEM_ORGANELLE = EXPRESSION_SYSTEM_ORGANELLE;
        sourcevalue.EXPRESSION_SYSTEM_CELLULAR_LOCATION = EXPRESSION_SYSTEM_CELLULAR_LOCATION;
        sourcevalue.EXPRESSION_SYSTEM_VECTOR_TYPE = EXPRESSION_SYSTEM_VECTOR_TYPE;
        sourcevalue.EXPRESSION_SYSTEM_VECTOR = EXPRESSION_SYSTEM_VECTOR;
        sourcevalue.EXPRESSION_SYSTEM_PLASMID = EXPRESSION_SYSTEM_PLASMID;
        sourcevalue.EXPRESSION_SYSTEM_GENE = EXPRESSION_SYSTEM_GENE;
        sourcevalue.OTHER_DETAILS = OTHER_DETAILS;
        return sourcevalue;
    }

    /**
     * Copies the same 32 fields back from a SourceValue; any field added here must also be added
     * to writeReplace and to SourceValue, or it is lost when an object is written and read back.
     */
    public void restoreState(Object obj) throws ObjectStreamException {
        // Any other type of argument throws a ClassCastException before a field is changed.
        SourceValue sourcevalue = (SourceValue)obj;
        MOL_ID = sourcevalue.MOL_ID;
        SYNTHETIC = sourcevalue.SYNTHETIC;
        FRAGMENT = sourcevalue.FRAGMENT;
        ORGANISM_SCIENTIFIC = sourcevalue.ORGANISM_SCIENTIFIC;
        ORGANISM_COMMON = sourcevalue.ORGANISM_COMMON;
        ATCC = sourcevalue.ATCC;
        STRAIN = sourcevalue.STRAIN;
        VARIANT = sourcevalue.VARIANT;
        CELL_LINE = sourcevalue.CELL_LINE;
        ORGAN = sourcevalue.ORGAN;
        TISSUE = sourcevalue.TISSUE;
        CELL = sourcevalue.CELL;
        ORGANELLE = sourcevalue.ORGANELLE;
        SECRETION = sourcevalue.SECRETION;
        CELLULAR_LOCATION = sourcevalue.CELLULAR_LOCATION;
        PLASMID = sourcevalue.PLASMID;
        GENE = sourcevalue.GENE;
        EXPRESSION_SYSTEM = sourcevalue.EXPRESSION_SYSTEM;
        EXPRESSION_SYSTEM_STRAIN = sourcevalue.EXPRESSION_SYSTEM_STRAIN;
        EXPRESSION_SYSTEM_VARIANT = sourcevalue.EXPRESSION_SYSTEM_VARIANT;
        EXPRESSION_SYSTEM_CELL_LINE = sourcevalue.EXPRESSION_SYSTEM_CELL_LINE;
        EXPRESSION_SYSTEM_ATCC_NUMBER = sourcevalue.EXPRESSION_SYSTEM_ATCC_NUMBER;
        EXPRESSION_SYSTEM_ORGAN = sourcevalue.EXPRESSION_SYSTEM_ORGAN;
        EXPRESSION_SYSTEM_TISSUE = sourcevalue.EXPRESSION_SYSTEM_TISSUE;
        EXPRESSION_SYSTEM_CELL = sourcevalue.EXPRESSION_SYSTEM_CELL;
        EXPRESSION_SYSTEM_ORGANELLE = sourcevalue.EXPRESSION_SYSTEM_ORGANELLE;
        EXPRESSION_SYSTEM_CELLULAR_LOCATION = sourcevalue.EXPRESSION_SYSTEM_CELLULAR_LOCATION;
        EXPRESSION_SYSTEM_VECTOR_TYPE = sourcevalue.EXPRESSION_SYSTEM_VECTOR_TYPE;
        EXPRESSION_SYSTEM_VECTOR = sourcevalue.EXPRESSION_SYSTEM_VECTOR;
        EXPRESSION_SYSTEM_PLASMID = sourcevalue.EXPRESSION_SYSTEM_PLASMID;
        EXPRESSION_SYSTEM_GENE = sourcevalue.EXPRESSION_SYSTEM_GENE;
        // NOT_STATED is final and is not touched, so it keeps the value set by the constructor
        // that made this object.
        OTHER_DETAILS = sourcevalue.OTHER_DETAILS;
    }

    /**
     * Returns the stated information of this Source as multi-line text.
     * The header line is prefixed once with the given string, and each
     * entry line is prefixed twice with it.
     */
    public String makeText(String indent) {
        // Read once; the same value is also the base for the counter written at the end.
        int guard = StructureNode.guardCounter;
        // Stays local to this call, so the returned text is a snapshot of the fields at this
        // moment.
        StringBuffer stringbuffer = new StringBuffer();
        // No line break is appended after the header here, while every entry line below ends with
        // one; a null indent is concatenated as the text null.
        stringbuffer.append(indent + STRINGS[15]);
        // The same look-ahead flag scheme as toString: each block writes the entry tested in the
        // previous block, then tests the next field.
        boolean flag = ORGANISM_SCIENTIFIC.equals(STRINGS[0]);
        if (guard == 0) {
            if (guard == 0) {
                if (!flag) {
                    // Example: with indent "  " and ORGANISM_SCIENTIFIC "A", this appends four
                    // spaces, then STRINGS[25], "A" and a line break.
                    stringbuffer.append(indent + indent + STRINGS[25] + ORGANISM_SCIENTIFIC + "\n");
                }
                flag = ORGANISM_COMMON.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[29] + ORGANISM_COMMON + "\n");
                }
                flag = SYNTHETIC.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[3] + SYNTHETIC + "\n");
                }
                flag = FRAGMENT.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[6] + FRAGMENT + "\n");
                }
                flag = ATCC.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[20] + ATCC + "\n");
                }
                flag = STRAIN.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[22] + STRAIN + "\n");
                }
                flag = VARIANT.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[21] + VARIANT + "\n");
                }
                flag = CELL_LINE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[2] + CELL_LINE + "\n");
                }
                flag = ORGAN.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[28] + ORGAN + "\n");
                }
                flag = TISSUE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[7] + TISSUE + "\n");
                }
                flag = CELL.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[10] + CELL + "\n");
                }
                flag = ORGANELLE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[24] + ORGANELLE + "\n");
                }
                flag = SECRETION.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[8] + SECRETION + "\n");
                }
                flag = CELLULAR_LOCATION.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[17] + CELLULAR_LOCATION + "\n");
                }
                flag = PLASMID.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[5] + PLASMID + "\n");
                }
                flag = GENE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    // Uses the same label index for each field as toString, so both outputs name
                    // an entry the same way.
                    stringbuffer.append(indent + indent + STRINGS[1] + GENE + "\n");
                }
                flag = EXPRESSION_SYSTEM.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[23] + EXPRESSION_SYSTEM + "\n");
                }
                flag = EXPRESSION_SYSTEM_STRAIN.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[26] + EXPRESSION_SYSTEM_STRAIN + "\n");
                }
                flag = EXPRESSION_SYSTEM_VARIANT.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[31] + EXPRESSION_SYSTEM_VARIANT + "\n");
                }
                flag = EXPRESSION_SYSTEM_CELL_LINE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[27] + EXPRESSION_SYSTEM_CELL_LINE + "\n");
                }
                flag = EXPRESSION_SYSTEM_ATCC_NUMBER.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[12] + EXPRESSION_SYSTEM_ATCC_NUMBER + "\n");
                }
                flag = EXPRESSION_SYSTEM_ORGAN.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[19] + EXPRESSION_SYSTEM_ORGAN + "\n");
                }
                flag = EXPRESSION_SYSTEM_TISSUE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[11] + EXPRESSION_SYSTEM_TISSUE + "\n");
                }
                flag = EXPRESSION_SYSTEM_CELL.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[9] + EXPRESSION_SYSTEM_CELL + "\n");
                }
                flag = EXPRESSION_SYSTEM_ORGANELLE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[13] + EXPRESSION_SYSTEM_ORGANELLE + "\n");
                }
                flag = EXPRESSION_SYSTEM_CELLULAR_LOCATION.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[18] + EXPRESSION_SYSTEM_CELLULAR_LOCATION + "\n");
                }
                flag = EXPRESSION_SYSTEM_VECTOR_TYPE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[32] + EXPRESSION_SYSTEM_VECTOR_TYPE + "\n");
                }
                flag = EXPRESSION_SYSTEM_VECTOR.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[14] + EXPRESSION_SYSTEM_VECTOR + "\n");
                }
                flag = EXPRESSION_SYSTEM_PLASMID.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[4] + EXPRESSION_SYSTEM_PLASMID + "\n");
                }
                flag = EXPRESSION_SYSTEM_GENE.equals(STRINGS[0]);
            }
            if (guard == 0) {
                if (!flag) {
                    stringbuffer.append(indent + indent + STRINGS[16] + EXPRESSION_SYSTEM_GENE + "\n");
                }
                // The OTHER_DETAILS test ends the chain and is consumed after the guard block, as
                // in toString.
                flag = OTHER_DETAILS.equals(STRINGS[0]);
            }
        }
        if(!flag) {
            // Appended last, so OTHER_DETAILS always ends the text when it is stated.
            stringbuffer.append(indent + indent + STRINGS[30] + OTHER_DETAILS + "\n");
        }
        // Captured before the counter update below, so that update cannot change the returned
        // text.
        String text = stringbuffer.toString();
        // Reads the AbstractDrawingNode counter but writes the StructureNode one, using the value
        // read at the start of this call, so any change made to it during the call is overwritten.
        if (AbstractDrawingNode.guardCounter != 0) {
            StructureNode.guardCounter = guard + 1;
        }
        return text;
    }
}
