/*
 * Hides one info provider in BLAST result editors whose program name ends with a given suffix.
 * excludeInfoProvider returns true only when the editor is a FreeBlastEditor, the provider's id
 * equals the stored id, and the cluster's BLAST program ends with the stored suffix. For any other
 * editor it returns false without looking at the provider. forProvider builds such a filter for an
 * existing provider, pairing its id with a fixed suffix from the string table.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupFilter;

public final class BlastProgramFilter implements InfoProviderGroupFilter {

    private final String providerId;
    private final String programSuffix;

    public BlastProgramFilter(String providerId, String programSuffix) {
        this.providerId = providerId;
        this.programSuffix = programSuffix;
    }

    @Override
    public boolean excludeInfoProvider(InfoProvider provider, SequenceTypeEditor editor) {
        // Any editor that is not a FreeBlastEditor, including null, makes the result false, so the
        // casts below run only for FreeBlastEditor instances.
        boolean hide = editor instanceof FreeBlastEditor;

        if(hide) {
            // The provider's id must not be null, since equals is called on it.
            boolean providerFilter = provider.getId().equals(providerId);
            // Because && short-circuits, the cast and the program lookup run only for the matching
            // provider. The cast requires the cluster of a FreeBlastEditor to be a BlastOutput, or
            // it throws ClassCastException.
            hide = providerFilter
                    && ((BlastOutput)((FreeBlastEditor)editor).getCluster()).getProgram().endsWith(programSuffix);
        }

        return hide;
    }

    @Override
    public String toString() {
        return stringTable[0] + providerId + stringTable[1] + programSuffix + "";
    }

    public static BlastProgramFilter forProvider(InfoProvider infoProvider) {
        return new BlastProgramFilter(infoProvider.getId(), stringTable[2]);
    }

    /**
     * Static initializers run in textual order, so this array must be declared above the block
     * that fills it.
     */
    private static final String[] stringTable = new String[3];

    static {
        stringTable[0] = decode("");
        stringTable[1] = decode("");
        stringTable[2] = decode("");
    }

    /**
     * Decodes a string constant stored XOR-ed with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }
}
