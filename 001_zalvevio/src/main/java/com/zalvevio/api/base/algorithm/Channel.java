/*
 * Describes a channel: an identifiable, named, described item with a value type and a
 * multiplicity.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.framework.Identifiable;
import com.zalvevio.api.base.util.Described;
import com.zalvevio.api.base.util.Named;

public interface Channel<T> extends Identifiable, Named, Described {
    public Class<T> getType();
    public Multiplicity getMultiplicity();
}
