package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractAlignmentPlotInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceLogoDrawer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * Provider for entropy
 */
 


public class EntropyInfoProvider extends AbstractAlignmentPlotInfoProvider implements SequenceNodeBuilder
{

    /**
     * The number format for the entropy
     */
    private static final NumberFormat numberFormat;
    /**
     * The labels used for the entropy
     */
    
    private static final String[] labels;

    static {
        labels = new String[] {"", "", "", "", "", "", "", "", "", "", "", ""};
        
       numberFormat = new DecimalFormat(labels[11]);
    }

    
    /**
     * Labels for the different modes for a non-protein alignment
     */
   
    private String[] altModeLabels = {labels[5], labels[4]};
    
    /**
     * Keys for the different modes for a non-protein alignment
     */
    private String[] altModeKeys = {null, labels[8]};

    /**
     * Labels for the different modes
     */
    private String[] modeLabels = {labels[5], labels[4], labels[3]};

    /**
     * Keys for the different modes
     */
    private String[] modeKeys = {null, labels[8], labels[2]};

    /**
     * Gui component for selecting the mode
     */
    private JComboBox modeCombo;

    /**
     * True if nucleotide sequence
     */
    private boolean nucleotide;

    /**
     * The info id
     */
    public static final String infoId;

    static
    {
        infoId = "";
    }


    /**
     * Constructor
     * @param wm The workbench manager
     * @param color The color gradients
     * @param nucleotide The nucleotide flag
     */
    public EntropyInfoProvider(WorkbenchManager wm, ColorGradient[] color, boolean nucleotide)
    {
        super(wm, color, labels[7], labels[6]);
        this.nucleotide = nucleotide;
        if (nucleotide)
        {
            modeCombo = new JComboBox(altModeLabels);
            modeCombo.setSelectedIndex(1);
        }
        else
        {
            modeCombo = new JComboBox(modeLabels);
            modeCombo.setSelectedIndex(2);
        }
        modeCombo.addActionListener(new ActionListener()
        {
            /**
             * {@inheritDoc}
             * @param e The event
             */
            @Override
            public void actionPerformed(ActionEvent e)
            {
                fireGraphChange();
            }
        });
        graphPanel.addPair(new ParameterPair(labels[1], modeCombo));
    }


    /**
     * {@inheritDoc}
     * @param ed The editor
     * @return The new info provider
     */
    @Override
    public InfoProvider createClone(SequenceTypeEditor ed)
    {
        return new EntropyInfoProvider(getManager(), getGradients(), !ed.getAlphabet().getType().equals(AlphabetTools.PROTEINTYPE));
    }

    /**
     * The name of the info
     * @return The name
     */
    @Override
    public String getName()
    {
        return labels[9];
    }

    /**
     * {@inheritDoc}
     * @param outer The outer position provider
     * @param inner The inner position provider
     * @param ed The editor showing the node
     * @param indexer The indexer that provides the context
     * @return The new node
     */
	@Override
	public SequentialChildNode createNode(PositionProvider outer, PositionProvider inner, AbstractLinearSequenceTypeEditor ed, MultiIndexer indexer)
    {
        SequentialChildNode ret;
        ret = new SequenceLogoDrawer(outer, inner, ed, indexer, this);
        return ret;
    }

    /**
     * Build the label to use for this node
     * @param outer The outer position provider
     * @param inner The inner position provider
     * @param ed The editor showing the node
     * @param indexer The indexer that provides the context
     * @return The label
     */
	@Override
	public String buildLabel(PositionProvider outer, PositionProvider inner, AbstractLinearSequenceTypeEditor ed, MultiIndexer indexer)
    {
        return getName();
    }

    /**
     * {@inheritDoc}
     * @param indexer The indexer to query
     */
    @Override
    public float getValue(MultiIndexer indexer, int pos, int len)
    {
        int cols = 0;

        if (indexer.getSequenceCount(false, true) == 0)
        {
            return 0.0f;
        }
        
        byte sz = (byte) indexer.getAlphabet().size();
        int[] counts = new int[sz];
        
        for (Iterator it = indexer.getAlignmentColumn(pos); it.hasNext();)
        {
            AlignmentColumnEntry ace = (AlignmentColumnEntry) it.next();
            int[] positions = ace.getSequencePositions();
            int ln = positions.length;
            
            for (int i = 0; i < ln; i++)
            {
                int p = positions[i];
                cols++;
                if (p < 0)
                {
                    continue;
                }

                byte bt = indexer.getBasicSequence(ace.getSequenceLocator()).getResidueIndexAt(p);
                
                if (0 <= bt && bt < counts.length)
                {
                    counts[bt]++;
                }
            }
        }
        
        int sum = 0;
        for (int i = 0; i < counts.length; i++)
        {
            if (counts[i] > 0)
            {
                sum += counts[i];
            }
        }
       
        double e = 0.0;

        for (int i = 0; i < counts.length; i++)
        {
            if (counts[i] > 0)
            {
                double p = counts[i] / (double) sum;
                e += (p * NumericTools.log2(p));
            }
        }
        e += NumericTools.log2(sz);
        if (cols != 0)
        {
            e = e * (sum / (double) cols);
        }
        return (float) e;
    }

    /**
     * {@inheritDoc}
     * @param indexer The indexer to query
     */
    @Override
    public float getMinimumLimit(MultiIndexer indexer)
    {
        return 0.0f;
    }

    /**
     * {@inheritDoc}
     * @param indexer The indexer to query
     */
    @Override
    public float getMaximumLimit(MultiIndexer indexer)
    {
        if (indexer.getSequenceCount(false, true) == 0)
        {
            return 1.0f;
        }
        return (float) NumericTools.log2(indexer.getAlphabet().size());
    }

    /**
     * Gets the key for the current mode
     * @return The key of the current mode, may be null
     */
    public String getModeKey()
    {
        if (nucleotide)
        {
            return altModeKeys[modeCombo.getSelectedIndex()];
        }
        else
        {
            return modeKeys[modeCombo.getSelectedIndex()];
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setModes()
    {
        // This provider has no modes
        showModes = null;
    }


    /**
     * {@inheritDoc}
     * @param m The state to load from
     */
    @Override
    public void loadModel(State m)
    {
        super.loadModel(m);
        Integer i = (Integer) m.get(labels[10], Integer.class);
        if (i == null)
        {
            return;
        }
        int x = i.intValue();

        if (0 > x || x >= modeCombo.getItemCount())
        {
            return;
        }
        modeCombo.setSelectedIndex(x);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public State saveModel()
    {
        State m = super.saveModel();
        m.put(labels[10], modeCombo.getSelectedIndex());
        return m;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setToFactoryInternal()
    {
        super.setToFactoryInternal();
        if (nucleotide)
        {
            modeCombo.setSelectedIndex(1);
        }
        else
        {
            modeCombo.setSelectedIndex(2);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId()
    {
        return infoId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getGraphLabel()
    {
        return labels[0];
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
