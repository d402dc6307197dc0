/*
 * Plots the fraction of entries in an alignment column that are gaps, as a value from 0 to 1.
 * getValue walks the MultiIndexer's column entries, counting every sequence position and,
 * separately, those that are negative and so mark gaps, then divides the two counts. The limits
 * fix the plot range at 0 and 1. Name, id and the shared number format all come from the static
 * labels array.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractAlignmentPlotInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;

public class GapInfoProvider extends AbstractAlignmentPlotInfoProvider
{
    /**
     * The number format for the provider
     */
    private static final NumberFormat numberFormat;
    private final static String[] labels;

    static {
        labels = new String[] {"", "", "", ""};
        
       // Depends on labels being assigned just above in the same static block; the format is
       // shared by all instances through getUserFormat.
       numberFormat = new DecimalFormat(labels[1]);
    }

    
    
    /**
     * Constructor
     * @param wm The workbench manager
     * @param color The color gradients
     */
    public GapInfoProvider(WorkbenchManager wm, ColorGradient[] color)
    {
        // Unlike the consensus provider, no colour model or mode default is changed after the base
        // constructor.
        super(wm, color, labels[1], labels[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public InfoProvider createClone(final SequenceTypeEditor ed)
    {
        // The clone starts from constructor defaults with the same manager and gradients, not from
        // this provider's current settings.
        return new GapInfoProvider(getManager(), getGradients());
    }

    /**
     * {@inheritDoc}
     * @param indexer The indexer to query
     */
    @Override
    public float getValue(MultiIndexer indexer, int pos, int len)
    {
        int num = 0;
        int total = 0;

        for (Iterator it = indexer.getAlignmentColumn(pos); it.hasNext();)
        {
            AlignmentColumnEntry ace = (AlignmentColumnEntry) it.next();
            int[] positions = ace.getSequencePositions();
            for (int i = 0, ln = positions.length; i < ln; i++)
            {
                int p = positions[i];
                // Every position counts toward total whether or not it is a gap. Five entries with
                // three negative positions give 3/5 = 0.6.
                total++;
                if (p < 0)
                {
                    num++;
                }
            }
        }
        // Guards against 0/0, which would give NaN, when the column has no entries.
        if (total == 0)
        {
            return 0.0f;
        }
        float val = (float)num/(float)total;
        return val;
    }

    /**
     * {@inheritDoc}
     * @param indexer The indexer to query
     */
    @Override
    public float getMinimumLimit(MultiIndexer indexer)
    {
        // The fixed bounds match the range of a fraction, whatever the indexer holds.
        return 0.0f;
    }

    /**
     * {@inheritDoc}
     * @param indexer The indexer to query
     */
    @Override
    public float getMaximumLimit(MultiIndexer indexer)
    {
        return 1.0f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName()
    {
        return labels[2];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId()
    {
        // The id and the name come from different label slots.
        return labels[3];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NumberFormat getUserFormat()
    {
        return numberFormat;
    }

}
