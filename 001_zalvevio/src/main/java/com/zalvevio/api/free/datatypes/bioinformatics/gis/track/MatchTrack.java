/*
 * Track of ScatteredLocalAlignment items that also serves as a read mapping and a consensus
 * source, with per-chromosome MatchTracklet lookup and access to each chromosome's reference
 * symbols.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusSequenceExtractable;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMappingObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

public interface MatchTrack extends Track<ScatteredLocalAlignment>, ReadMappingObject, ConsensusSequenceExtractable
{

	/**
	 * Returns the alignments for one chromosome as a MatchTracklet.
	 */
	public abstract MatchTracklet getTracklet(Chromosome chromosome);


	/**
	 * The symbol sequence representing a chromosome.
	 *
	 * @param referenceLabel The chromosome to look up.
	 */
	public SymbolSource getReferenceSequence(Chromosome referenceLabel);




}
