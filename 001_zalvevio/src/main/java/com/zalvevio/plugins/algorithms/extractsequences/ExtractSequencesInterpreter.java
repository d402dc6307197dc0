/*
 * Holds two optional boolean parameters, extract_sequences (default false) and new_list (default
 * true), as keys bound to this interpreter and backed by the AlgoParameters given to the
 * superclass. The KeyContainer groups both keys so they can be reset to defaults or listed by name
 * or as objects in one call, while the typed getters and setters read and write each key directly.
 * Labels and descriptions come from the static strings table, which is filled when the class is
 * initialised.
 */
package com.zalvevio.plugins.algorithms.extractsequences;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.Collection;
import java.util.Set;

public class ExtractSequencesInterpreter extends AlgoParametersInterpreter {
    /**
     * The static initializer has already filled strings before any instance field is set up, so
     * strings[0] and strings[3] are available as label and description while these keys are built.
     */
    public final BooleanKey UKEY_EXTRACT_SEQUENCES = Keys.newBooleanKey(this, "extract_sequences").withOptionKey("extract_sequences").defaultsTo(false).labelled(strings[0]).describedAs(strings[0]).optional().done();
    public final BooleanKey UKEY_NEW_LIST = Keys.newBooleanKey(this, "new_list").withOptionKey("new_list").defaultsTo(true).labelled(strings[3]).describedAs(strings[3]).optional().done();
    /**
     * Instance initializers run in textual order, so this line must stay below both key fields;
     * moved above them, it would receive null keys.
     */
    private KeyContainer container = new KeyContainer(UKEY_EXTRACT_SEQUENCES, UKEY_NEW_LIST);

    public ExtractSequencesInterpreter(AlgoParameters parameters) {
        super(parameters);
        // initCount starts at 0, so this increment of the shared AbstractDrawingNode.counter runs
        // only once initCount has been set to a nonzero value.
        if (initCount != 0)
            AbstractDrawingNode.counter = ++AbstractDrawingNode.counter;
    }

    public String getToolTip(Key<?> key) {
        return StringTools.getTooltipText(key.getLongDescription());
    }

    public void setToDefault() {
        container.setToDefault();
    }

    public Set<String> getKeys() {
        return container.getKeySet();
    }

    @Override
    public Collection<Key<?>> getKeyObjects() {
        return container.getKeys();
    }

    public boolean isExtractToSequences() {
        // The cast unboxes the stored value, so a null stored under the key would throw
        // NullPointerException here.
        return (Boolean) UKEY_EXTRACT_SEQUENCES.get();
    }

    public void setExtractToSequences(boolean extractToSequences) {
        UKEY_EXTRACT_SEQUENCES.put(extractToSequences);
    }

    public boolean isExtractToList() {
        return (Boolean) UKEY_NEW_LIST.get();
    }

    public void setExtractToList(boolean extractToList) {
        UKEY_NEW_LIST.put(extractToList);
    }

    public static int initCount = 0;

    public String getClassKey() {
        // Returns the unqualified class name, so renaming the class also changes the key it
        // reports.
        return ExtractSequencesInterpreter.class.getSimpleName();
    }

    private static final String[] strings;

    static {
        strings = new String[7];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int currentKey;
            // Each character is XORed with one of five constants picked by its index mod 5; for
            // example, index 7 gives 7 % 5 = 2 and uses 22. An empty input comes back as an empty
            // string.
            switch (i % 5) {
                case 0:
                    currentKey = 13;
                    break;
                case 1:
                    currentKey = 56;
                    break;
                case 2:
                    currentKey = 22;
                    break;
                case 3:
                    currentKey = 92;
                    break;
                default:
                    currentKey = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ currentKey);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
