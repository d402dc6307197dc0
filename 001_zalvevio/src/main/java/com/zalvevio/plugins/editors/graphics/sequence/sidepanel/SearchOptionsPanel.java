/*
 * Builds a collapsible "search options" group of checkboxes for a sequence search. The boxes cover
 * including less ambiguous symbols, including more ambiguous symbols and, for complementable
 * alphabets, the negative strand. They sit under a label inside a FlippingTitleComponent.
 * loadFromModel copies the model's state into the boxes and the open state. saveToModel writes all
 * box states back in one model.set call. Opening or closing the title component reaches the model
 * at once through a property listener.
 */
package com.zalvevio.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.AdvancedSequenceSearchModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class SearchOptionsPanel 
{
        private static final long serialVersionUID = -8659512571323840036L;
        private final AdvancedSequenceSearchModel model;
	private final JLabel label;
    private final JCheckBox negativeStrandBox, lessAmbiguousBox, moreAmbiguousBox;
        private final FlippingTitleComponent titlePanel;
        
	public SearchOptionsPanel(final AdvancedSequenceSearchModel model, final Alphabet alphabet )
	{	
                this.model = model;
		final boolean complementable = alphabet.isComplementable();
		// The strand box exists only when bypass is off and the alphabet can be complemented.
		// Otherwise the field stays null and no strand option is added to the layout.
		negativeStrandBox = (!FeatureShowSidePanel.bypass && complementable) ? new JCheckBox( strings[1] ) : null;
		if(negativeStrandBox != null)
			negativeStrandBox.setFocusable( false );
		label = new JLabel( strings[5] );
		lessAmbiguousBox = new JCheckBox( strings[4] );
		lessAmbiguousBox.setFocusable( false );
		// The tooltip is joined from three table entries. The middle entry depends on whether the
		// alphabet is complementable, and it is left empty under bypass.
		lessAmbiguousBox.setToolTipText( strings[9] + (FeatureShowSidePanel.bypass ? "" : (complementable ? strings[2] : strings[0])) + strings[3] );
		moreAmbiguousBox = new JCheckBox( strings[10] );
		moreAmbiguousBox.setFocusable( false );
		moreAmbiguousBox.setToolTipText( strings[8] + (FeatureShowSidePanel.bypass ? "" : (complementable ? strings[7] : strings[6])) + strings[3] );
                final StandardLayout layout = new StandardLayout();
        	if(!FeatureShowSidePanel.bypass)
		{
			if(negativeStrandBox != null)
				layout.addComp(negativeStrandBox);
		layout.addComp(label);
		// An indent of 1 places both ambiguity boxes beneath the label.
		layout.addCompWithIndent(lessAmbiguousBox, 1);
		layout.addCompWithIndent(moreAmbiguousBox, 1);
		titlePanel = new FlippingTitleComponent(model.getTitle(), layout, 0);
		titlePanel.setFocusable(false);
		}
		else
			titlePanel = null;
		// Unlike the checkboxes, which reach the model only on saveToModel, the expanded flag is
		// pushed to the model as soon as the component fires this property.
		titlePanel.addPropertyChangeListener(strings[11], new PropertyChangeListener()
				{
				public void propertyChange(PropertyChangeEvent evt) {
					model.setExpanded(((Boolean)evt.getNewValue()).booleanValue());
				}
			});
	}
        
	public JComponent getComponent()
	{ return  titlePanel;}	    	

	public void setEnabled(boolean  b)
	{
		titlePanel.setEnabled(b);
		label.setEnabled(b);
		moreAmbiguousBox.setEnabled(b);
		lessAmbiguousBox.setEnabled(b);
		if(FeatureShowSidePanel.bypass || negativeStrandBox != null)
			negativeStrandBox.setEnabled(b);
	}
	
	public void saveToModel()
	{
		// Passes false for the strand option when no strand box was built.
		model.set(lessAmbiguousBox.isSelected(), moreAmbiguousBox.isSelected(), (FeatureShowSidePanel.bypass || negativeStrandBox != null) ? negativeStrandBox.isSelected() : false);
	}

	public void loadFromModel()
	{
		titlePanel.setOpen(model.getExpanded());
		lessAmbiguousBox.setSelected(model.includeLessAmbiguousSymbols());
		moreAmbiguousBox.setSelected(model.includeMoreAmbiguousSymbols());
		if(FeatureShowSidePanel.bypass || negativeStrandBox != null)
			negativeStrandBox.setSelected( model.includeNegativeStrand() );
	}

    private static final String[] strings;
    // XOR-decodes the string table, one entry per loop pass
    static {
        // Twelve entries are filled once, when the class loads.
        String[] result = new String[12];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int next = -1;
        do {int current = next;char[] chars = encoded.toCharArray();
char[] obfuscatedChars = chars;
// The XOR key repeats every five characters, chosen by position modulo 5.
for(int i = 0, length = chars.length; i < length; i++)
obfuscatedChars[i] ^=   (i%5) == 3 ? '7' : ((i%5) == 4 ? '%' : ((i%5) == 0 ? '#' : ((i%5) == 2 ? 'h' : 'K'))) ;
target[index] = new String(obfuscatedChars).intern();
// The switch picks the slot for the next pass. The first pass runs with current -1 and writes slot
// 0, then sets index 1 and next 0. Each case k moves to index k+2. Case 9 sets index 11 and next
// -10. That pass writes slot 11, matches no case and breaks, so slots 0 to 11 are each written
// once.
switch(current) {
case 10: ;break;
case 9: index = 11; encoded = ""; 
next = -10;continue;
case 8: index = 10; encoded = ""; 
next = 9;continue;
case 7: index = 9; encoded = ""; 
next = 8;continue;
case 6: index = 8; encoded = ""; 
next = 7;continue;
case 5: index = 7; encoded = ""; 
next = 6;continue;
case 4: index = 6; encoded = ""; 
next = 5;continue;
case 3: index = 5; encoded = ""; 
next = 4;continue;
case 2: index = 4; encoded = ""; 
next = 3;continue;
case 1: index = 3; encoded = ""; 
next = 2;continue;
case 0: index = 2; encoded = ""; 
next = 1;continue;
case -1: index = 1; encoded = ""; 
next = 0;continue;
} break;} while(true);
    	strings = target;
    }
}
