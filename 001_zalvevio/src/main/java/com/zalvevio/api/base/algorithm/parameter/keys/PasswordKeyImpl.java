/*
 * String key that stores its values encrypted through EncryptionUtils and decrypts them on read.
 * Values are written as string parameters under the unique key, and history entries are left
 * untouched.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.clc.util.EncryptionUtils;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasswordKeyImpl extends AbstractKey<String> implements PasswordKey {


    protected PasswordKeyImpl(final PasswordKeyBuilder builder) {
        super(String.class, builder);
    }

    @Override
    public String get() {
        return EncryptionUtils.decrypt(parameters.getStringParameter(uniqueKey).getValue());
    }

    @Override
    public List<String> getAll() {
        // Each stored value is decrypted in order into a new list, so the stored list itself holds
        // only encrypted text.
        final List<String> values = parameters.getStringParameter(uniqueKey).getValues();
        final List<String> decrypted = new ArrayList<String>(values.size());
        for (String v : values) {
            decrypted.add(EncryptionUtils.decrypt(v));
        }
        return decrypted;
    }

    @Override
    protected void write(String value) {
        // Note that you need to be able to write a null value
        writeAll(Collections.singletonList(value));
    }

    @Override
    protected void writeAll(List<String> values) {
        // A null list is stored as an empty one, and null entries are dropped, so write(null)
        // stores no values at all. For example, [a, null, b] stores two encrypted values.
        List<String> toStore = values == null ? new ArrayList<String>(0) : values;
        List<String> encrypted = new ArrayList<String>(toStore.size());
        for (String v : toStore) {
            if (v != null) {
                encrypted.add(EncryptionUtils.encrypt(v));
            }
        }
        parameters.putStringParameter(uniqueKey, pf.createStringParameter(option, shortDescription,
                longDescription, pf.createStringParameterValueDefinition(), isMandatory, encrypted));
    }

    @Override
    public void enrichHistoryEntry(HistoryEntry historyEntry) {
        // Never save password to history.
    }
}
