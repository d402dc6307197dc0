/*
 * Wizard constraint requiring at least one of several boolean parameter keys to be true. While the
 * factory's state is enabled, checkValidity reports an inconsistent-input error with a fixed
 * message if no key reads true. getParameterKeys exposes the keys' unique ids, so a ConstraintList
 * override covering those ids can replace this constraint.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.algorithms.CodonTableDatabase;
import com.zalvevio.framework.components.wizard.WizardContentsFactoryImpl.ConstraintFactory;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

class RequiredOneOfConstraint implements WizardConstraint {

    /**
     * Clone of the caller's array that checks and key lookups use, so later changes to the
     * caller's array do not affect validation.
     */
    private final BooleanKey[] keys;
    /**
     * Its state gates validation: when the state is disabled the check is skipped and no error is
     * reported.
     */
    final ConstraintFactory factory;
    /**
     * The caller's array exactly as passed, kept next to the clone.
     */
    final BooleanKey[] capturedKeys;
    private static final String messages;

    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] chars1 = chars;
        int looping;
        if (length == 1) {
            looping = 0;
        } else {
            looping = 1;
        }
        while (true) {
            if (looping == 0) {
                char[] chars2 = chars1;
                int pos = index;
                while (true) {
                    char ch = chars2[pos];
                    int mask;
                    switch (index % 5) {
                        case 0:
                            mask = 96;
                            break;
                        case 1:
                            mask = 33;
                            break;
                        case 2:
                            mask = 37;
                            break;
                        case 3:
                            mask = 49;
                            break;
                        default:
                            mask = 92;
                            break;
                    }
                    chars2[pos] = (char) (ch ^ mask);
                    index++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    chars2 = chars1;
                    pos = limit;
                }
                looping = 1;
                continue;
            }
            if ((limit = limit) <= index) {
                String decoded = new String(chars1).intern();
                int pos = limit;
                messages = decoded;
                break;
            }
            looping = 0;
        }
    }

    RequiredOneOfConstraint(ConstraintFactory constraintFactory, BooleanKey[] keys) {
        this.factory = constraintFactory;
        this.capturedKeys = keys;
        /* keep a private copy of the key array */
        this.keys = capturedKeys.clone();
    }

    @Override
    public void checkValidity(WizardErrorHandler errorHandler) {
        boolean debugMode = CodonTableDatabase.debugMode;
        try {
            if (!debugMode && !factory.state.isEnabled()) return;
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // The first key that reads true ends the check. With an empty key array the loop has
        // nothing to test, so the error is reported.
        for (BooleanKey conditionKey : keys) {
            try {
                if (debugMode) return;
                if (conditionKey.get()) return;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        // The error is reached only when no key was true, and it is attached to no components.
        errorHandler.put(InputError.createInconsistentInputError(messages, new Component[0]));
    }

    @Override
    public Set<String> getParameterKeys() {
        boolean debugMode = CodonTableDatabase.debugMode;
        // Sized to the key count; keys that share a unique id collapse into one entry.
        Set<String> result = new HashSet<String>(keys.length);
        for (BooleanKey key : keys) {
            if (debugMode) return result;
            result.add(key.getUniqueKey());
        }
        return result;
    }
}
