package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Model of the tree label side panel: which text labels the nodes (the node name or a node
 * annotation) and which labels the branches (the branch length or a branch annotation).
 */
public class LabelPanelModel extends SidePanelModel {

    /** Node label type that shows the node name (blank, as the tree editor's own key for it). */
    public static final String NAME = "";

    /** Branch label type that shows the branch length (blank, as the tree editor's own key for it). */
    public static final String BRANCH_LENGTH = "";

    private final PhyloTree tree;
    private String nodeLabelType = NAME;
    private String branchLabelType = BRANCH_LENGTH;

    public LabelPanelModel(PhyloTree tree) {
        super("");
        this.tree = tree;
    }

    public String getId() {
        return "tree_labels";
    }

    public String getNodeLabelType() {
        return nodeLabelType;
    }

    public void setNodeLabelType(String type) {
        // Null and the current type are ignored, so listeners hear only of a real change.
        if (type == null || type.equals(nodeLabelType)) {
            return;
        }
        nodeLabelType = type;
        fireModelChanged();
    }

    public String getBranchLabelType() {
        return branchLabelType;
    }

    public void setBranchLabelType(String type) {
        // Same rule as for the node label: null and the current type fire nothing.
        if (type == null || type.equals(branchLabelType)) {
            return;
        }
        branchLabelType = type;
        fireModelChanged();
    }

    /**
     * The node label types to choose from: the name, then the annotation fields of the tree.
     */
    public String[] getNodeLabelTypes() {
        return labelTypes(NAME);
    }

    /**
     * The branch label types to choose from: the branch length, then the annotation fields of the tree.
     */
    public String[] getBranchLabelTypes() {
        return labelTypes(BRANCH_LENGTH);
    }

    /**
     * The fixed entry comes first, then each key of every ArrayAnnotationData value, once each in
     * first-seen order; other values are skipped. E.g. keys [a, b] and [b, c] give first, a, b, c.
     */
    private String[] labelTypes(String first) {
        List<String> types = new ArrayList<String>();
        types.add(first);
        for (Iterator<Object> values = tree.getAnnotationValueIterator(); values.hasNext();) {
            Object value = values.next();
            if (!(value instanceof ArrayAnnotationData)) {
                continue;
            }
            for (Iterator<Object> keys = ((ArrayAnnotationData) value).getKeyIterator(); keys.hasNext();) {
                // String.valueOf gives the text of a non-string key, and "null" for a null key.
                String key = String.valueOf(keys.next());
                if (!types.contains(key)) {
                    types.add(key);
                }
            }
        }
        return types.toArray(new String[types.size()]);
    }

    public void resetToDefault() {
        nodeLabelType = NAME;
        branchLabelType = BRANCH_LENGTH;
        fireModelChanged();
    }

    /**
     * The current values are the fallbacks for missing keys; a loaded type is not checked against
     * the choices.
     */
    protected void loadModel(State state) {
        nodeLabelType = state.get("nodeLabel", String.class, nodeLabelType);
        branchLabelType = state.get("branchLabel", String.class, branchLabelType);
        fireModelChanged();
    }

    /**
     * These keys must match the ones loadModel reads.
     */
    protected State saveModel() {
        State state = new State();
        state.put("nodeLabel", nodeLabelType);
        state.put("branchLabel", branchLabelType);
        return state;
    }
}
