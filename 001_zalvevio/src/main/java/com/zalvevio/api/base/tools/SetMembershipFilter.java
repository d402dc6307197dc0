/*
 * Filter that accepts a string exactly when the given set contains it.
 */
package com.zalvevio.api.base.tools;

import java.util.Set;

class SetMembershipFilter implements GffTools.Filter<String> {
    final Set set;
    final GffTools gffTools;

    SetMembershipFilter(GffTools gffTools, Set set) {
        this.gffTools = gffTools;
        this.set = set;
    }


    public boolean include(String s) {
        // The check goes to the set's own contains method.
        return set.contains(s);
    }
}
