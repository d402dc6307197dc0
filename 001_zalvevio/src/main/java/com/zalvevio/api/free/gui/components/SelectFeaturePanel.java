/*
 * A form field for picking feature types: it shows the current choice as text in a read-only
 * field, with an icon that opens a modal two-list dialog for changing it. The dialog moves entries
 * between an "available" and a "chosen" table and, on confirm, writes the result back as text
 * through setSelectedFeatures, which notifies registered ChangeListeners only when the text really
 * changes. The text format is a list of names joined by a separator, optionally headed by an
 * include or exclude marker; static helpers build and parse it. The static string tables at the
 * end are built once at class load and used by both the panel and the dialog.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class SelectFeaturePanel extends JPanel implements Cleanupable 
{

	private static final long serialVersionUID = 758955755958510114L;

	private JTextField textField;
    /**
     * The types offered in the dialog; the set is handed to each new dialog, which copies it, and
     * it is replaced wholesale by setAvailableFeatures.
     */
    private Set<String> featureTypes = new HashSet<String>();
    private WorkbenchManager manager;
    private DefaultClcAction browseAction;

    private ActionIconLabel browseLabel;
    
    /**
     * Decides two things together: whether the dialog shows the include/exclude radio buttons and
     * whether confirmed text gets an include or exclude marker.
     */
    private boolean showIncludePanel;

    /**
     * Copied into the text field only once, in init, when this is still unset; later calls to
     * setToolTipText only change this field.
     */
    private String toolTipText;

	/**
	 * When null, the dialog is built without help wiring.
	 */
	private final String helpId;

    /**
     * Holds the ChangeListeners; it must exist before init runs, so the constructor creates it
     * first.
     */
    private final EventListenerList eventListeners;

	/**
	 * Applied to each freshly created dialog in showBrowser, together with the two pane labels
	 * below.
	 */
	private String dialogTitle;

	private String dialogLeftPaneLabel;

	private String dialogRightPaneLabel;

    public SelectFeaturePanel(WorkbenchManager manager) 
    {
        // Delegates with the include panel shown and no help id.
        this(manager, true,null);
    }

    public SelectFeaturePanel(WorkbenchManager manager, String helpId) 
    {
        this(manager, true,helpId);
    }
    
    public SelectFeaturePanel(WorkbenchManager manager, boolean showIncludePanel) 
    {
        this(manager,showIncludePanel,null);
    }

    /**
     * Every other constructor ends here; fields are set before init because init and the browse
     * action read manager.
     */
    public SelectFeaturePanel(WorkbenchManager manager, boolean showIncludePanel, String helpId) 
    {
        super();
        this.manager = manager;
        this.showIncludePanel = showIncludePanel;
        this.helpId = helpId;
        eventListeners = new EventListenerList();
        init();
    }

    /**
     * Forwards the state to the text field and the browse action, so a disabled panel cannot open
     * the dialog.
     */
    public void setEnabled(boolean enabled) 
    {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        browseAction.setEnabled(enabled);
    }

    public void setDialogTitle(String dialogTitle) 
    {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogTitle() 
    {
        return dialogTitle;
    }

    public void addChangeListener(ChangeListener l) 
    {
    	eventListeners.add(ChangeListener.class, l);
    }
    
    public void removeChangeListener(ChangeListener l) 
    {
    	eventListeners.remove(ChangeListener.class, l);
    }
    
    public ChangeListener[] getChangeListeners() 
    {
    	return getListeners(ChangeListener.class);
    }
    
    public <T extends EventListener> T[] getListeners(Class<T> listenerType) 
    {
    	return eventListeners.getListeners(listenerType);
    }
    
    private void fireStateChangedEvent() 
    {
    	// Takes a snapshot array of listeners, so listeners added or removed during dispatch do
    	// not change this loop; one event object is shared by all of them.
    	List<ChangeListener> l = Arrays.asList(eventListeners.getListeners(ChangeListener.class));
    	ChangeEvent e = new ChangeEvent(this);
    	for (ChangeListener next : l)
    		next.stateChanged(e);
    }

    public void setDialogLeftPaneLabel(String dialogLeftPaneLabel) 
    {
        this.dialogLeftPaneLabel = dialogLeftPaneLabel;
    }

    public String getDialogLeftPaneLabel() 
    {
        return dialogLeftPaneLabel;
    }

    public void setDialogRightPaneLabel(String dialogRightPaneLabel) 
    {
        this.dialogRightPaneLabel = dialogRightPaneLabel;
    }

    public String getDialogRightPaneLabel() 
    {
        return dialogRightPaneLabel;
    }

    /**
     * Updates the list of available feature types and keeps only the selected ones that are still available.
     * @param featureTypes the feature types that can be chosen
     */
    public void setAvailableFeatures(Set<String> featureTypes)
    {
    	this.featureTypes = featureTypes;
    	// A LinkedHashSet keeps the current selection order while intersecting: selected A, B, C
    	// with available B, C, D leaves B, C.
    	Set<String> tmp = new LinkedHashSet<String>(Arrays.asList(getSelectedFeatures()));
    	tmp.retainAll(featureTypes);
    	this.setSelectedFeatures(tmp.toArray(new String[0]));
    }

    /**
     * The feature types the SelectFeaturePanel should display.
     * @param text the selected feature types as text
     */
    public void setSelectedFeatures(String text) 
    {
        // Equal text is a no-op, so listeners fire only on a real change and repeated confirms of
        // the same choice stay silent.
        if (text.equals(textField.getText()))
            return;
        textField.setText(text);
        fireStateChangedEvent();
    }

    /**
     * The feature types the SelectFeaturePanel should display.
     * @param selectedFeatureTypes the selected feature types
     */
    public void setSelectedFeatures(String[] selectedFeatureTypes) 
    {
        // Uses the two-argument join, so the text carries only the names joined by the separator.
        String text  = getSelectedFeaturesAsText(selectedFeatureTypes);
        setSelectedFeatures(text);
    }


    public String[] getSelectedFeatures() 
    {
    	String text = getSelectedFeaturesAsText();
    	return getSelectedFeatures(text);
    }
    
    /**
     * Get the chosen feature types as text.
     * @return the text of the selection field
     */
    public String getSelectedFeaturesAsText() 
    {
        String text = textField.getText();
        return text;
    }

    /**
     * Builds the marked form: the include or exclude marker first, then the names joined by the
     * separator; for two names A and B that is marker, A, separator, B. An empty array gives an
     * empty string with no marker.
     */
    public static String getSelectedFeaturesAsText(String[] features, boolean include)
    {
    	if (features.length == 0)
    		return "";
    	
    	StringBuilder buffy = new StringBuilder();
    	buffy.append(include?strings[1]:strings[2]);

    	boolean first = true;
    	for (String feature : features)
    	{
    		if (!first)
    			buffy.append(strings[0]);
    		buffy.append(feature);
    		first = false;
    	}
    	return buffy.toString();
    }
    
    /**
     * Same join without any marker; one name gives just that name.
     */
    public static String getSelectedFeaturesAsText(String[] features)
    {
    	if (features.length == 0)
    		return "";
    	
    	StringBuilder buffy = new StringBuilder();

    	boolean first = true;
    	for (String feature : features)
    	{
    		if (!first)
    			buffy.append(strings[0]);
    		buffy.append(feature);
    		first = false;
    	}
    	return buffy.toString();
    }
    
    public static boolean getIncludeFeatures(String selection)
    {
    	// Only a text that starts with the include marker counts as include; anything else,
    	// including text with no marker, is treated as exclude.
    	return selection.startsWith(strings[1]);
    }
    
    public static String[] getSelectedFeatures(String selection)
    {
    	String part;
    	// Null or empty text gives an empty array rather than one empty name.
    	if (StringTools.isEmptyOrNull(selection))
    		return new String[0];
    	
    	String[] parts = selection.split("");
    	if (parts.length == 2)
    		part = parts[1];
    	else
    		part = parts[0];
    	// String.split treats the separator as a regular expression and drops trailing empty
    	// pieces; each name is then trimmed so spaces around separators do not end up in the
    	// names.
    	String[] features = part.split(strings[0]);
    	if (features.length < 1)
    		return new String[0];
    	for (int i = 0; i < features.length; i++)
    		features[i] = features[i].trim();
    	return features;
    }

    public void setToolTipText(String toolTipText) 
    {
        this.toolTipText = toolTipText;
    }

    public String getToolTipText() 
    {
        return toolTipText;
    }

    private void init() 
    {
        textField = new JTextField();
        // Forty-two columns set the preferred width; the field still stretches because of the
        // layout below.
        textField.setColumns(42);
        // The browse action only opens the dialog; name, key and icon come from the string table.
        browseAction = new DefaultClcAction()
        {
			private static final long serialVersionUID = 1L;

			public String getName() 
            {
                return actionStrings[1];
            }
            
            protected void execute(ActionEvent e) 
            {
               showBrowser();
            }
            
            public String getClassKey()
            {
            	return actionStrings[0];
            }
            
            public double getVersion()
            {
            	return 1.0;
            }
            
            public ClcIcon createIcon()
            {
            	return new DefaultClcIcon(actionStrings[2]);
            }
            
        };
        // The action is initialised with the manager before the icon label is built from it.
        browseAction.init(manager);
        browseLabel = new ActionIconLabel(browseAction);
        browseLabel.setSize(ClcIconSize.size16);
        // Read-only, so the selection changes only through the dialog or the setters.
        textField.setEditable(false);
        
        // layout
        setLayout(new GridBagLayout());
        // The text field takes all extra width (weight 1, horizontal fill) with a 2-pixel left
        // inset; the icon label beside it keeps its natural size.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0);
        add(textField, gbc);
        gbc.gridx++;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        add(browseLabel, gbc);
        
        textField.setToolTipText(toolTipText);
    }

    /**
     * Show the select feature browser
     */
    private void showBrowser() 
    {
    	// The dialog starts from the current text, so it opens with the present choice already on
    	// the right.
    	SelectFeatureDialog dialog = new SelectFeatureDialog(manager, featureTypes, getSelectedFeaturesAsText(), helpId)
    		{
				private static final long serialVersionUID = 1L;

				protected void confirmPressed() 
				{
					// With the include panel shown, the text gets the marker chosen by the radio
					// buttons; otherwise the names are joined with no marker.
					if (SelectFeaturePanel.this.showIncludePanel)
					{
						SelectFeaturePanel.this.setSelectedFeatures(SelectFeaturePanel.getSelectedFeaturesAsText(this.getSelectedFeatures(), this.isIncludeFeatures()));
					}
					else
					{
						SelectFeaturePanel.this.setSelectedFeatures(this.getSelectedFeatures());
					}
					// Hiding the dialog ends the modal wait in showBrowser.
					setVisible(false);
				}
    			
    		};
    	// Title and pane labels are set after construction; the pane labels work because the
    	// scroll panes are created in the dialog's init, which runs inside its constructor.
    	dialog.setTitle(dialogTitle);
    	dialog.setLeftPaneLabel(dialogLeftPaneLabel);
    	dialog.setRightPaneLabel(dialogRightPaneLabel);
    	// The dialog is modal, so this call blocks until confirm, cancel or close hides it.
    	dialog.setVisible(true);
    }
    
    /**
     * Private class creating the dialog used to choose features
     * @see SelectFeaturePanel#showBrowser()
     */
    private class SelectFeatureDialog extends ClcDialog 
    	{
			private static final long serialVersionUID = 1L;

			/**
			 * Used for the parent frame, help and positioning.
			 */
			private final WorkbenchManager manager;

            /**
             * Left list: available types minus those already chosen; the left table model edits
             * this list directly.
             */
            private final List<String> featureTypes;

            /**
             * Right list, parsed from the incoming text; the right table edits it in place, so
             * getSelectedFeatures always reflects the right table.
             */
            private final List<String> selectedTypes;

            private ClcTable leftTable;

            private ClcTable rightTable;

            /**
             * Kept to decide the starting state of the include/exclude buttons.
             */
            private String userSelection;

            private JRadioButton includeFeatures;

            private JRadioButton excludeFeatures;

            private JScrollPane leftTablePane;

            private JScrollPane rightTablePane;
            
            public SelectFeatureDialog(WorkbenchManager manager, Set<String> featureTypes, String userSelection, String helpId) 
            {
                // The last argument is null when there is no help id.
                super(manager.getMainFrame(), dialogStrings[13], dialogStrings[12], helpId==null?null:dialogStrings[11]);
                
                this.manager = manager;
                this.userSelection = userSelection;
                selectedTypes = new ArrayList<String>(Arrays.asList(SelectFeaturePanel.getSelectedFeatures(userSelection)));
                // Copy, so removing chosen entries below does not alter the panel's set; order
                // follows the set's iteration order.
                this.featureTypes = new ArrayList<String>(featureTypes);
                // update list of possible features
                for (ListIterator<String> iterator = this.featureTypes.listIterator(); iterator.hasNext();) 
                {
                    String next = iterator.next();
                    for (String sel : this.selectedTypes) 
                    {
                        if (sel.equals(next)) 
                        {
                            iterator.remove();
                            break;
                        }
                    }
                }

            	if (helpId!=null)
            	{
                    // Help is wired to the help button only when a help id was given.
                    manager.getHelpBroker().enableHelpOnButton(getHelpButton(), HelpFetcher.fetchHelpReference(helpId), manager.getHelpBroker().getHelpSet());
            	}
                // Runs after both lists are ready, because the table models wrap them.
                init();
            }

            public String[] getSelectedFeatures() 
            {
                return selectedTypes.toArray(new String[0]);
            }

            public boolean isIncludeFeatures() 
            {
                return includeFeatures.isSelected();
            }

            public void setLeftPaneLabel(String txt) 
            {
            	leftTablePane.setBorder(BorderFactory.createTitledBorder(txt));
            }

            public void setRightPaneLabel(String txt) 
            {
            	rightTablePane.setBorder(BorderFactory.createTitledBorder(txt));
            }

            private void init() 
            {
                // Modal, so showBrowser waits until the dialog is hidden.
                setModal(true);
                setSize(400, 400);
                setLocationRelativeTo(manager.getMainFrame());
                addWindowListener(new WindowAdapter() 
                {
                    public void windowClosing(WindowEvent e) 
                    {
                        // Closing the window is handled like cancel, so nothing is written back.
                        cancelPressed();
                    }
                });
                
                // The models share the lists above instead of copying them, so moving rows changes
                // what the dialog later returns.
                final EditableTableModel leftModel = new EditableTableModel(featureTypes);
                final EditableTableModel rightModel = new EditableTableModel(selectedTypes);
                leftTable = new ClcTable(leftModel);
                leftTablePane = new JScrollPane(leftTable);
                leftTable.addMouseListener(new MouseAdapter() 
                {
                    public void mouseReleased(MouseEvent e) 
                    {
                        // A double-click on an available row moves it to the chosen side, like the
                        // add button.
                        if (e.getClickCount() == 2) 
                        {
                            addFeature();
                        }
                    }
                });
                
                rightTable = new ClcTable(rightModel);
                rightTablePane = new JScrollPane(rightTable);
                rightTable.addMouseListener(new MouseAdapter() 
                {
                    public void mouseReleased(MouseEvent e) 
                    {
                        // A double-click on a chosen row sends it back to the available side.
                        if (e.getClickCount() == 2) 
                        {
                            removeFeature();
                        }
                    }
                });
                JButton addButton = new ClcIconButton("", new DefaultClcIcon(dialogStrings[8]), true);
                addButton.setToolTipText(dialogStrings[2]);
                addButton.addActionListener(new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        addFeature();
                    }
                });
                JButton removeButton = new ClcIconButton("", new DefaultClcIcon(dialogStrings[10]), true);
                removeButton.setToolTipText(dialogStrings[5]);
                removeButton.addActionListener(new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        removeFeature();
                    }
                });
                
                // layout
                JPanel buttons = new JPanel(new BorderLayout());
                buttons.add(addButton, dialogStrings[9]);
                buttons.add(removeButton, dialogStrings[0]);

                // Both tables get weight 1 and fill both ways so they share extra space; the
                // button column between them keeps its natural size.
                JPanel topPanel = new JPanel(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.weightx = 1.0;
                gbc.weighty = 1.0;
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.fill = GridBagConstraints.BOTH;
                topPanel.add(leftTablePane, gbc);
                gbc.gridx = 1;
                gbc.weightx = 0.0;
                gbc.weighty = 0.0;
                gbc.fill = GridBagConstraints.NONE;
                topPanel.add(buttons, gbc);
                gbc.gridx = 2;
                gbc.weighty = 1.0;
                gbc.weightx = 1.0;
                gbc.fill = GridBagConstraints.BOTH;
                topPanel.add(rightTablePane, gbc);

                // include features and exclude features panels
                StandardLayout panel2 = new StandardLayout();

                includeFeatures = new JRadioButton(dialogStrings[3], true);
                includeFeatures.setToolTipText(dialogStrings[7]);
                excludeFeatures = new JRadioButton(dialogStrings[6], false);
                excludeFeatures.setToolTipText(dialogStrings[1]);
                ButtonGroup group = new ButtonGroup();
                group.add(includeFeatures);
                group.add(excludeFeatures);
                // The radio buttons start from the marker of the incoming text; a ButtonGroup
                // keeps exactly one of them on.
                boolean include = SelectFeaturePanel.getIncludeFeatures(userSelection);
                includeFeatures.setSelected(include);;
                excludeFeatures.setSelected(!include);
                panel2.addComp(includeFeatures);
                panel2.addComp(excludeFeatures);
                panel2.setBorder(BorderFactory.createTitledBorder(""));
                JPanel mainPanel = new JPanel(new BorderLayout());
                mainPanel.add(topPanel, dialogStrings[4]);
                // The radio panel is added only when the panel shows it, but the buttons exist
                // either way, so isIncludeFeatures still answers.
                if (SelectFeaturePanel.this.showIncludePanel)
                	mainPanel.add(panel2, dialogStrings[0]);
                setComponent(mainPanel);
            }

            protected void removeFeature() 
            {
                // An empty selection returns early.
                if (rightTable.getSelectedRowCount() == 0)
                    return;
                EditableTableModel rightTableModel = (EditableTableModel)rightTable.getModel();
                EditableTableModel leftTableModel = (EditableTableModel)leftTable.getModel();
                int[] selectedRows = rightTable.getSelectedRows();
                // Values are read before removal, because removing rows shifts the remaining
                // indices.
                String[] selectedValues = rightTableModel.getValues(selectedRows);
                rightTableModel.remove(selectedRows);
                // Moved names go to the end of the other list in selection order.
                leftTableModel.add(selectedValues);
            }

            protected void addFeature() 
            {
                // An empty selection returns early.
                if (leftTable.getSelectedRowCount() == 0)
                    return;
                EditableTableModel rightTableModel = (EditableTableModel)rightTable.getModel();
                EditableTableModel leftTableModel = (EditableTableModel)leftTable.getModel();
                int[] selectedRows = leftTable.getSelectedRows();
                // Read the names first, then remove them and append them to the chosen list, so
                // the rows keep their order.
                String[] selectedValues = leftTableModel.getValues(selectedRows);
                leftTableModel.remove(selectedRows);
                rightTableModel.add(selectedValues);
            }

            /**
             * A one-column table model that works directly on a caller-owned list; after each
             * change it fires a full data-changed event so the table redraws from the list.
             */
            private class EditableTableModel extends AbstractTableModel 
            {
            	
                private static final long serialVersionUID = 1L;
                
                /**
                 * List of values shown in this table 
                 */
                private List<String> tableData;

                public EditableTableModel(List<String> tableData) 
                {
                    this.tableData = tableData;
                } 

                /**
                 * Table has only one column with values
                 */
                public int getColumnCount() 
                {
                    return 1;
                }

                /**
                 * The row count tracks the list size, so each change must be followed by
                 * fireTableDataChanged.
                 */
                public int getRowCount() 
                {
                    return tableData.size();
                }

                public Object getValueAt(int rowIndex, int columnIndex) 
                {
                    // The column index is ignored, since there is only one column.
                    return tableData.get(rowIndex);
                }

                public String getColumnName(int column) 
                {
                    // Same header for the single column.
                    return modelStrings[0];
                }

                /**
                 * Get the values
                 * @param rows indexes corresponding to the rows of interest
                 * @return the values in the given rows
                 */
                public String[] getValues(int[] rows) 
                {
                	try 
                	{
                        // Results follow the order of the given rows; an index outside the list
                        // makes the list's get throw IndexOutOfBoundsException.
                        String[] values = new String[rows.length];
                        for (int i = 0; i < rows.length; i++)
                            values[i] = tableData.get(rows[i]);
                        return values;
					} catch (IndexOutOfBoundsException e) 
					{
						throw e;
					}
                }

                /**
                 * Remove entries given by indexes
                 * @param rows indexes of the rows to remove
                 */
                public void remove(int[] rows)		
                {
                	try 
                	{
                		//sort the rows
                        List<Integer> list = new ArrayList<Integer>();
                        for (int row : rows)
                        {
                        	list.add(new Integer(row));
                        }
                        // Descending order removes the highest index first, so earlier removals do
                        // not shift later ones: rows 1 and 3 remove 3 then 1, while ascending
                        // removal would drop the wrong item after 1 goes.
                        Collections.sort(list, new Comparator<Integer>()
                        {

							public int compare(Integer arg0, Integer arg1) 
							{
								return -arg0.compareTo(arg1);
							}
                        });
                        //check the indices
                        for (int i : list)
                        {
                            if (i < 0 && i >= tableData.size())
                            {
                            	throw new IndexOutOfBoundsException(modelStrings[2]+i+modelStrings[1]+(tableData.size() - 1));
                            }
                            tableData.remove(i);
                        }
                        // One refresh after all removals, not one per row.
                        fireTableDataChanged();
					} catch (IndexOutOfBoundsException e)
					{
						throw e;
					}
                }

                public void add(String[] values) 
                {
                	try 
                	{
                		// Appends in the given order; the table refreshes once at the end.
                		for (String next : values) 
                			tableData.add(next);
                		fireTableDataChanged();
					} catch (IndexOutOfBoundsException e) 
					{
						throw e;
					}
                }
            }
        }
	
    public void cleanup()
    {
    }

    /**
     * Decodes strings stored XOR-masked with a repeating key.
     */
    private static String[] decode(String[] encoded, int[] key)
    {
        // Each character is XORed with the key entry at its position modulo the key length: with a
        // key of five entries, character 7 uses key entry 2 and character 5 wraps to entry 0. Each
        // result is interned.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
	
    /**
     * Separator, include marker and exclude marker for the selection text; built at class load,
     * before any static helper can run.
     */
    private static final String[] strings = decode(new String[]
	{
		"",
		"",
		"",
	}, new int[] { 99, 104, 83, 31, 17 });

    /**
     * Class key, display name and icon for the browse action.
     */
    private static final String[] actionStrings = decode(new String[]
	{
		"",
		"",
		"",
	}, new int[] { 1, 72, 7, 7, 37 });

    /**
     * Dialog texts, icons and layout positions, used by index in the dialog's constructor and
     * init.
     */
    private static final String[] dialogStrings = decode(new String[]
	{
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
	}, new int[] { 77, 111, 120, 85, 79 });

    /**
     * Column header and the pieces of the index error text used by the table model.
     */
    private static final String[] modelStrings = decode(new String[]
	{
		"",
		"",
		"",
	}, new int[] { 52, 86, 127, 104, 22 });
}
