/*
 * Implements ResolverIF with no behavior: getReplacingObjects returns null for every type, and
 * registerResolvable ignores its argument.
 */
package com.zalvevio.persistence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverIF;
import com.zalvevio.data.persistence.Resolvable;

public class PersistenceResolver implements ResolverIF {

    public Replaceable getReplacingObjects(Class interfaceType) {
        return null;
    }

    @Override
    public void registerResolvable(Resolvable resolvable) {
    }
}
