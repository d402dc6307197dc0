package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleListLightValue;

import java.io.ObjectStreamException;
import java.util.List;

/**
 * A PrimerTupleListLight is a list of PrimerTuples whose primer properties
 * are created from the first tuple of the list.
 */
public class PrimerTupleListLight extends PrimerTupleList {

	private static final long serialVersionUID = 1636360850310301112L;

	/*
	 * Texts used for the primer properties in init().
	 */
	private static final String[] lookupStrings;

	/*
	 * Texts passed to the HtmlString of the self annealing alignment property.
	 */
	private static final String[] alignmentHtmlParts;
	
	static {
		String[] strings = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		for (int cnt = 0; cnt < strings.length; cnt++) {
			strings[cnt] = decode(strings[cnt], new int[] {122, 78, 66, 101, 45});
		}
		lookupStrings = strings;

		String[] parts = new String[] { "", "" };
		for (int cnt = 0; cnt < parts.length; cnt++) {
			parts[cnt] = decode(parts[cnt], new int[] {85, 2, 105, 29, 34});
		}
		alignmentHtmlParts = parts;
	}

	/**
	 * XORs every character of the given text with the key, cycling through the key.
	 */
	private static String decode(String s, int[] key) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
	/**
     * Constructor.
     */
    public PrimerTupleListLight() {
        super();
    }

    /**
     * Constructor.
     *
     * @param theTuples list of PrimerTuples
     * @param theName   name of list
     * @param type      type of list
     */
    public PrimerTupleListLight(List<PrimerTuple> theTuples, String theName, String type) {
        super();
        getObjectHolder().setName(theName);
        tuples = theTuples;
        this.type = type;
        init();
    }

    /**
     * Initialize - create primer properties based on a single primer tuple from the list.
     */
    @Override
    protected void init() {
        firstTuple = (PrimerTuple) tuples.get(0);
        numPairs = firstTuple.getNumPairs();
        tupleSize = firstTuple.getSize();

        for (int j = 0; j < firstTuple.getSize(); j++) {
            Primer p = firstTuple.get(j);
            String suffix = (numPairs > 0) ? " " + p.getName() : "";

            primerProperties.add(new PrimerProperty(lookupStrings[9] + suffix, j, "") {
                @Override
                public Object getValue(PrimerTuple tuple) {
                    return tuple.get(num).getSeqString();
                }
            });
            primerProperties.add(new PrimerProperty(lookupStrings[2] + suffix, j, lookupStrings[13]) {

                @Override
                public Object getValue(PrimerTuple tuple) {
                    return new Double(tuple.get(num).getMeltTemp());
                }
            });
            primerProperties.add(new PrimerProperty(lookupStrings[4] + suffix, j, lookupStrings[11]) {

                @Override
                public Object getValue(PrimerTuple tuple) {
                    return new Double(tuple.get(num).getSelfAnneal());
                }
            });
            primerProperties.add(new PrimerProperty(lookupStrings[5] + suffix, j, lookupStrings[0]) {

                @Override
                public Object getValue(PrimerTuple tuple) {
                    return new HtmlString( tuple.get(num).getSelfAnnealAlignment(), new String[] {alignmentHtmlParts[0], alignmentHtmlParts[1]});
                }
            });
            primerProperties.add(new PrimerProperty(lookupStrings[10] + suffix, j, lookupStrings[3]) {

                @Override
                public Object getValue(PrimerTuple tuple) {
                    return new Double(tuple.get(num).getSelfEndAnneal());
                }
            });
            primerProperties.add(new PrimerProperty(lookupStrings[1] + suffix, j, lookupStrings[8]) {

                @Override
                public Object getValue(PrimerTuple tuple) {
                    return new Double(tuple.get(num).getGcContent());
                }
            });
            primerProperties.add(new PrimerProperty(lookupStrings[12] + suffix, j, lookupStrings[14]) {

                @Override
                public Object getValue(PrimerTuple tuple) {
                    return new Double(tuple.get(num).getSecondaryStructureScore());
                }
            });
            primerProperties.add(new PrimerProperty(lookupStrings[6] + suffix, j, lookupStrings[7]) {

                @Override
                public Object getValue(PrimerTuple tuple) {
                    return tuple.get(num).getSecondaryStructure();
                }
            });
        }
        totalNumProperties = primerProperties.size();
    }

    /**
     * Creates the value object used for serialization.
     *
     * @return the value object
     * @throws java.io.ObjectStreamException
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        PrimerTupleListLightValue plv = new PrimerTupleListLightValue();
        super.writeReplaceClcObject(plv);
        plv.tuples = tuples;
        plv.type = type;
        return plv;
    }

    /**
     * Restores the state from the given value object.
     *
     * @param obj the value object
     * @throws java.io.ObjectStreamException
     */
    @Override
    public void restoreState(Object obj) throws ObjectStreamException {
        PrimerTupleListLightValue vv = (PrimerTupleListLightValue) obj;
        super.restoreStateClcObject(vv);
        tuples = vv.tuples;
        type = vv.type;
        init();
    }
}
