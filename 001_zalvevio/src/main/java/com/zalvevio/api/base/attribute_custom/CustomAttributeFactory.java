package com.zalvevio.api.base.attribute_custom;

/**
 * A factory producing custom attributes of all supported types.
 * <p/>
 */
public class CustomAttributeFactory {

    public static final String BOOLEANTYPE = decode("");
    public static final String STRINGTYPE = decode("");
    public static final String INTEGERTYPE = decode("");
    public static final String BOUNDEDINTEGERTYPE = decode("");
    public static final String FLOATTYPE = decode("");
    public static final String BOUNDEDFLOATTYPE = decode("");
    public static final String STRINGENUMTYPE = decode("");
    public static final String HYPERLINKTYPE = decode("");

    /**
     * Removes the positional XOR mask the type names are stored with.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Return a boolean capable CustomAttribute instance.
     *
     * @param desc      The brief description of the attribute
     * @param classKey  The string key of the class that the attribute applies to
     * @return A new instance of an attribute capable of taking boolean values
     */
    public static CustomAttribute createBooleanAttribute(String desc, String classKey) {
        return new CustomBooleanAttribute(desc, classKey);
    }

    /**
     * Return a hyperlink capable CustomAttribute instance.
     *
     * @param desc      The brief description of the attribute
     * @param classKey  The string key of the class that the attribute applies to
     * @return A new instance of an attribute capable of taking URL values
     */
    public static CustomAttribute createHyperLinkAttribute(String desc, String classKey) {
        return new CustomHyperLinkAttribute(desc, classKey);
    }

    /**
     * Return a string capable CustomAttribute instance.
     *
     * @param desc      The brief description of the attribute
     * @param classKey  The string key of the class that the attribute applies to
     * @return A new instance of an attribute capable of taking <tt>String</tt> values
     */
    public static CustomAttribute createStringAttribute(String desc, String classKey) {
        return new CustomStringAttribute(desc, classKey);
    }

    /**
     * Return an integer capable CustomAttribute instance. No value constraints
     * are applied to this attribute type.
     *
     * @param desc      The brief description of the attribute
     * @param classKey  The string key of the class that the attribute applies to
     * @return A new instance of an attribute capable of taking <tt>Integer</tt> values
     */
    public static CustomAttribute createIntegerAttribute(String desc, String classKey) {
        return new CustomIntegerAttribute(desc, classKey);
    }

    /**
     * Return an integer capable CustomAttribute instance, bounded by the two
     * supplied boundary values.
     *
     * @param desc      The brief description of the attribute
     * @param classKey  The string key of the class that the attribute applies to
     * @return A new instance of an attribute capable of taking <tt>Integer</tt> values
     */
    public static CustomAttribute createIntegerAttribute(String desc, String classKey, Integer lower, Integer upper) {
        return new CustomIntegerAttribute(desc, classKey, lower, upper);
    }

    /**
     * Return a float capable CustomAttribute instance. No value constraints
     * are applied to this attribute type.
     *
     * @param desc      The brief description of the attribute
     * @param classKey  The string key of the class that the attribute applies to
     * @return A new instance of an attribute capable of taking <tt>Float</tt> values
     */
    public static CustomAttribute createFloatAttribute(String desc, String classKey) {
        return new CustomFloatAttribute(desc, classKey);
    }

    /**
     * Return a float capable CustomAttribute instance, bounded by the two
     * supplied boundary values.
     *
     * @param desc      The brief description of the attribute
     * @param classKey  The string key of the class that the attribute applies to
     * @return A new instance of an attribute capable of taking <tt>Float</tt> values
     */
    public static CustomAttribute createFloatAttribute(String desc, String classKey, Float lower, Float upper) {
        return new CustomFloatAttribute(desc, classKey, lower, upper);
    }

    /**
     * Return an enumerated type capable CustomAttribute instance. Attributes accept
     * values that lie within the set of those specified. All values must be of type
     * <tt>String</tt>.
     *
     * @param desc      The brief description of the attribute
     * @param classKey  The string key of the class that the attribute applies to
     * @return A new instance of an attribute capable of taking <tt>String</tt> values
     */
    public static CustomEnumAttribute createStringEnumAttribute(String desc, String classKey, String[] validValues) {
        return new CustomStringEnumAttribute(desc, classKey, validValues);
    }

}
