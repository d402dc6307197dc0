/*
 * Decides whether an info provider is kept out of a sequence editor by matching the editor's
 * runtime class against allowed and disallowed class arrays, optionally only for providers whose
 * id equals a prototype id. The static factories build the common shapes: one required class, a
 * set of allowed classes, or one disallowed class, each with or without a prototype. Callers reach
 * the rule through excludeInfoProvider, whose branches also depend on the shared
 * AbstractInfoProvider.stateFlag value, and toString renders the configuration.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.util.Arrays;

public final class EditorInfoProviderGroupFilter implements InfoProviderGroupFilter {

    /**
     * When null, the filter applies to every provider; otherwise providers with any other id are
     * never excluded.
     */
    private final String prototypeId;
    /**
     * With stateFlag zero, an empty array means no allow-list check, so an editor that passes the
     * disallowed test is kept.
     */
    private final Class<?>[] allowedEditorClasses;
    /**
     * Entries are matched with isAssignableFrom, so subclasses of a listed class are disallowed
     * too.
     */
    private final Class<?>[] disallowedEditorClasses;
    private static final String[] STRINGS;

    // Decodes the obfuscated string constants.
    static {
        // Each character of each entry is XORed with a key chosen by its position modulo 5, and
        // the interned result fills STRINGS at the same index, which toString reads.
        String[] encoded = {"", ""};
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

    /**
     * The arrays are kept by reference, so later changes by the caller alter the filter; with
     * stateFlag zero, a null array fails with NullPointerException in excludeInfoProvider.
     */
    public EditorInfoProviderGroupFilter(String prototypeId, Class<?>[] allowedEditorClasses, Class<?>[] disallowedEditorClasses) {
        this.prototypeId = prototypeId;
        this.allowedEditorClasses = allowedEditorClasses;
        this.disallowedEditorClasses = disallowedEditorClasses;

    }

    /*
     * A provider not matching the prototype id is never excluded. Otherwise it is excluded when the
     * editor is one of the disallowed classes, or when allowed classes are given and the editor is none of them.
     */
    @Override
    public boolean excludeInfoProvider(InfoProvider provider, SequenceTypeEditor editor) {
        // Every branch below reads this shared flag; the rules in the comment above describe the
        // path taken when it is zero.
        int stateFlag = AbstractInfoProvider.stateFlag;
        int start;
        if (stateFlag == 0) {
            if (prototypeId != null && !provider.getId().equals(prototypeId)) {
                return false;
            }
            start = 0;
        } else {
            start = prototypeId.equals(prototypeId) ? 1 : 0;
        }
        int allowedStart;
        if (stateFlag == 0) {
            // Disallowed classes are checked first, so a class present in both arrays excludes the
            // editor.
            for (int i = start; i < disallowedEditorClasses.length; i++) {
                if (disallowedEditorClasses[i].isAssignableFrom(editor.getClass())) {
                    return true;
                }
            }
            if (allowedEditorClasses.length == 0) {
                return false;
            }
            allowedStart = 0;
        } else if (start < disallowedEditorClasses.length) {
            allowedStart = disallowedEditorClasses[start].isAssignableFrom(editor.getClass()) ? 1 : 0;
        } else {
            allowedStart = allowedEditorClasses.length;
        }
        // Example with allowed {A}: an editor whose class extends A returns false and is kept,
        // while any other editor leaves the loop and returns true.
        for (int i = allowedStart; i < allowedEditorClasses.length; i++) {
            boolean assignable = allowedEditorClasses[i].isAssignableFrom(editor.getClass());
            if (stateFlag != 0) {
                return assignable;
            }
            if (assignable) {
                return false;
            }
        }
        return true;

    }

    @Override
    public String toString() {
        // Arrays.asList makes the class arrays print their elements rather than an array identity.
        return STRINGS[1] + prototypeId + STRINGS[0] + Arrays.asList(allowedEditorClasses) + STRINGS[0] + Arrays.asList(disallowedEditorClasses);
    }

    /**
     * Without a prototype id, every provider is excluded unless the editor is the given class or a
     * subclass of it.
     */
    public static EditorInfoProviderGroupFilter createRequiredEditorInstance(Class<?> allowedEditorClass) {
        return new EditorInfoProviderGroupFilter(null, new Class[]{allowedEditorClass}, new Class[0]);
    }

    public static EditorInfoProviderGroupFilter createRequiredEditorInstance(InfoProvider prototype, Class<?> allowedEditorClass) {
        return new EditorInfoProviderGroupFilter(prototype.getId(), new Class[]{allowedEditorClass}, new Class[0]);
    }

    public static EditorInfoProviderGroupFilter createAllowedEditorsInstance(InfoProvider prototype, Class<?>[] allowedEditorClasses) {
        return new EditorInfoProviderGroupFilter(prototype.getId(), allowedEditorClasses, new Class[0]);
    }

    /**
     * With an empty allowed array, only editors assignable to the given class are excluded.
     */
    public static EditorInfoProviderGroupFilter createDisallowedEditorInstance(Class<?> disallowedEditorClass) {
        return new EditorInfoProviderGroupFilter(null, new Class[0], new Class[]{disallowedEditorClass});
    }

    public static EditorInfoProviderGroupFilter createDisallowedEditorInstance(InfoProvider prototype, Class<?> disallowedEditorClass) {
        return new EditorInfoProviderGroupFilter(prototype.getId(), new Class[0], new Class[]{disallowedEditorClass});
    }
}
