/*
 * Searches the rows of an Alignment by indexing them with AlignmentIndexer. The first search
 * starts in the lowest-numbered selected row, at the selection's first column converted to that
 * row's own sequence position. setAlignment must run first, because the hooks read the stored
 * alignment.
 */
package com.zalvevio.algorithms.search;

import com.zalvevio.api.clc.algorithms.search.AlignmentSearcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

public class AlignmentSearcherImpl extends AbstractSearcher implements AlignmentSearcher
{

    // Variables
    private Alignment alignment;

    // Constructors
    public AlignmentSearcherImpl()
    {
        super();
    }

    // Methods

    @Override
    public void setAlignment(Alignment alignment)
    {
        // Stored for locateFirst and getStartPosition, which read the alignment's selection.
        this.alignment = alignment;
        super.setIndexer(new AlignmentIndexer(alignment));
    }

    @Override
    public int getSequenceNumber()
    {
        SequenceLocator sequenceLocator = getSequenceLocator();
        if ((!AbstractSearcher.guard)) {
            if (sequenceLocator == null) {
                return -1;
            }
        }
        // Returns the row index of the current locator, or -1 before a search has chosen one. The
        // cast relies on AlignmentIndexer producing IndexSequenceLocator values.
        return ((IndexSequenceLocator)sequenceLocator).index;
    }

    @Override
    protected SequenceLocator locateFirst(MultiIndexer indexer)
    {
        // With no selected region, null makes the search begin at row 0.
        if (alignment.getSelection().getRegion() == null)
            return null;
        // Returns the lowest selected row; for example, with rows 1 and 3 selected it returns row
        // 1.
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
            boolean tempBoolean = alignment.getSelection().isSequenceSelected(i);
            if (tempBoolean) {
                return IndexSequenceLocator.valueOf(i);
            }
        }
        return null; // alignment has no selected sequences
    }

    @Override
    protected int getStartPosition(MultiIndexer indexer, SequenceLocator locator)
    {
        int i = ((IndexSequenceLocator)locator).index;
        AlignmentSelection alignmentSelection = alignment.getSelection();
        if ((!AbstractSearcher.guard)) {
            // Returns -1 for an unselected row or an empty selection.
            if (!alignmentSelection.isSequenceSelected(i))
                return -1; // this sequence is not selected
        }
        Region r1 = alignmentSelection.getRegion();
        if ((!AbstractSearcher.guard)) {
            if (r1 == null)
                return -1; // no selection
        }
        // This is an alignment column. It is mapped to a position within row i using an indexer
        // built for that row alone.
        int pos = r1.getIntervalAt(0).getFirstPos().getMin();
        AlignmentSequenceIndexer alignmentSequenceIndexer = new AlignmentSequenceIndexer(alignment, i);
        int sequencePosition = RegionTools.convertFromAlignmentCoordinates(pos, alignmentSequenceIndexer);
        return sequencePosition;
    }
}
