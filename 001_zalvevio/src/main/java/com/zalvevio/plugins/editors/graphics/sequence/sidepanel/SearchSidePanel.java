/*
 * Builds the search side panel for a sequence editor: a search field, one radio button per
 * applicable SearchType, an advanced options panel and, for non-protein alphabets, a translation
 * check box, all placed in a StandardLayout. The constructor wires listeners so the options panel
 * follows the sequence-type button and the translation box follows the annotation-type button.
 * performSearch copies the widget values into the SearchModel and starts the search, while
 * updateUI copies the model's values back into the widgets, so the model is the state both
 * directions share.
 */
package com.zalvevio.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchType;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SidePanelFocusEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class SearchSidePanel extends SidePanelView
{
	private static final long serialVersionUID = 2233994868914461202L;
	private final StandardLayout layout;
	private final JTextField searchField;
    /**
     * Holds a button only for the types that are shown; for a single sequence the
     * multi-sequence-only types get no entry, so get returns null for them.
     */
    private final Map<SearchType,JRadioButton> typeButtons;
    /**
     * Options for sequence searches; enabled only while the sequence-type button is selected, and
     * kept in step with the model through saveToModel and loadFromModel.
     */
    private final SearchOptionsPanel advancedControls;
    /**
     * Null for protein sequences
     */
	private final JCheckBox translationBox;
    
	public SearchSidePanel(SearchModel searchModel, final Alphabet alphabet)
    {
    	super(searchModel);
    	
    	// A focus event on the model moves keyboard focus into the search field; the field is read
    	// through the outer instance when the event arrives, not captured here.
    	searchModel.addSidePanelListener(new SidePanelListener()
    	{
			@Override
			public void modelChanged(SidePanelModel source, SidePanelEvent e)
			{
				if (e instanceof SidePanelFocusEvent)
				{
					SearchSidePanel.this.searchField.requestFocusInWindow();
				}
			}
    	}, true);
    	
        typeButtons = new EnumMap<SearchType, JRadioButton>(SearchType.class);
        // Grouping makes the buttons mutually exclusive, so selectedSearchType finds at most one
        // selected button.
        ButtonGroup bg = new ButtonGroup();
        for (final SearchType type : SearchType.values())
        {
        	// Types that only apply to several sequences are left out for a single sequence
        	if (!type.multiSequenceOnly || searchModel.isMultiSequence())
        	{
        		JRadioButton button = new JRadioButton(type.typeName);
        		button.setToolTipText(type.htmlHelpText);
        		// Keeping the buttons out of focus means a click on one leaves keyboard focus in
        		// the search field.
        		button.setFocusable(false);
        		typeButtons.put(type, button);
    			bg.add(button);
        	}
        }
        advancedControls = new SearchOptionsPanel(searchModel.getAdvancedSequenceSearchModel(), alphabet);
        
    	// ItemListener fires on both selection and deselection, so the options panel is enabled
    	// exactly while the sequence type is chosen.
    	typeButtons.get(SearchType.SEQUENCE_TYPE).addItemListener(new ItemListener()
		{
			@Override
            public void itemStateChanged(ItemEvent e)
            {
	            advancedControls.setEnabled(typeButtons.get(SearchType.SEQUENCE_TYPE).isSelected());
            }
		});

        // Translation is offered only for non-protein alphabets; for protein the box stays null,
        // and every later use checks for that.
        if (!alphabet.getType().equals(AlphabetTools.PROTEINTYPE))
    	{
    		translationBox= new JCheckBox(lookupStrings[2]);
    		translationBox.setFocusable(false);
    		
    		typeButtons.get(SearchType.ANNOTATION_TYPE).addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					translationBox.setEnabled(typeButtons.get(SearchType.ANNOTATION_TYPE
							).isSelected());
					
				}
			});
    	}
    	else
    	{
    		translationBox = null;
    	}
        
        final Action searchAction = new AbstractAction(lookupStrings[3])
        {
        	private static final long serialVersionUID = 1L;

			@Override
            public void actionPerformed(ActionEvent e)
            {
	            performSearch();	            
            }
        };
        // The field starts with the same default text that updateUI shows when the model has no
        // search string; 15 is the column count used for its preferred width.
        searchField = new JTextField(lookupStrings[0], 15);
        
        // Bind Ctrl/Cmd+G to the search action on Mac OS X
		if (Platform.isMacOSX())
        {
	        // The value stored in the action under this key is the name that links the keystroke
	        // in the input map to the entry in the action map, so both puts must use the same key.
	        searchField.getInputMap().put(
	        		KeyStroke.getKeyStroke(KeyEvent.VK_G, Platform.getControlOrCommandMask()),
	                searchAction.getValue(lookupStrings[1]));
	        searchField.getActionMap().put(
	                searchAction.getValue(lookupStrings[1]),
	                searchAction);	    	
        }

        // Selecting all text on focus lets typing replace the previous term instead of appending
        // to it.
        searchField.addFocusListener(new FocusAdapter()
        {
        	@Override
        	public void focusGained(FocusEvent fe)
        	{
                searchField.selectAll();
        	}
        });
        // Pressing Enter in the field fires the same action as the button and the Mac shortcut.
        searchField.addActionListener(searchAction);
        
        layout = new StandardLayout();

        layout.addComp(searchField);

	    // Each option control is placed directly under, and indented from, the button that enables
	    // it.
	    layout.addComp(typeButtons.get(SearchType.SEQUENCE_TYPE));
	    layout.addCompWithIndent(advancedControls.getComponent(), 1);
	    layout.addComp(typeButtons.get(SearchType.ANNOTATION_TYPE));
	    if (translationBox != null)
	    {
	    	layout.addCompWithIndent(translationBox, 1);
	    }
	    layout.addComp(typeButtons.get(SearchType.POSITION_TYPE));
	    // The name-type button exists only for multi-sequence models, matching the filter in the
	    // loop above.
	    if (searchModel.isMultiSequence())
	    {
	    	layout.addComp(typeButtons.get(SearchType.NAME_TYPE));
	    }

        final JButton searchButton = new JButton(searchAction);
        searchButton.setFocusable(false);
        layout.addComp(searchButton);
    }

	/**
	 * Returns the type of the selected button, or null when no button is selected yet.
	 */
	private SearchType selectedSearchType()
	{
		for (Map.Entry<SearchType, JRadioButton> entry : typeButtons.entrySet())
        {
	        final JRadioButton button = entry.getValue();
	        if (button.isSelected())
	        {
	        	return entry.getKey();
	        }
        }
		return null;
	}
	
	private void performSearch()
	{
        final SearchModel searchModel = (SearchModel) getModel();
        // Advanced options are saved before set and doSearch so the search runs with what the user
        // last entered, not with older model values.
        advancedControls.saveToModel();
        
        SearchType searchType = selectedSearchType();

        String searchTerm =  searchField.getText();
		
        final boolean includeTranslation;
        if (translationBox == null)
		{
			includeTranslation =  false;
		}
		else
		{
			includeTranslation =  translationBox.isSelected();
		}
		searchModel.set(
	        searchType,
	        searchTerm,
	        includeTranslation);
		searchModel.doSearch();
	}

    @Override
    public JComponent getComponent()
    {
        return layout;
    }

    @Override
    public void updateUI(SidePanelModel sidePanelModel)
    {
    	final SearchModel searchModel = (SearchModel) sidePanelModel;
    	
        String searchString = searchModel.getSearchString();
        
        // Both null and empty strings show the default text, so an empty model leaves the field as
        // the constructor set it.
        if(searchString == null || searchString.equals("")) {
            searchField.setText(lookupStrings[0]);
        } else {
            searchField.setText(searchString);
        }
        
		SearchType searchType = searchModel.getSearchType();
		// Selecting a grouped button deselects the others and fires the item listeners, so the
		// enabled state of the options panel and translation box follows the model's type.
		typeButtons.get(searchType).setSelected(true);
		advancedControls.loadFromModel();
		if (translationBox != null)
		{
			translationBox.setSelected(searchModel.includeTranslation());
		}
    }
    
    /**
     * These texts are resolved once, when the class loads, through decode.
     */
    private static final String[] lookupStrings = {
    	decode(""),
    	decode(""),
    	decode(""),
    	decode("")
    };

    /**
     * Restores an obfuscated string literal by XOR-ing each character with a repeating key.
     */
    private static String decode(String encoded)
    {
    	// Each character is XORed with one of five key values chosen by its index modulo 5; for
    	// example index 7 gives 7 % 5 = 2 and uses the case-2 key, and index 10 wraps back to the
    	// case-0 key.
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++)
    	{
    		int key;
    		switch (i % 5)
    		{
    			case 0:
    				key = 41;
    				break;
    			case 1:
    				key = 92;
    				break;
    			case 2:
    				key = 44;
    				break;
    			case 3:
    				key = 5;
    				break;
    			default:
    				key = 123;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// intern returns the pooled instance, so equal results share one String object.
    	return new String(chars).intern();
    }
}
