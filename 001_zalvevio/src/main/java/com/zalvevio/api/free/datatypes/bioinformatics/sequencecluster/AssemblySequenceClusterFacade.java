/*
 * Declares editing and query operations on an assembly sequence cluster, most of them working on a
 * sequence located by a SequenceLocator or a SequencePart with an index. Edits mostly come as a
 * boolean check paired with a method named Undoable. The checks for symbol replacement, selection
 * deletion and transfer from a read take a StringBuilder next to their boolean result.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;

import java.util.List;

public interface AssemblySequenceClusterFacade {
   /**
    * Takes the cluster, a locator, a start and end range, the replacement symbols and a
    * MultiIndexer, plus the StringBuilder that the other checks also take.
    */
   boolean canReplaceSymbols(AssemblySequenceCluster cluster, SequenceLocator locator, int start, int end, byte[] symbols, MultiIndexer indexer, StringBuilder reason);

   /**
    * Takes the same arguments as canReplaceSymbols, with a ModificationCallback in place of the
    * StringBuilder, so a caller can run the check first with matching values.
    */
   void replaceSymbolsUndoable(AssemblySequenceCluster cluster, SequenceLocator locator, int start, int end, byte[] symbols, MultiIndexer indexer, ModificationCallback callback);

   boolean canDeleteSelection(AssemblySequenceCluster cluster, StringBuilder reason);

   void deleteSelectionUndoable(AssemblySequenceCluster cluster, ModificationCallback callback);

   /**
    * Returns a DoubleInt, a pair of ints with fields n1 and n2, for a start and end range on a
    * sequence part resolved through a ConsensusIndexer.
    */
   DoubleInt unwrapAlignmentEndPointRange(AssemblySequenceCluster cluster, ConsensusIndexer indexer, SequencePart part, int start, int end);

   boolean canMoveLocalAlignmentEnds(AssemblySequenceCluster cluster, MultiIndexer indexer, SequenceLocator locator, int start, int end, int shift);

   /**
    * Shares its parameter list with canMoveLocalAlignmentEnds, which unlike the other checks takes
    * no StringBuilder.
    */
   void moveLocalAlignmentEndsUndoable(AssemblySequenceCluster cluster, MultiIndexer indexer, SequenceLocator locator, int start, int end, int shift);

   boolean isAlignmentStartPoint(AssemblySequenceCluster cluster, ConsensusIndexer indexer, SequencePart part, int position);

   boolean isAlignmentEndPoint(AssemblySequenceCluster cluster, ConsensusIndexer indexer, SequencePart part, int position);

   void addMatchesUndoable(AssemblySequenceCluster cluster, List<ScatteredLocalAlignment> matches, boolean flag);

   void removeMatchUndoable(AssemblySequenceCluster cluster, SequenceLocator locator);

   /**
    * The two transfer methods carry no Undoable suffix, and only transferSelectionFromRead has a
    * matching check method.
    */
   void transferSelectionToAllReads(AssemblySequenceCluster cluster, ModificationCallback callback);

   boolean canTransferSelectionFromRead(AssemblySequenceCluster cluster, StringBuilder reason);

   void transferSelectionFromRead(AssemblySequenceCluster cluster, ModificationCallback callback);
}
