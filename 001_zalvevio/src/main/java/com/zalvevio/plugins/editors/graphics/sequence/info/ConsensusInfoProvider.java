/*
 * Plots, for each alignment column, the share of entries taken by the most common residue, as a
 * value from 0 to 1. getValue walks the column's entries from the MultiIndexer and tallies residue
 * indices per alphabet slot. It then divides the largest tally by the count of all entries, gaps
 * included. The constructor and setToFactoryInternal apply the same reversed colour model and mode
 * selection, so a factory reset matches a freshly built provider.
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

public class ConsensusInfoProvider extends AbstractAlignmentPlotInfoProvider {

    private static final NumberFormat numberFormat;

    private final static String[] labels;

    static {
        labels = new String[] {"", "", ""};
        
       // Built from a pattern in labels, so labels must be assigned earlier in this same static
       // block; one instance is shared by every provider through getUserFormat.
       numberFormat = new DecimalFormat(labels[1]);
    }


    /**
     * The provider id.
     */
    public final static String providerId;

    static
    {
        providerId = "";
    }

    
    public ConsensusInfoProvider(WorkbenchManager wm, ColorGradient[] gradients) {
        super(wm, gradients, labels[1], labels[0]);
        // Start 1.0 and end 0.0 are set after super so they replace what the base constructor
        // configured; setToFactoryInternal repeats these steps.
        fgColorModel.setEnd(0.0f);
        fgColorModel.setStart(1.0f);
        modeBox.setSelectedIndex(1);
    }

    @Override
    public InfoProvider createClone(final SequenceTypeEditor ed) {
        // The clone is built fresh from this provider's manager and gradients, so it starts with
        // constructor defaults rather than this provider's current settings.
        return new ConsensusInfoProvider(getManager(), getGradients());
    }
    
    @Override
    public float getValue(MultiIndexer indexer, int pos, int mode) {
        int num = 0;
        
        // With no sequences counted, return 0 before touching the alphabet or the column.
        if (indexer.getSequenceCount(false, true) == 0)
        {
            return 0.0f;
        }
        
        
        int len = indexer.getAlphabet().size();
        int[] cnt = new int[len];
        int total = 0;
        for (Iterator it = indexer.getAlignmentColumn(pos); it.hasNext();) {
            AlignmentColumnEntry ace = (AlignmentColumnEntry) it.next();
            int[] positions = ace.getSequencePositions();
            int ln = positions.length;
            
            for (int i = 0; i < ln; i++)
            {
                int p = positions[i];
                // total counts every entry, gaps included, so gaps lower the score: entries A, A,
                // C and a gap give 2/4 = 0.5.
                total++;
                if (p < 0)
                {
                    continue;   // do not count in gaps
                }
                
                byte bt = indexer.getSequence(ace.getSequenceLocator()).getResidueIndexAt(p);
                
                // Residue indices outside the alphabet are skipped but have already been counted
                // in total.
                if (0 <= bt && bt < cnt.length)
                {
                    cnt[bt]++;
                }
            }
        }
        // A column with no entries would divide 0 by 0 and give NaN.
        if (total == 0)
        {
            return 0.0f;
        }
        
        num = 0;
        // num ends as the largest tally; which residue wins a tie does not matter because only the
        // count is used.
        for (int i = 0; i < cnt.length; i++) {
            if (cnt[i] > num) {
                num = cnt[i];
            }
        }

        
        float val = (float)num/(float)total;
        
        return val;
    }

    @Override
    public float getMinimumLimit(MultiIndexer indexer) {
        return 0.0f;
    }

    @Override
    public float getMaximumLimit(MultiIndexer indexer) {
        return 1.0f;
    }

    @Override
    public String getName() {
        return labels[2];
    }

    @Override
    public String getId() {
        return providerId;
    }

    @Override
    public NumberFormat getUserFormat() {
        return numberFormat;
    }

    @Override
    protected void setToFactoryInternal() {
        // The base reset runs first, then the colour model and mode are forced back to the
        // constructor's values.
        super.setToFactoryInternal();
        fgColorModel.setEnd(0.0f);
        fgColorModel.setStart(1.0f);
        modeBox.setSelectedIndex(1);
    }
}
