package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.UndoableEdit;

/**
 * PhyloNode is a node in a PhyloTree. Phylogenetic trees are n-ary trees with sequence names in the leaf nodes and no
 * or zero length of branch lengths in all nodes. A tree must have a root, which serves as the point of connection for
 * all the branches.
 */
@SuppressWarnings({ "RawUseOfParameterizedType", "unchecked" })
public final class PhyloNode
{

    static final long serialVersionUID = 5977482590383074079L;

    private static final String[] strings = {
                    decode("", 71, 37, 6, 117, 35),
                    decode("", 71, 37, 6, 117, 35),
                    decode("", 71, 37, 6, 117, 35),
                    decode("", 71, 37, 6, 117, 35),
                    decode("", 71, 37, 6, 117, 35)
    };

    private String seqName = "";

    private double branchLength = 0;

    private List<PhyloNode> children;

    // must be set by the phylotree
    private transient PhyloTree tree;
    private transient PhyloNode parent = null;

    private transient int id;

    public PhyloNode(PhyloTree tree)
    {
        super();
        children = new ArrayList(0);
        this.tree = tree;
    }

    PhyloNode(PhyloTree tree, int id, String seqName, double branchLength, PhyloNode parent)
    {
        super();
        children = new ArrayList(0);
        this.tree = tree;
        this.id = id;
        this.seqName = seqName;
        this.branchLength = branchLength;
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    /**
     * Converts an old-format node and its subtree. The tree is not set.
     */
    PhyloNode(OldPhyloNode tmpPhyloNode)
    {
        children = new ArrayList(0);
        seqName = tmpPhyloNode.seqName;
        branchLength = tmpPhyloNode.branchLength;
        for (OldPhyloNode oldNode : tmpPhyloNode.children) {
            children.add(new PhyloNode(oldNode));
        }
    }

    // copying constructor for copying entire subtrees must attach the nodes to a different parent than the original too
    PhyloNode(PhyloNode sourceNode, PhyloTree newTree, PhyloNode newParent)
    {
        super();
        children = new ArrayList(0);
        parent = null;
        tree = newTree;
        // copy name (shallow refs to strings OK, they're immutable)
        this.seqName = sourceNode.seqName;
        this.branchLength = sourceNode.branchLength;
        this.id = sourceNode.id;
        this.parent = newParent;
        // copy children
        for (PhyloNode sourceChild : sourceNode.children) {
            children.add(new PhyloNode(sourceChild, newTree, this));
        }
    }

    // Reverses the five-value XOR mask on a stored string
    private static String decode(String masked, int... key)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    // Node properties
    public String getSeqName()
    {
        return seqName;
    }

    public void setSeqName(String seqName)
    {
        tree.postEdit(new SeqNameUndo());
        this.seqName = seqName;
        tree.setDirty(true);
        tree.firePhyloEvent(new PhyloChangedEvent());
    }

    private class SeqNameUndo extends ClcUndoableEdit
    {
        private String name;
        private static final long serialVersionUID = 5479151497526862434L;
        private static final String[] s = {
                        decode("", 111, 88, 1, 83, 92),
                        decode("", 111, 88, 1, 83, 92)
        };

        public SeqNameUndo()
        {
            super(tree);
            name = getSeqName();
        }

        @Override
        public String getUndoPresentationName()
        {
            return s[1];
        }

        @Override
        public String getRedoPresentationName()
        {
            return s[0];
        }

        @Override
        protected void performUndo()
        {
            switchNamesWithNoHistory();
        }

        @Override
        protected void performRedo()
        {
            switchNamesWithNoHistory();
        }

        private void switchNamesWithNoHistory()
        {
            String newName = getSeqName();
            tree.undoDisabledStart();
            setSeqName(name);
            tree.undoDisabledEnd();
            name = newName;
        }
    }

    public double getBranchLength()
    {
        return branchLength;
    }

    public void setBranchLength(double branchLength)
    {
        tree.postEdit(new BranchLengthUndo());
        this.branchLength = branchLength;
        tree.setDirty(true);
        tree.firePhyloEvent(new PhyloChangedEvent());
    }

    public PhyloNode getParent()
    {
        return parent;
    }

    public void setParent(PhyloNode parent)
    {
        tree.postEdit(new SetParentUndo());
        this.parent = parent;
        tree.setDirty(true);
    }

    private class SetParentUndo extends ClcUndoableEdit
    {
        private static final long serialVersionUID = -5501194979713696630L;
        private static final String[] strings = {
                        decode("", 73, 22, 117, 117, 79),
                        decode("", 73, 22, 117, 117, 79)
        };
        private PhyloNode node;

        public SetParentUndo()
        {
            super(tree);
            node = getParent();
        }

        @Override
        public String getUndoPresentationName()
        {
            return strings[1];
        }

        @Override
        public String getRedoPresentationName()
        {
            return strings[0];
        }

        @Override
        protected void performUndo()
        {
            PhyloNode n = getParent();
            tree.undoDisabledStart();
            setParent(node);
            tree.undoDisabledEnd();
            node = n;
        }

        @Override
        protected void performRedo()
        {
            undo();
        }

        @Override
        protected Permissions getPermissionsForRedo()
        {
            return Permissions.TREE_CHANGE_TOPOLOGY;
        }

        @Override
        protected Permissions getPermissionsForUndo()
        {
            return Permissions.TREE_CHANGE_TOPOLOGY;
        }

    }

    public PhyloTree getTree()
    {
        return tree;
    }

    /** Sets the phylotree of this node and of all nodes below it. */
    public void setTree(PhyloTree tree)
    {
        if (this.tree == tree) {
            return;
        }
        this.tree = tree;
        for (java.util.Iterator it = getChildIterator(); it.hasNext();) {
            PhyloNode child = (PhyloNode) it.next();
            child.setTree(tree);
        }
    }

    public int getId()
    {
        tree.validateIds();
        return id;
    }

    void setId(int id)
    {
        this.id = id;
    }

    // Child handling
    public java.util.Iterator<PhyloNode> getChildIterator()
    {
        return children.iterator();
    }

    public PhyloNode getChildAt(int index)
    {
        return children.get(index);
    }

    public int getIndexOfChild(PhyloNode child)
    {
        return children.indexOf(child);
    }

    public int getChildCount()
    {
        return children.size();
    }

    public void addChild(PhyloNode child)
    {
        addChild(-2, child);
    }

    public void addChild(int index, PhyloNode child)
    {
        child.setTree(tree);
        child.setParent(this);
        addChildLocal(index, child);
        tree.invalidateIds();
        tree.setDirty(true);
    }

    private void addChildLocal(int index, PhyloNode child)
    {
        tree.postEdit(new AddChildLocalUndo(index, child));
        if (index == -2) {
            children.add(child);
        } else {
            children.add(index, child);
        }
        tree.invalidateIds();
        tree.setDirty(true);
    }

    private class AddChildLocalUndo extends ClcUndoableEdit
    {
        private static final long serialVersionUID = -2568117145269806313L;

        private int index;
        private PhyloNode node;
        private static final String[] strings = {
                        decode("", 62, 90, 24, 104, 91),
                        decode("", 62, 90, 24, 104, 91)
        };

        public AddChildLocalUndo(int index, PhyloNode child)
        {
            super(tree);
            this.index = index;
            node = child;
        }

        @Override
        public String getUndoPresentationName()
        {
            return strings[0];
        }

        @Override
        public String getRedoPresentationName()
        {
            return strings[1];
        }

        @Override
        protected void performUndo()
        {
            tree.undoDisabledStart();
            removeChild(node);
            tree.undoDisabledEnd();
        }

        @Override
        protected void performRedo()
        {
            tree.undoDisabledStart();
            addChildLocal(index, node);
            tree.undoDisabledEnd();
        }

        @Override
        protected Permissions getPermissionsForRedo()
        {
            return Permissions.TREE_INSERT_PART;
        }

        @Override
        protected Permissions getPermissionsForUndo()
        {
            return Permissions.TREE_DELETE_PART;
        }
    }

    public void removeChild(PhyloNode child)
    {
        int index = children.indexOf(child);
        tree.postEdit(new RemoveChildUndo(index, child));
        children.remove(index);
        tree.invalidateIds();
        tree.setDirty(true);
    }

    private class RemoveChildUndo extends ClcUndoableEdit
    {
        private static final long serialVersionUID = 3109523902692724091L;

        private int index;
        private PhyloNode node;
        private static final String[] strings = {
                        decode("", 47, 111, 118, 102, 125),
                        decode("", 47, 111, 118, 102, 125)
        };

        public RemoveChildUndo(int index, PhyloNode child)
        {
            super(tree);
            this.index = index;
            node = child;
        }

        @Override
        public String getUndoPresentationName()
        {
            return strings[1];
        }

        @Override
        public String getRedoPresentationName()
        {
            return strings[0];
        }

        @Override
        protected void performUndo()
        {
            tree.undoDisabledStart();
            addChildLocal(index, node);
            tree.undoDisabledEnd();
        }

        @Override
        protected void performRedo()
        {
            tree.undoDisabledStart();
            removeChild(node);
            tree.undoDisabledEnd();
        }

        @Override
        protected Permissions getPermissionsForRedo()
        {
            return Permissions.TREE_DELETE_PART;
        }

        @Override
        protected Permissions getPermissionsForUndo()
        {
            return Permissions.TREE_INSERT_PART;
        }
    }

    public void moveChild(PhyloNode node, int index)
    {
        tree.attendEventStart(strings[1]);
        removeChild(node);
        addChild(index, node);
        tree.setDirty(true);
        tree.attendEventEnd();
    }

    // methods checking phylonode properties
    public boolean isOrphan()
    {
        return parent == null;
    }

    public boolean isLeaf()
    {
        return children.size() == 0;
    }

    // difficult batch operations
    /**
     * The underlying topology is unchanged, however the history (i.e. parent-child relationship up to the original root)
     * changes. This way of rooting does not change the unrooted topology.
     */
    public void setRootHere()
    {
        if (isOrphan()) {
            return;
        }
        tree.attendEventStart(strings[4]);
        // reverse the parents all the way up to the old root first
        if (parent.getParent() != null) {
            parent.setRootHere();
        }
        double l = parent.getBranchLength();
        parent.setBranchLength(getBranchLength());
        setBranchLength(l);
        ArrayAnnotationData nodes =
                        (ArrayAnnotationData) tree.getAnnotation(strings[3]);
        // swap the node annotation of this node and its parent
        if (nodes != null) {
            for (Iterator it = nodes.getKeyIterator(); it.hasNext();) {
                Object field = it.next();
                Object parentKey = nodes.getAnnotation(field, parent.id);
                Object tmpKey = nodes.getAnnotation(field, id);
                nodes.setAnnotationNoFire(field, parent.id, tmpKey);
                nodes.setAnnotationNoFire(field, id, parentKey);
            }
        }
        PhyloNode firstChild = parent.getChildAt(0);
        parent.removeChild(this);
        if (firstChild == this) {
            this.addChild(parent);
        } else {
            this.addChild(0, parent);
        }
        // addChild also sets the parent
        tree.setRoot(this);
        tree.attendEventEnd();
    }

    /**
     * node is inserted above this node. Implies pointing out the no longer topmost node as the new root, if necessary.
     * The branch length of the inserted node is subtracted from the branch length of this node.
     */
    public void insertNodeAbove(PhyloNode node)
    {
        tree.attendEventStart(strings[0]);
        node.setTree(tree);
        int index;
        if (isOrphan()) {
            // The old root is now its own child
            node.addChild(this);
            tree.setRoot(node);
            setBranchLength(getBranchLength() - node.getBranchLength());
            tree.attendEventEnd();
            return;
        } else {
            index = getParent().getIndexOfChild(this);
        }
        parent.removeChild(this);
        parent.addChild(index, node);
        node.addChild(this);
        setBranchLength(getBranchLength() - node.getBranchLength());
        tree.attendEventEnd();
    }

    /**
     * Disconnects (isolates) non-informative inner nodes, ie. degree-1 nodes or inner nodes with 0 length branches.
     * Implies changing root if changing the orphan. The isolated nodes still exist in the tree, but do not connect to
     * the tree. Returns true if the node was disconnected.
     */
    public boolean streamline()
    {
        // two major cases:
        // 0) already isolated
        //  a) orphan
        //  b) leaf
        // 1) uninformative inner node
        //  a) degree 1 (links 1-to-1)
        //  b) length 0 (collapsable 1-to-many)
        if (getChildCount() == 1) {
            // Remove this and have child get grandparent
            tree.attendEventStart(strings[2]);
            PhyloNode child = getChildAt(0);
            if (isOrphan()) {
                // the only child becomes the new root
                child.setParent(null);
                tree.setRoot(child);
            } else {
                int index = getParent().getIndexOfChild(this);
                parent.removeChild(this);
                parent.addChild(index, child);
            }
            child.setBranchLength(child.getBranchLength() + getBranchLength());
            tree.attendEventEnd();
            return true;
        } else if ((getBranchLength() == 0) && !isOrphan() && !isLeaf()) {
            // zero length branch, bring subnodes up to the parent
            tree.attendEventStart(strings[2]);
            int index = getParent().getIndexOfChild(this);
            parent.removeChild(this);
            java.util.Iterator children = getChildIterator();
            while (children.hasNext()) {
                PhyloNode child = (PhyloNode) children.next();
                parent.addChild(index, child);
                ++index;
            }
            tree.attendEventEnd();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return the amount of leaf nodes originating from the current node along in all directions away from
     *         the root.
     */
    public int getLeafCountBelow()
    {
        int count = isLeaf()?1:0;
        for (java.util.Iterator it = getChildIterator(); it.hasNext();) {
            PhyloNode child = (PhyloNode) it.next();
            count += child.getLeafCountBelow();
        }
        return count;
    }

    /**
     * @return the amount of nodes, including the current one, originating from the current node along all directions
     *         away from the root.
     */
    public int getNodeCountBelow()
    {
        int count = 1;
        for (java.util.Iterator it = getChildIterator(); it.hasNext();) {
            PhyloNode child = (PhyloNode) it.next();
            count += child.getNodeCountBelow();
        }
        return count;
    }

    /**
     * Makes a new tree connecting to the current node and the amount of node below the current, initially connected,
     * node.
     */
    public PhyloTree getTreeBelow()
    {
        PhyloTree tree = new PhyloTree();
        tree.setRoot(copyDown(null, tree));
        tree.setName(getTree().getName());
        return tree;
    }

    void setParents(PhyloNode parent)
    {
        this.parent = parent;
        tree.undoDisabledStart();
        for (PhyloNode node : children) {
            node.setParents(this);
        }
        tree.undoDisabledEnd();
    }

    /** Copies this node and all nodes below it into the given tree. */
    PhyloNode copyDown(PhyloNode parent, PhyloTree tree)
    {
        PhyloNode twin = new PhyloNode(tree);
        twin.seqName = seqName;
        twin.branchLength = branchLength;
        twin.tree = tree;
        for (Iterator it = children.iterator(); it.hasNext();) {
            PhyloNode child = (PhyloNode) it.next();
            twin.children.add(child.copyDown(twin, tree));
        }
        twin.parent = parent;
        return twin;
    }

    private class BranchLengthUndo extends ClcUndoableEdit
    {
        private static final long serialVersionUID = 6037628125300058964L;

        private double length;
        private static final String[] strings = {
                        decode("", 47, 103, 53, 12, 13),
                        decode("", 47, 103, 53, 12, 13)
        };

        public BranchLengthUndo()
        {
            super(tree);
            length = getBranchLength();
        }

        @Override
        public String getUndoPresentationName()
        {
            return strings[0];
        }

        @Override
        public String getRedoPresentationName()
        {
            return strings[1];
        }

        @Override
        public boolean addEdit(UndoableEdit undoableEdit)
        {
            if ((undoableEdit instanceof PhyloNode.BranchLengthUndo) &&
                            (parentNode() == ((PhyloNode.BranchLengthUndo) undoableEdit).parentNode()))
            {
                // a further change of the same node is absorbed by this edit
                return true;
            }
            return super.addEdit(undoableEdit);
        }

        private PhyloNode parentNode()
        {
            return PhyloNode.this;
        }

        @Override
        protected void performUndo()
        {
            switchBranchLengthsNoHistory();
        }

        @Override
        protected void performRedo()
        {
            switchBranchLengthsNoHistory();
        }

        private void switchBranchLengthsNoHistory()
        {
            double tmp = getBranchLength(); // temporary copy to do switch
            tree.undoDisabledStart();
            setBranchLength(length);
            tree.undoDisabledEnd();
            length = tmp;
        }

        @Override
        protected Permissions getPermissionsForRedo()
        {
            return Permissions.TREE_CHANGE_BRANCH_LENGTH;
        }

        @Override
        protected Permissions getPermissionsForUndo()
        {
            return Permissions.TREE_CHANGE_BRANCH_LENGTH;
        }
    }

}
