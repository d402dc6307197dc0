/*
 * Stores an RNA structures value on a ClcObject as an annotation, and fires and recognises change
 * events for it. The key is this class's fully qualified name. A plain change event carries only
 * the key, while rename and layout events also carry a sub-key, so listeners use the matching is
 * method to tell the three apart. Setting or removing the value fires no event here, so callers
 * pair it with the right fire method.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.rnasecondary;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.AnnotationChangedEvent;

public final class RnaStructureAnnotationTools {
    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private RnaStructureAnnotationTools() {
        super();
    }



    /**
     * The key is derived from the class name, so renaming or moving this class changes which
     * annotation is read and written.
     */
    private static final String KEY = RnaStructureAnnotationTools.class.getName();
    private static final String RENAME_SUB_KEY = decode("");
    private static final String LAYOUT_INFO_SUB_KEY = decode("");

    // Restores a string stored in masked form.
    private static String decode(String encoded) {
        // Uses the same scheme as elsewhere: each character is XORed with a mask picked by its
        // position modulo 5, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    /**
     * Returns the annotation as an untyped Object, so callers must cast it to the structure type
     * they expect.
     */
    public static Object getStructures(final ClcObject o) {
        return o.getAnnotation(KEY);
    }
    public static void setStructures(final ClcObject o, final Object value) {
        o.addAnnotation(KEY, value);
    }

    public static void removeStructures(final ClcObject o) {
        o.removeAnnotation(KEY);
    }

    public static void fireStructuresChangedEvent(final ClcObject o) {
        o.fireEvent(new AnnotationChangedEvent(o, KEY));
    }
    public static void fireStructureRenamedEvent(final ClcObject o) {
        o.fireEvent(new AnnotationChangedEvent(o, KEY, RENAME_SUB_KEY));
    }
    public static void fireStructureLayoutChangedEvent(final ClcObject o) {
        o.fireEvent(new AnnotationChangedEvent(o, KEY, LAYOUT_INFO_SUB_KEY));
    }

    public static boolean isStructuresChangedEvent(final AnnotationChangedEvent e) {
        return e.isKeyChange(KEY);
    }
    public static boolean isStructureRenameChangedEvent(final AnnotationChangedEvent e) {
        return e.isSubValueChange(KEY, RENAME_SUB_KEY);
    }
    public static boolean isStructureLayoutChangedEvent(final AnnotationChangedEvent e) {
        return e.isSubValueChange(KEY, LAYOUT_INFO_SUB_KEY);
    }


}
