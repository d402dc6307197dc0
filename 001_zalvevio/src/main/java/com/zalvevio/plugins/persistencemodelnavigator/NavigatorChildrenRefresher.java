/*
 * Calls refresh on every child of a node, and does nothing if the node's child list is null.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.util.List;

/*Anonymous run class for refresh all children*/
class NavigatorChildrenRefresher implements Runnable {

    final NavigatorNode node;

    NavigatorChildrenRefresher(NavigatorNode nn) {
        node = nn;
    }

    @Override
    public void run() {
        List<NavigatorNode> list;
        list = node.childNodes;
        // A null child list ends the run at once. The loop below reads node.childNodes a second
        // time rather than using the checked local.
        if (list == null) {
            return;
        }
        for (NavigatorNode nn1 : node.childNodes) {
            nn1.refresh();
        }

    }
}
