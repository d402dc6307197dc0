package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * A class with some magic constants and factory methods relating to expression features
 */
public class ExpressionFeature {

    private final static String EXPRESSION_VALUE_KEY = decode("");
    public final static String FEATURE_TYPE = decode("");

    // Decodes a string stored XOR-ed with a five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Extracts an expression value from a feature that is (or promises to be) an expression feature
     * @param feature the feature to get the value from
     * @return the value of the feature, or NaN if it has no numeric value
     */
    public static double extractExpressionValue(Feature feature) {
        Object o = feature.getFirstAnnotation(EXPRESSION_VALUE_KEY);
        try {
            if (o instanceof Number)
                return ((Number)o).doubleValue();
            else if (o instanceof String) {
                return Double.parseDouble((String) o);
            }
            else
                return Double.NaN;
        } catch (NumberFormatException nfe) {
            return Double.NaN;
        }
    }

    /**
     * Creates an expression feature with the name and region of the given feature
     * @param feature the feature to take the name and region from
     * @return a new expression feature
     */
    public static Feature createFeature(Feature feature) {
        return new Feature(feature.getName(), feature.getRegion(), FEATURE_TYPE);
    }
}
