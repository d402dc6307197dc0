/*
 * Shows a read-only text field holding a selection of feature types, next to an icon label whose
 * action opens a modal two-table dialog for moving types between an available list and a selected
 * list. The text field is the only store of the selection: every getter parses its text back into
 * an array, and every setter rewrites it, notifying change listeners only when the text differs.
 * Each time it opens, the dialog copies the available set and the current text. On confirm it
 * writes the chosen list back through setSelectedFeatures, prefixed with an include or exclude
 * marker when the include panel is enabled. Static helpers convert between arrays and the text
 * form using separator and prefix strings built once in a static initializer.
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

/**
 * A PickerComponent allows you to select one or more feature types.
 * The PickerComponent consists of a text field, displaying the current selection, and a button, opening a dialog
 * which allows you to select which feature types to use.
 * You specify a number of possible feature types which can be selected
 * between. When the include panel is shown, the user can also decide whether the selected feature types
 * are to be included or excluded.
 * <p/>
 * The selected feature list, together with the include flag, is saved as text.
 */
public class PickerComponent extends JPanel implements Cleanupable {

    private static final long serialVersionUID = 758955755958510114L;

    /**
     * Read-only display that doubles as the only storage of the selection; getSelectedFeatures and
     * getSelectedFeaturesAsText both read its text.
     */
    private JTextField textField;

    /**
     * Types offered in the dialog's left table. The field starts empty, so the dialog offers
     * nothing until setAvailableFeatures replaces it. That method keeps the caller's set itself,
     * not a copy.
     */
    private Set<String> featureTypes = new HashSet<String>();

    /**
     * Used to initialise the browse action, to parent and position the dialog, and to reach the
     * help broker.
     */
    private WorkbenchManager manager;

    /**
     * Action behind the icon label; its execute opens the dialog, and setEnabled switches it
     * together with the text field.
     */
    private DefaultClcAction browseAction;

    private ActionIconLabel browseLabel;

    /**
     * When true, the dialog shows include/exclude radio buttons and confirm writes prefixed text;
     * when false, the written text carries no prefix.
     */
    private boolean showIncludePanel;

    /**
     * Tooltip for the picker component. If null, no tooltip is present.
     */
    private String toolTipText;

    /**
     * Passed to every dialog; a null value means the dialog's help button is not wired to the help
     * broker.
     */
    private final String helpId;


    /**
     * Private listener store; getListeners is overridden to answer from it for every listener
     * type.
     */
    private final EventListenerList eventListeners;

    /**
     * Title of the browsing dialog
     */
    private String dialogTitle;

    /**
     * Label of the left panel in the browsing dialog
     */
    private String dialogLeftPaneLabel;

    /**
     * Label of the right panel in the browsing dialog
     */
    private String dialogRightPaneLabel;


    /**
     * Include panel shown, no help id.
     */
    public PickerComponent(WorkbenchManager manager) {
        this(manager, true, null);
    }


        /**
         * Include panel shown, with the given help id.
         */
        public PickerComponent(WorkbenchManager manager, String helpId) {
        this(manager, true, helpId);
    }


    /**
     * No help id.
     */
    public PickerComponent(WorkbenchManager manager, boolean showIncludePanel) {
        this(manager, showIncludePanel, null);
    }


        /**
         * The fields must be assigned before init, because init hands manager to the browse
         * action.
         */
        public PickerComponent(WorkbenchManager manager, boolean showIncludePanel, String helpId) {
        this.manager = manager;
        this.showIncludePanel = showIncludePanel;
        this.helpId = helpId;
        eventListeners = new EventListenerList();
        init();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The text field and the action are switched as well, so a disabled picker neither looks
        // active nor opens the dialog from its label.
        textField.setEnabled(enabled);
        browseAction.setEnabled(enabled);

    }

    /**
     * Set the title of the browsing dialog
     * @param dialogTitle title of the browsing dialog
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * Get the title of the browsing dialog
     * @return title of the browsing dialog
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    public void addChangeListener(ChangeListener listener) {
        // Listeners added here are notified by fireStateChangedEvent whenever the selection text
        // actually changes.
        eventListeners.add(ChangeListener.class, listener);
    }


    public void removeChangeListener(ChangeListener listener) {
        eventListeners.remove(ChangeListener.class, listener);
    }


    public ChangeListener[] getChangeListeners() {
        return getListeners(ChangeListener.class);
    }


    @Override
    public <T extends EventListener> T[] getListeners(Class<T> listenerType) {
        // Answers from the private EventListenerList instead of the component's own list, so
        // getChangeListeners reports exactly what addChangeListener stored.
        return eventListeners.getListeners(listenerType);
    }


    private void fireStateChangedEvent() {
        // One event, with the picker as source, is shared by all listeners.
        ChangeEvent event = new ChangeEvent(this);
        // getListeners returns a fresh array, so a listener that removes itself during
        // notification does not disturb this loop.
        for (ChangeListener listener : Arrays.asList(eventListeners.getListeners(ChangeListener.class))) {
            listener.stateChanged(event);
        }
    }

    /**
     * Sets the left label of the browsing dialog
     * @see #setDialogRightPaneLabel(String)
     * @param label the label describing the left pane of the browsing dialog
     */
    public void setDialogLeftPaneLabel(String label) {
        // Only stored; showBrowser applies it to each new dialog, so a change takes effect the
        // next time the dialog opens.
        dialogLeftPaneLabel = label;
    }

    public String getDialogLeftPaneLabel() {
        return dialogLeftPaneLabel;
    }

    /**
     * Sets the right label of the browsing dialog
     * @param label the label describing the right pane of the browse dialog
     */
    public void setDialogRightPaneLabel(String label) {
        // Only stored; applied to the dialog's right pane when the dialog is next opened.
        dialogRightPaneLabel = label;
    }

    public String getDialogRightPaneLabel() {
        return dialogRightPaneLabel;
    }

    /**
     * Set which features are available for selection.
     * This will automatically retain the currently selected features among
     * the set of available features, if _any_ of these features are
     * in the set of available features. Others will be discarded.
     *
     * @param availableFeatures the feature types that can be selected
     */
    public void setAvailableFeatures(Set<String> availableFeatures) {
        // Example: selection A, B, C and available B, C, D leave B, C, in their current selection
        // order thanks to the LinkedHashSet. The selection is re-parsed from the text and
        // rewritten through the array overload, so the rewritten text carries no include/exclude
        // prefix. Listeners fire only if the text changes.
        featureTypes = availableFeatures;
        Set<String> retain = new LinkedHashSet<String>(Arrays.asList(getSelectedFeatures()));
        retain.retainAll(availableFeatures);
        setSelectedFeatures(retain.toArray(new String[0]));
    }

    public void setSelectedFeatures(String featureString) {
        // The comparison suppresses the change event when the new text equals the shown text; the
        // argument must be non-null because equals is called on it.
        if (!featureString.equals(textField.getText())) {
            textField.setText(featureString);
            fireStateChangedEvent();
        }
    }

    public void setSelectedFeatures(String[] features) {
        // Joins with the separator but adds no include/exclude prefix.
        setSelectedFeatures(getSelectedFeaturesAsText(features));
    }


    public String[] getSelectedFeatures() {
        // Parses whatever the text field currently shows.
        return getSelectedFeatures(getSelectedFeaturesAsText());
    }


    public String getSelectedFeaturesAsText() {
        return textField.getText();
    }


    public static String getSelectedFeaturesAsText(String[] features, boolean included) {
        // An empty array yields empty text with no prefix at all.
        if (features.length == 0) return "";
        StringBuilder text = new StringBuilder();
        // The prefix in slot 1 marks included types and the one in slot 2 marks excluded types;
        // getIncludeFeatures tests for the slot 1 prefix.
        text.append(included ? lookupStrings[1] : lookupStrings[2]);

        boolean onFirst = true;
        for (String featureType : features) {
            // The separator goes only between items. For A and B the result is prefix, A,
            // separator, B.
            if (!onFirst) text.append(lookupStrings[0]);
            text.append(featureType);
            onFirst = false;
        }
        return text.toString();
    }


    public static String getSelectedFeaturesAsText(String[] features) {
        // Same joining as the overload above, without any prefix.
        if (features.length == 0) return "";
        StringBuilder text = new StringBuilder();


        boolean onFirst = true;
        for (String featureType : features) {
            if (!onFirst) text.append(lookupStrings[0]);
            text.append(featureType);
            onFirst = false;
        }
        return text.toString();
    }


    public static boolean getIncludeFeatures(String featureText) {
        // Any text that does not start with the include prefix, excluded text included, yields
        // false.
        return featureText.startsWith(lookupStrings[1]);
    }


    public static String[] getSelectedFeatures(String featureText) {
        // Null or empty text gives an empty array rather than null.
        if (StringTools.isEmptyOrNull(featureText)) return new String[0];
        String[] split = featureText.split("");
        String[] featuresString = null;
        // When the first split yields exactly two parts, the second part holds the list; otherwise
        // the first part does. The chosen part is then split on the separator.
        if (split.length == 2) {
            featuresString = split[1].split(lookupStrings[0]);
        } else {
            featuresString = split[0].split(lookupStrings[0]);
        }
        if (featuresString.length < 1) return new String[0];
        for (int featureId = 0; featureId < featuresString.length; featureId++) {
            // Trimming keeps spaces around separators out of the returned names.
            featuresString[featureId] = featuresString[featureId].trim();
        }
        return featuresString;
    }

    public void setToolTipText(String text) {
        // Kept in this class's field rather than passed to the superclass; getToolTipText reads it
        // back from there.
        toolTipText = text;
    }


    public String getToolTipText() {
        return toolTipText;
    }


    private void init() {
        textField = new JTextField();
        // Sets the field's preferred width in character columns; the layout may still stretch it.
        textField.setColumns(42);


        // Inline action whose execute opens the dialog; its name, class key and icon come from a
        // string table built once per class.
        browseAction = new DefaultClcAction() {

            private static final long serialVersionUID = 1L;

            // Each character is XORed with one of five keys chosen by its position modulo 5.
            private static final String[] actionStrings;
            static
            {
                String[] decodedStrings = {"", "", ""};
                int stringIndex = 0;
                int charIndex = 0;
                for (String encodedString : decodedStrings)
                {

                    char[] charList = encodedString.toCharArray();
                    int keyIndex = 0;
                    for (char encodedChar : charList)
                    {
                        // charIndex is reset after each string, so every string starts at key 0.
                        // The sixth character of a string (index 5) wraps back to case 0.
                        switch (charIndex++ % 5)
                        {
                            case 0:
                                charList[keyIndex] = (char) (encodedChar ^ 116);
                                break;
                            case 1:
                                charList[keyIndex] = (char) (encodedChar ^ 92);
                                break;
                            case 2:
                                charList[keyIndex] = (char) (encodedChar ^ 75);
                                break;
                            case 3:
                                charList[keyIndex] = (char) (encodedChar ^ 82);
                                break;
                            default:
                                charList[keyIndex] = (char) (encodedChar ^ 44);
                        }
                        keyIndex++;
                    }
                    // The transformed characters are written back into the same array, then turned
                    // into an interned string in the same slot.
                    decodedStrings[stringIndex++] = new String(charList).intern();
                    charIndex = 0;
                }
                actionStrings = decodedStrings;
            }


            public String getName() {
                // Slot 1 supplies the name, slot 2 the class key and slot 0 the icon.
                return actionStrings[1];
            }


            public String getClassKey() {
                return actionStrings[2];
            }

            public double getVersion() {
                return 1.0;
            }


            public ClcIcon createIcon() {

                return new DefaultClcIcon(actionStrings[0]);
            }


            protected void execute(ActionEvent actionEvent) {
                // Runs only while the action is enabled, which setEnabled ties to the picker's own
                // state.
                showBrowser();
            }
        };

        // The action must be initialised with the manager before the label wraps it.
        browseAction.init(manager);

        browseLabel = new ActionIconLabel(browseAction);
        browseLabel.setSize(ClcIconSize.size16);

        // Not editable, so the text changes only through setSelectedFeatures, which the dialog's
        // confirm also uses.
        textField.setEditable(false);

        setLayout(new GridBagLayout());

        // Column 0 holds the text field, which takes all extra width (weightx 1, horizontal fill)
        // and has a 2-pixel left inset.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1,
                1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 2, 0, 0), 0, 0);

        add(textField, gbc);
        gbc.gridx++;
        // The label in column 1 has no weight and no fill, so it keeps its natural icon size.
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        add(browseLabel, gbc);

        //Init tooltip
        textField.setToolTipText(toolTipText);

    }


    private void showBrowser() {
        // A new dialog is built on each open from the current available set and text. Only
        // confirmPressed writes back, so closing the window otherwise leaves the picker's text
        // unchanged.
        final SelectFeatureDialog dialog = new SelectFeatureDialog(manager, featureTypes, getSelectedFeaturesAsText(),helpId) {
            private static final long serialVersionUID = 1L;


            protected void confirmPressed() {

                // getSelectedFeatures here resolves to the dialog's right-hand list. With the
                // include panel, the radio state picks the prefix; without it, the plain joined
                // text is written. The picker's setSelectedFeatures then fires listeners if the
                // text changed.
                if (showIncludePanel) setSelectedFeatures(getSelectedFeaturesAsText(getSelectedFeatures(), isIncludeFeatures()));
                else setSelectedFeatures(getSelectedFeatures());

                // Hiding the modal dialog returns control to showBrowser's setVisible(true) call.
                setVisible(false);

            }
        };

        // The labels must be applied after construction, because the dialog's init creates the
        // scroll panes that receive the borders.
        dialog.setTitle(dialogTitle);
        dialog.setLeftPaneLabel(dialogLeftPaneLabel);
        dialog.setRightPaneLabel(dialogRightPaneLabel);

        // The dialog is modal (set in its init), so this call blocks until it is hidden.
        dialog.setVisible(true);
    }


    @Override
    public void cleanup() {
    }


    /**
     * Inner class, so it can reach the enclosing picker's showIncludePanel through outerPicker and
     * write back through the picker's setter.
     */
    private class SelectFeatureDialog extends ClcDialog {

        private static final long serialVersionUID = 1L;

        private final WorkbenchManager manager;

        /**
         * Left list: available types minus those already selected. The left table model edits it
         * in place.
         */
        private final List<String> featureTypes;

        /**
         * Right list, parsed from the selection text. The right table model edits it in place, and
         * getSelectedFeatures snapshots it.
         */
        private final List<String> selectedTypes;

        private ClcTable leftTable, rightTable;

        /**
         * Selection text at opening time, read again in init to preset the include/exclude radio
         * buttons.
         */
        private String userSelection;

        private JRadioButton includeFeatures;

        private JRadioButton excludeFeatures;

        private JScrollPane leftTablePane;

        private JScrollPane rightTablePane;

        /**
         * Same five-key XOR scheme as the action's table, with different keys and fourteen slots.
         */
        private static final String[] dialogStrings;
        static
        {
            String[] decodedStrings = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
            int stringIndex = 0;
            int charIndex = 0;
            for (String encodedString : decodedStrings)
            {

                char[] charList = encodedString.toCharArray();
                int keyIndex = 0;
                for (char encodedChar : charList)
                {
                    switch (charIndex++ % 5)
                    {
                        case 0:
                            charList[keyIndex] = (char) (encodedChar ^ 117);
                            break;
                        case 1:
                            charList[keyIndex] = (char) (encodedChar ^ 74);
                            break;
                        case 2:
                            charList[keyIndex] = (char) (encodedChar ^ 90);
                            break;
                        case 3:
                            charList[keyIndex] = (char) (encodedChar ^ 41);
                            break;
                        default:
                            charList[keyIndex] = (char) (encodedChar ^ 90);
                    }
                    keyIndex++;
                }
                decodedStrings[stringIndex++] = new String(charList).intern();
                charIndex = 0;
            }
            dialogStrings = decodedStrings;
        }

        /**
         * Dialog with picker for feature types and view of which are positive and negative
         *
         * @param manager        the manager
         * @param featureTypes   the features to pick from
         * @param userSelection  the selected features
         */
        public SelectFeatureDialog(WorkbenchManager manager, Set<String> featureTypes, String userSelection, String helpId) {
            // The fourth argument is supplied only when a help id is given and is null otherwise.
            super(manager.getMainFrame(), dialogStrings[12], dialogStrings[11], helpId!=null ? dialogStrings[13] : null);

            this.manager = manager;
            this.userSelection = userSelection;

            selectedTypes = new ArrayList<String>(Arrays.asList(PickerComponent.getSelectedFeatures(userSelection)));

            // Copying into a list keeps the caller's set untouched. Example: available A, B, C
            // with B selected leaves A, C on the left.
            this.featureTypes = new ArrayList<String>(featureTypes);
            for (ListIterator<String> availableIterator = this.featureTypes.listIterator(); availableIterator.hasNext();) {
                String feature = availableIterator.next();
                for (String selectedFeature : selectedTypes) {
                    if (selectedFeature.equals(feature)) {
                        // Removing through the iterator avoids a ConcurrentModificationException;
                        // break stops after the first match.
                        availableIterator.remove();
                        break;
                    }
                }
            }
          if(helpId != null) {
            // Connects the dialog's help button to the help entry resolved from helpId.
            manager.getHelpBroker().enableHelpOnButton(getHelpButton(),HelpFetcher.fetchHelpReference(helpId),manager.getHelpBroker().getHelpSet());
          }

            // Must run after both lists are filled, because the table models wrap them.
            init();

        }


        public String[] getSelectedFeatures() {
            // A snapshot of the right list's current contents, taken when confirm reads it.
            return selectedTypes.toArray(new String[0]);
        }


        public boolean isIncludeFeatures() {
            // Valid even when the include panel is hidden, since the radio buttons are always
            // created and preset from userSelection.
            return includeFeatures.isSelected();
        }

        /**
         * Sets the left label of the browsing dialog
         * @see #setRightPaneLabel(String)
         * @param label the label describing the left pane of the browsing dialog
         */
        public void setLeftPaneLabel(String label)
        {
            // Safe to call right after construction, because the constructor runs init, which
            // creates the pane.
            leftTablePane.setBorder(BorderFactory.createTitledBorder(label));
        }

        /**
         * Sets the right label of the browsing dialog
         * @param label the label describing the right pane of the browse dialog
         */
        public void setRightPaneLabel(String label)
        {
            rightTablePane.setBorder(BorderFactory.createTitledBorder(label));
        }


        private void init() {
            setModal(true);
            setSize(400, 400);
            // Centres the dialog over the workbench's main frame.
            setLocationRelativeTo(manager.getMainFrame());
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the window routes to cancelPressed, which does not write back to the
                    // picker.
                    cancelPressed();
                }
            });

            // The models wrap the lists without copying, so moving rows changes featureTypes and
            // selectedTypes directly.
            EditableTableModel availableModel = new EditableTableModel(featureTypes);
            EditableTableModel selectedModel = new EditableTableModel(selectedTypes);


            leftTable = new ClcTable(availableModel);
            leftTablePane = new JScrollPane(leftTable);

            leftTable.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    // Double-clicking moves the selected left rows to the right; the right table's
                    // handler does the reverse.
                    if (e.getClickCount() == 2) addFeature();
                }
            });

            rightTable = new ClcTable(selectedModel);
            rightTablePane = new JScrollPane(rightTable);

            rightTable.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    if (e.getClickCount() == 2) removeFeature();
                }
            });


            // The add and remove buttons take their icons and tooltips from the dialog's string
            // table.
            JButton addButton = new ClcIconButton("", new DefaultClcIcon(dialogStrings[7]),
                    true);
            addButton.setToolTipText(dialogStrings[2]);
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    addFeature();
                }
            });

            JButton removeButton = new ClcIconButton("", new DefaultClcIcon(dialogStrings[1]),
                    true);
            removeButton.setToolTipText(dialogStrings[5]);
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    removeFeature();
                }
            });

            JPanel buttonPanel = new JPanel(new BorderLayout());
            // The add and remove buttons are placed in the button panel's BorderLayout by
            // constraint strings from the table.
            buttonPanel.add(addButton, dialogStrings[9]);
            buttonPanel.add(removeButton, dialogStrings[6]);


            // Three columns: the two tables share extra space equally (weight 1, both-way fill),
            // while the button column in the middle keeps its natural size.
            JPanel tablePanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill =GridBagConstraints.BOTH;
            tablePanel.add(leftTablePane, gbc);
            gbc.gridx++;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.NONE;
            tablePanel.add(buttonPanel, gbc);
            gbc.gridx++;
            gbc.weighty = 1;
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.BOTH;
            tablePanel.add(rightTablePane, gbc);

            StandardLayout rightPanel = new StandardLayout();

            includeFeatures = new JRadioButton(dialogStrings[8], true);
            includeFeatures.setToolTipText(dialogStrings[10]);
            excludeFeatures = new JRadioButton(dialogStrings[3], false);
            excludeFeatures.setToolTipText(dialogStrings[0]);

            // The group makes the two buttons mutually exclusive.
            ButtonGroup group = new ButtonGroup();
            group.add(includeFeatures);
            group.add(excludeFeatures);

            // This local variable shadows the field, hence the this. prefix on the next lines.
            boolean includeFeatures = PickerComponent.getIncludeFeatures(userSelection);
            this.includeFeatures.setSelected(includeFeatures);
            this.excludeFeatures.setSelected(!includeFeatures);

            rightPanel.addComp(this.includeFeatures);
            rightPanel.addComp(this.excludeFeatures);
            rightPanel.setBorder(BorderFactory.createTitledBorder(""));

            JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(tablePanel, dialogStrings[4]);

            // Only the radio panel's visibility depends on the flag; isIncludeFeatures still reads
            // the hidden buttons.
            if (outerPicker().showIncludePanel) mainPanel.add(rightPanel, dialogStrings[6]);

            setComponent(mainPanel);

        }


        protected void removeFeature() {
            if (rightTable.getSelectedRowCount() == 0) return;
            // Here left names the right table's model and right names the left table's.
            EditableTableModel left = (EditableTableModel) rightTable.getModel();
            EditableTableModel right = (EditableTableModel) leftTable.getModel();

            int[] selectedIndex = rightTable.getSelectedRows();
            // Values are read before removal, because removing rows shifts the later indices.
            String[] selectedValues = left.getValues(selectedIndex);
            left.remove(selectedIndex);
            right.add(selectedValues);
        }


        protected void addFeature() {
            if (leftTable.getSelectedRowCount() == 0) return;
            // As in removeFeature, left names the right table's model and right names the left
            // table's.
            EditableTableModel left = (EditableTableModel) rightTable.getModel();
            EditableTableModel right = (EditableTableModel) leftTable.getModel();

            int[] selectedIndex = leftTable.getSelectedRows();

            // Values are read before the rows are removed; they are then appended to the end of
            // the other list.
            String[] selectedValues = right.getValues(selectedIndex);
            right.remove(selectedIndex);
            left.add(selectedValues);
        }


        /**
         * An editable model for a list.
         * Only one column!
         */
        private class EditableTableModel extends AbstractTableModel {

            private static final long serialVersionUID = 1L;

            /**
             * The list passed in, shared with the dialog rather than copied.
             */
            private List<String> tableData;

            /**
             * Header and message strings, built with the same XOR scheme as the dialog's string
             * table.
             */
            private static final String[] modelStrings;
            static
            {
                String[] decodedStrings = {"", "", ""};
                int stringIndex = 0;
                int charIndex = 0;
                for (String encodedString : decodedStrings)
                {

                    char[] charList = encodedString.toCharArray();
                    int keyIndex = 0;
                    for (char encodedChar : charList)
                    {
                        switch (charIndex++ % 5)
                        {
                            case 0:
                                charList[keyIndex] = (char) (encodedChar ^ 44);
                                break;
                            case 1:
                                charList[keyIndex] = (char) (encodedChar ^ 92);
                                break;
                            case 2:
                                charList[keyIndex] = (char) (encodedChar ^ 120);
                                break;
                            case 3:
                                charList[keyIndex] = (char) (encodedChar ^ 96);
                                break;
                            default:
                                charList[keyIndex] = (char) (encodedChar ^ 1);
                        }
                        keyIndex++;
                    }
                    decodedStrings[stringIndex++] = new String(charList).intern();
                    charIndex = 0;
                }
                modelStrings = decodedStrings;
            }


            public EditableTableModel(List<String> defaultList) {
                tableData = defaultList;
            }


            public int getColumnCount() {
                return 1;
            }

            public int getRowCount() {
                return tableData.size();
            }


            public Object getValueAt(int rowIndex, int columnIndex) {
                // The column index is ignored, since the model has a single column.
                return tableData.get(rowIndex);
            }


            public String getColumnName(int column) {
                // Every column gets the slot 0 header.
                return modelStrings[0];
            }


            public String[] getValues(int[] selectedIndex) {
                // The result follows the order of the given indices; an index out of range
                // propagates IndexOutOfBoundsException.
                String[] outVal = new String[selectedIndex.length];

                for (int index = 0; index < selectedIndex.length; index++) {
                    try {
                        outVal[index] = tableData.get(selectedIndex[index]);
                    } catch (IndexOutOfBoundsException error) {
                        throw error;
                    }
                }
                return outVal;
            }


            public void remove(int[] selectedIndex) {

                // Example: removing rows 1 and 3 from A, B, C, D works from the top index down.
                // Removing 3 gives A, B, C, then removing 1 gives A, C. In ascending order the
                // second removal would hit a shifted list.
                List<Integer> numIndex = new ArrayList<Integer>();
                for (int indexNomer : selectedIndex) {
                    try {
                        numIndex.add(new Integer(indexNomer));
                    } catch (IndexOutOfBoundsException error) {
                        throw error;
                    }
                }
                // highest index first, so earlier removals do not shift later ones
                Collections.sort(numIndex, new Comparator<Integer>() {
                    public int compare(Integer first, Integer second) {
                        // Negating Integer.compareTo reverses the order, so higher indices come
                        // first.
                        return -first.compareTo(second);
                    }
                });

                for (int toRemove : numIndex) {
                    try {
                        if (toRemove < 0 && toRemove >= tableData.size())
                            throw new IndexOutOfBoundsException(modelStrings[2] + toRemove + modelStrings[1] + (tableData.size() - 1));
                    } catch (IndexOutOfBoundsException error) {
                        throw error;
                    }

                    // toRemove is an unboxed int, so the List.remove(int) overload removes by
                    // position, not by value.
                    tableData.remove(toRemove);
                }

                // One event after all removals makes each table refresh its rows once.
                fireTableDataChanged();

            }


            public void add(String[] toAddValues) {
                for (String toAdd : toAddValues) {
                    try {
                        // Values are appended at the end in the order given.
                        tableData.add(toAdd);
                    } catch (IndexOutOfBoundsException error) {
                        throw error;
                    }
                }
                // One event after the whole batch lets the table redraw its rows once.
                fireTableDataChanged();
            }
        }


    }

    /**
     * The enclosing picker, as seen from the dialog
     */
    private PickerComponent outerPicker() {
        // Called from the dialog, this resolves to the enclosing picker, so the dialog can read
        // its showIncludePanel.
        return this;
    }

    /**
     * Judging by its uses, slot 0 is the item separator, slot 1 the include prefix and slot 2 the
     * exclude prefix.
     */
    private static final String[] lookupStrings;
    static
    {
        String[] decodedStrings = {"", "", ""};
        int stringIndex = 0;
        int charIndex = 0;
        for (String encodedString : decodedStrings)
        {

            char[] charList = encodedString.toCharArray();
            int keyIndex = 0;
            for (char encodedChar : charList)
            {
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // restarting at key 0 for each string, as in the other string tables.
                switch (charIndex++ % 5)
                {
                    case 0:
                        charList[keyIndex] = (char) (encodedChar ^ 86);
                        break;
                    case 1:
                        charList[keyIndex] = (char) (encodedChar ^ 86);
                        break;
                    case 2:
                        charList[keyIndex] = (char) (encodedChar ^ 5);
                        break;
                    case 3:
                        charList[keyIndex] = (char) (encodedChar ^ 92);
                        break;
                    default:
                        charList[keyIndex] = (char) (encodedChar ^ 70);
                }
                keyIndex++;
            }
            decodedStrings[stringIndex++] = new String(charList).intern();
            charIndex = 0;
        }
        lookupStrings = decodedStrings;
    }


}
