/*
 * Exposes the execution parameters of a generic workflow as one boolean key, showExecutionProcess,
 * which defaults to false. The key is built against this interpreter and placed in a KeyContainer.
 * Every key query and reset goes through that container, so a key added to the class is seen only
 * if it is also put in the container's array. The key's id and label and the class key all come
 * from the static strings table.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;

import java.util.Collection;
import java.util.Set;

class GenericWorkflowExecutionParameters extends AlgoParametersInterpreter {

    /**
     * Reads strings[1] and strings[2] while an instance is being built. Class initialisation
     * finishes before any constructor runs, so the static block has already filled the array by
     * then.
     */
    final BooleanKey showExecutionProcess = ((BooleanKeyBuilder) ((BooleanKeyBuilder) Keys
            .newBooleanKey(this, GenericWorkflowExecutionParameters.strings[1])
            .defaultsTo(Boolean.valueOf(false)))
            .labelled(GenericWorkflowExecutionParameters.strings[2]))
            .done();


    /**
     * Must stay after showExecutionProcess. Instance fields initialise in declaration order, so
     * reversing the two would put null into the container.
     */
    private KeyContainer container = new KeyContainer(new Key[]{this.showExecutionProcess});

    private static final String[] strings = new String[3];

    // XOR-decodes the obfuscated string constants
    static {
        String[] encoded = {"", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] ch = encoded[index].toCharArray();
            for (int i = 0; i < ch.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                ch[i] = (char) (ch[i] ^ mask);
            }
            GenericWorkflowExecutionParameters.strings[index] = new String(ch).intern();
        }
    }

    GenericWorkflowExecutionParameters(AlgoParameters params) {
        super(params);
    }

    /**
     * Resets every key held by the container to its default; here that is only
     * showExecutionProcess, which goes back to false.
     */
    public void setToDefault() {
        this.container.setToDefault();
    }

    @Override
    public Collection<Key<?>> getKeyObjects() {
        return this.container.getKeys();
    }

    public Set<String> getKeys() {
        return this.container.getKeySet();
    }

    /**
     * Identifies this parameter set by strings[0], kept apart from the key id in strings[1].
     */
    public String getClassKey() {
        return GenericWorkflowExecutionParameters.strings[0];
    }
}
