/*
 * Supplies the sequence and selection for a row showing one plain Sequence, which is indexed
 * through a SequenceIndexer handed to BaseSequencePanel. The selection is read straight from the
 * sequence and the last non-null one is cached. A mouse listener checks both press and release for
 * the popup trigger.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 The current sequence row 
 */
public class SequenceRowPanel extends BaseSequencePanel {
  
    /**
     * Holds the last non-null selection and starts as the whole sequence, so getSelectionRegion
     * never returns null on its own.
     */
    private Region region;
  
    /**
     * This is the same container object that is passed to the superclass.
     */
    protected SequenceTypeEditor editor;

    private Sequence sequence;
  
    public SequenceRowPanel(PositionProvider posLeft, PositionProvider posRight,
                            SequenceTypeEditor container, Sequence seq,
                            AbstractTranslateInfoProvider translateInfoProvider, int charWidth, boolean bottomUpwards) {
        super(posLeft, posRight, container, 
              translateInfoProvider, new SequenceIndexer(seq), charWidth, bottomUpwards);
        editor = container;
        sequence = seq;
        // Until a selection appears, the region spans positions 0 to the sequence length.
        region = new Region(0, sequence.getLength());
        this.addMouseInputListener(new MouseInputAdapter() {

            @Override
            public void mousePressed(MouseEvent me) {
                // The popup trigger is tested on both press and release, because AWT platforms
                // report it on different events.
                if(me.isPopupTrigger())
                    displayPopup(me);
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if(me.isPopupTrigger())
                   displayPopup(me);
            }

            private void displayPopup(MouseEvent me) {
            }

         });
    }

    @Override
    protected Sequence getSequence() {
        return sequence;
    }
    
    @Override
    protected Region getSelectionRegion() {
        // The selection is taken from the sequence itself rather than through an indexer.
        final Region reg = sequence.getSelection().getRegion();
        if (reg != null) {
            // Storing it means a later call with no selection returns this region.
            return region = reg;
        } else {
            return region;
        }            
    }
        
}
