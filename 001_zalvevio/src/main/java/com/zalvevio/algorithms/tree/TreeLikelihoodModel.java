/*
 * Declares a model that receives a tree and an alignment through setters and yields a score
 * through computeScore or getScore, either of which may throw PersistenceException.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

public interface TreeLikelihoodModel {

	public double computeScore(int idencev, double ssize) throws PersistenceException;

	public double getScore() throws PersistenceException;

	public void setTree(PhyloTree tree);
	
	public void setAlignment(Alignment alignment);


}
