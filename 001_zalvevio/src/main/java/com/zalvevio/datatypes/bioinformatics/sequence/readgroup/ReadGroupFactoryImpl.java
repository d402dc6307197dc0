/*
 * Supplies read-group builders and the resolvable that links the persisted ReadGroupValue class to
 * ReadGroupImpl. The ReadGroupImpl instance is returned as the Replaceable that restores a stored
 * value. Each call creates a new builder, or a new single-element resolvable list, and the factory
 * keeps no state.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.readgroup.ReadGroupValue;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;

public final class ReadGroupFactoryImpl implements ReadGroupFactory {

    @Override
    public ReadGroupBuilder createReadGroupBuilder() {
        // A fresh builder on every call, so builders are never shared between callers.
        return new ReadGroupBuilderImpl();
    }

    /** Resolvables that map the persisted read group value to its implementation. */
    public static Collection<Resolvable> getResolvables() {
        return CreateList.of(new Resolvable() {
                @Override
                public Class<?> getValueObjectClass() {
                    return ReadGroupValue.class;
                }

                @Override
                public Replaceable getReplaceable() {
                    // A new empty ReadGroupImpl per call, so each restored value gets its own
                    // instance to fill.
                    return new ReadGroupImpl();
                }
            });
    }

}
