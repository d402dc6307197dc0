package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A residue unit (a residue or a heterogen) whose children, its atoms and bonds, are kept per model:
 * an NMR structure gives each model its own coordinates. {@link #children} holds those of the current model.
 */
public abstract class NodeCollection extends StructureNode {

	private static final long serialVersionUID = 1L;

	/** The children of each model: model number (an Integer) to a map of the children by id. */
	protected HashMap models_children;

	protected int model;

	protected ArrayList altLocations;

	protected char insertioncode;

	protected int seqNum;

	protected Modification modification;

	protected ArrayList linkages;

	protected ArrayList activeSites;

	protected char c;

	protected Symbol s;

	public NodeCollection() {
	}

	/**
	 * setModel runs last, so model 1 is current and children is its map from the start.
	 */
	public NodeCollection(StructureNode parent, String id, String description, int type) {
		super(parent, id, type);
		this.description = description;
		models_children = new HashMap();
		altLocations = new ArrayList();
		linkages = new ArrayList();
		activeSites = new ArrayList();
		childrenByType = initializeChildrenByType();
		setModel(1);
	}

	/**
	 * Makes the given model the current one; its children become {@link #children}.
	 */
	public void setModel(int model) {
		this.model = model;
		// Null after the no-arg constructor.
		if (models_children == null) {
			models_children = new HashMap();
		}
		HashMap modelChildren = (HashMap) models_children.get(Integer.valueOf(model));
		if (modelChildren == null) {
			modelChildren = new HashMap();
			// Asking for a model not seen yet creates it empty, so children is never null
			// afterwards.
			models_children.put(Integer.valueOf(model), modelChildren);
		}
		// children is the model's own map, so addChild on this node fills the current model.
		children = modelChildren;
		// Without this the by-type lookups would still answer for the previous model.
		restoreState_splitChildren();
	}

	public int getModel() {
		return model;
	}

	@Override
	public int getSeqNum() {
		return seqNum;
	}

	public void addActiveSite(ActiveSite site) {
		if (activeSites == null) {
			activeSites = new ArrayList();
		}
		// Adding the same site twice keeps one entry.
		if (!activeSites.contains(site)) {
			activeSites.add(site);
		}
	}

	/**
	 * @param allModels give the children of every model, not only of the current one
	 * @return the children, sorted
	 */
	public ArrayList getChildren(boolean allModels) {
		ArrayList list = new ArrayList(childNodes(allModels));
		Collections.sort(list, new StructureNodeComparator());
		return list;
	}

	@Override
	protected Collection childNodes(boolean allModels) {
		// Without per-model maps, only the current children are given.
		if (!allModels || models_children == null) {
			return super.childNodes(false);
		}
		ArrayList all = new ArrayList();
		for (Iterator i = models_children.values().iterator(); i.hasNext();) {
			all.addAll(((HashMap) i.next()).values());
		}
		return all;
	}

	public abstract char getChar();

	public abstract String getShortName();

	public abstract String getLongName();

	public abstract String getModificationInfo();

	public abstract boolean isModified();

	/**
	 * Checks that the children are atoms and bonds, each correct itself.
	 */
	@Override
	public void verify() throws StructureException {
		// Null when setModel never ran, as after the no-arg constructor.
		if (children == null) {
			throw new StructureException("" + id);
		}
		for (Iterator i = children.values().iterator(); i.hasNext();) {
			StructureNode node = (StructureNode) i.next();
			// Only bonds (1) and atoms (2) may sit under a residue unit.
			if (node.getType() != 2 && node.getType() != 1) {
				throw new StructureException("" + node.getId() + "" + id + "");
			}
			node.verify();
		}
	}
}
