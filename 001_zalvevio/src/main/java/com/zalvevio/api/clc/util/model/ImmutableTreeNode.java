package com.zalvevio.api.clc.util.model;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * A tree node whose value and children are fixed when it is made. A node made from a
 * {@link NodeContentsFactory} first asks the factory for its children and then for its value,
 * which may depend on the children.
 */
public final class ImmutableTreeNode implements TreeNode {

    /**
     * Makes the children and the value of a node while the node is being built.
     */
    public interface NodeContentsFactory {

        List<ImmutableTreeNode> createChildren(ImmutableTreeNode node);

        Object createValue(ImmutableTreeNode node, List<ImmutableTreeNode> children);
    }

    /**
     * How a node looks in a tree view.
     */
    public interface UiProvider {

        String getText(ImmutableTreeNode node);

        Icon getClosedIcon(ImmutableTreeNode node);

        Icon getLeafIcon(ImmutableTreeNode node);

        Icon getOpenIcon(ImmutableTreeNode node);
    }

    private final ImmutableTreeNode parent;
    private final List<ImmutableTreeNode> children;
    private final Object value;
    private final UiProvider uiProvider;

    /**
     * A leaf holding the value.
     */
    public ImmutableTreeNode(ImmutableTreeNode parent, Object value, UiProvider uiProvider) {
        this.parent = parent;
        this.children = Collections.emptyList();
        this.value = value;
        this.uiProvider = uiProvider;
    }

    public ImmutableTreeNode(ImmutableTreeNode parent, NodeContentsFactory factory, UiProvider uiProvider) {
        this.parent = parent;
        this.uiProvider = uiProvider;
        // The factory gets this node before its children and value are set. It may keep the
        // reference, such as a parent for the children, but calling getChildCount on it here
        // throws.
        List<ImmutableTreeNode> created = factory.createChildren(this);
        // Null means a leaf. The list is wrapped, not copied, so later changes by the factory to
        // its own list still show.
        this.children = created == null ? Collections.<ImmutableTreeNode>emptyList()
                : Collections.unmodifiableList(created);
        // Made after the children, so the value can be computed from them.
        this.value = factory.createValue(this, this.children);
    }

    public Object getValue() {
        return value;
    }

    public UiProvider getUiProvider() {
        return uiProvider;
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        // An index outside 0..getChildCount()-1 throws IndexOutOfBoundsException.
        return children.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode node) {
        // Matches by equals and gives -1 for a node that is not a child.
        return children.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        // Children are fixed, so only a node that already has children allows them.
        return !children.isEmpty();
    }

    @Override
    public boolean isLeaf() {
        return children.isEmpty();
    }

    @Override
    public Enumeration<ImmutableTreeNode> children() {
        return Collections.enumeration(children);
    }

    @Override
    public String toString() {
        // Without a UiProvider the text is the value's string, "null" for a null value.
        return uiProvider != null ? uiProvider.getText(this) : String.valueOf(value);
    }
}
