/*
 * Wraps each of the four TreeModelListener callbacks in a shared constant, so one loop over
 * listeners can deliver any kind of tree event by taking the constant as a parameter.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

interface TreeModelDispatch
{
    static final TreeModelDispatch nodesChanged = new TreeModelDispatch() {
        @Override
        public void fire(TreeModelListener l, TreeModelEvent evt)
        {
            l.treeNodesChanged(evt);
        }
    };
    static final TreeModelDispatch nodesInserted = new TreeModelDispatch() {
        @Override
        public void fire(TreeModelListener l, TreeModelEvent evt)
        {
            l.treeNodesInserted(evt);
        }
    };
    static final TreeModelDispatch nodesRemoved = new TreeModelDispatch() {
        @Override
        public void fire(TreeModelListener l, TreeModelEvent evt)
        {
            l.treeNodesRemoved(evt);
        }
    };
    static final TreeModelDispatch structureChanged = new TreeModelDispatch() {
        @Override
        public void fire(TreeModelListener l, TreeModelEvent evt)
        {
            l.treeStructureChanged(evt);
        }
    };
    /**
     * Delivers evt to l through one listener method; the constants hold no state and can be
     * shared.
     */
    void fire(TreeModelListener l, TreeModelEvent evt);
}
