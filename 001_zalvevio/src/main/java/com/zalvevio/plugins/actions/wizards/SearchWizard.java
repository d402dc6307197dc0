/*
 * Builds a Swing panel of search rows and an options area holding an enable checkbox, an add
 * button and a confirm button. Each row pairs a field combo box with a value editor and a close
 * button. The constructor stores the model and builds the panel once. refresh reads saved [field,
 * value] pairs from the model, adds matching rows and queues ValueRefresher and FocusFirstRow on
 * the event thread. confirm runs applyValues, which writes the rows, the non-empty rows and the
 * checkbox state back to the model, and then asks the model to refresh its editor.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;
import com.zalvevio.api.free.gui.focus.ClcFocusScrollPane;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.theme.CloseButton;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SearchWizard {

    /**
     * Outer vertical panel; it stays null until buildUi runs, and applyValues treats null as
     * nothing to validate and returns true.
     */
    private ClcFocusPanel mainPanel = null;
    /**
     * Grid of rows: addRow puts each field combo in column 0 and its close button in column 2 of
     * grid row rowCount, with the spacer label below.
     */
    ClcFocusPanel rowsPanel = null;
    private JButton addButton = null;
    private JButton okButton = null;
    private ClcFocusPanel optionsPanel;
    /**
     * One filler label that addRow moves below the newest row each time; its vertical weight of
     * 1.0 takes the spare height so the rows stay at the top.
     */
    private ClcFocusLabel spacerLabel = new ClcFocusLabel();

    /**
     * Grid row for the next addRow; removeRow never lowers it, so after removals new rows go
     * further down and the freed grid rows stay empty.
     */
    private int rowCount = 0;

    /**
     * Supplies the search fields and saved lists, and receives the primary list, the secondary
     * list and the enabled state from applyValues.
     */
    private SearchWizardModel owner;
    /**
     * List of two-element lists [field name, value]; refresh loads it from the model, applyValues
     * rebuilds it, and ValueRefresher reads it by row position.
     */
    ArrayList savedValues = null;

    /**
     * SearchRow objects in display order; entry i belongs with entry i of closeButtons, because
     * addRow appends to both lists and removeRow drops from both.
     */
    ArrayList rows = new ArrayList();
    private JCheckBox checkBox = null;
    /**
     * When true, buildUi disables the confirm button and gives it an explanatory tooltip.
     */
    private boolean readOnly;
    private List closeButtons = new ArrayList();

    /**
     * Shared switch that most methods read into a local first; the behaviour described in these
     * comments is the one taken while it is zero.
     */
    public static int switchFlag;

    /**
     * Text table for button labels, tooltips and messages, filled once by the static initializer;
     * entries 0 to 15 are read.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string constants.
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each entry is rebuilt character by character and then interned, so a later use of the
        // same text shares one instance.
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int length = chars.length;
            int index = 0;
            // The do-while body runs only for non-empty entries, because it would otherwise read
            // chars[0] from an empty array.
            if (chars.length > 0) do {
                int key;
                // The key repeats every five characters, so character 7 uses the key of case 2 (7
                // % 5 = 2) and character 10 uses the key of case 0.
                switch (index % 5) {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 114;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < length);
            decoded[slot] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Stores the model and read-only flag before buildUi, which reads readOnly to decide whether
     * the confirm button is disabled.
     */
    public SearchWizard(SearchWizardModel sp, boolean isReadOnly) {
        try {
            owner = sp;
            this.readOnly = isReadOnly;
        } catch (Exception ex) {
            ClcMessages.showError(this.mainPanel, strings[14], strings[15], ex, BugSubmission.CLC_URL);
        }

        this.buildUi();
    }

    /**
     * Returns true at the first row whose editor value is non-empty; null values are skipped and
     * no rows gives false, so values null, "" and "x" return true on the third row.
     */
    boolean hasValue() {
        int flag = switchFlag;

        for (Object o : rows) {
            SearchRow row = (SearchRow) o;
            String value = row.getValueEditor().getValue();
            if (flag == 0 && value == null) {
                continue;
            }
            int length = value.length();
            if (flag != 0) {
                return (length & 1) != 0;
            }
            if (length > 0) {
                return true;
            }
        }

        return false;
    }

    public boolean applyValues() {
        int flag = switchFlag;

        if (flag != 0) {
            return (this.rows.size() & 1) != 0;
        }

        // Before buildUi there are no rows or checkbox to read, so there is nothing to reject.
        if (this.mainPanel == null) {
            return true;
        }
        // savedValues is reset before the checks, so a rejected attempt leaves it empty rather
        // than holding the previous pairs.
        this.savedValues = new ArrayList();

        // Both the no-rows case and the all-empty case show the same error and stop before the
        // model is touched.
        if (this.rows.size() == 0) {
            ClcMessages.showError(this.rowsPanel, strings[2], strings[1]);

            return false;
        }

        if (!this.hasValue()) {
            ClcMessages.showError(this.rowsPanel, strings[2], strings[1]);

            return false;
        }

        // Each row becomes [selected field's toString, editor value], and its position in
        // savedValues matches its position in rows; the value may be null or empty here.
        Iterator iterator = this.rows.iterator();

        ArrayList valueList;
        while (iterator.hasNext()) {
            SearchRow row = (SearchRow) iterator.next();
            valueList = new ArrayList();
            valueList.add(row.getSelectedField().toString());
            valueList.add(row.getValueEditor().getValue());
            this.savedValues.add(valueList);
        }

        this.owner.setPrimaryList(this.savedValues);

        // Only the rows with a non-empty value are handed on.
        ArrayList filledRows = new ArrayList();
        // Filtering works on a copy so that removing empty rows does not take them out of the
        // wizard's own rows list.
        filledRows.addAll(this.rows);
        Iterator filledIterator = filledRows.iterator();
        while (filledIterator.hasNext()) {
            String pref = ((SearchRow) filledIterator.next()).getValueEditor().getValue();
            if (pref == null) {
                filledIterator.remove();
            } else if (pref.length() == 0) {
                filledIterator.remove();
            }
        }
        this.owner.setSecondaryList(filledRows);

        // checkBox exists only after buildUi, which the mainPanel check above has already ensured.
        this.owner.setEnabled(this.checkBox.isSelected());

        return true;
    }

    /**
     * Always removes the first row with the first close button, which relies on rows and
     * closeButtons sharing the same order; it then adds one fresh query row so the wizard is left
     * with exactly one empty row.
     */
    public void resetRows() {
        while (this.rows.size() > 0) {
            this.removeRow((CloseButton) this.closeButtons.get(0), (SearchWizard.SearchRow) this.rows.get(0));
            if (switchFlag != 0) {
                return;
            }
        }

        this.addRow(SearchField.QUERY);
    }

    public void refresh() {
        int flag = switchFlag;

        // When the model holds no pairs, a single default pair taken from strings 12 and 13 stands
        // in, so refresh still produces one row.
        this.savedValues = this.owner.getPrimaryList();
        if (flag != 0 || this.savedValues == null || this.savedValues.size() == 0) {
            List sl = flag == 0 ? new ArrayList() : this.savedValues;
            sl.add(strings[12]);
            sl.add(strings[13]);
            this.savedValues = new ArrayList();
            this.savedValues.add(sl);
        }

        Iterator iterator = this.savedValues.iterator();

        while (iterator.hasNext()) {
            ArrayList valueList = (ArrayList) iterator.next();
            if (flag != 0) {
                break;
            }

            // Rows are only added while fewer rows exist than saved pairs, so a wizard that
            // already has enough rows keeps them and only gets new values.
            if (this.rows.size() < this.savedValues.size()) {
                String fieldName = (String) valueList.get(0);

                // A row is added for each model field that equals the saved name, and another if
                // the name equals QUERY; two saved pairs naming two known fields give two rows.
                for (int fieldIndex = 0; fieldIndex < this.owner.getSearchFields().length; ++fieldIndex) {
                    SearchField searchField = this.owner.getSearchFields()[fieldIndex];
                    if (searchField.equals(fieldName)) {
                        this.addRow(searchField);
                    }
                }

                if (SearchField.QUERY.equals(fieldName)) {
                    this.addRow(SearchField.QUERY);
                }
            }

            // One ValueRefresher is queued for each saved pair, and each one fills every row;
            // running them later lets all the rows exist before any values are written.
            SwingUtilities.invokeLater(new ValueRefresher(this));
        }

        this.checkBox.setSelected(this.owner.isEnabled());
        // Queued after the value tasks, and the event queue runs invokeLater tasks in order, so
        // focus moves only after the values are in place.
        SwingUtilities.invokeLater(new FocusFirstRow(this));
    }

    public JComponent getComponent() {
        return this.mainPanel;
    }

    /**
     * The early return on an existing mainPanel means the panel is built only once per wizard.
     */
    private void buildUi() {
        int flag = switchFlag;
        ClcFocusPanel target = this.mainPanel;

        if (flag == 0) {
            if (target != null) {
                return;
            }
            this.mainPanel = new ClcFocusPanel();
            this.mainPanel.setLayout(new BoxLayout(this.mainPanel, BoxLayout.Y_AXIS));
            this.rowsPanel = new ClcFocusPanel();
            this.rowsPanel.setLayout(new GridBagLayout());
            this.addButton = new JButton(strings[4]);
            this.addButton.setToolTipText(strings[10]);
            this.checkBox = new JCheckBox(strings[3]);
            this.checkBox.setToolTipText(strings[7]);
            this.optionsPanel = new ClcFocusPanel();
            this.optionsPanel.setLayout(new GridBagLayout());
            // The checkbox sits in grid row 1 under the add button in row 0; anchor 10 is CENTER
            // and fill 0 is NONE.
            this.optionsPanel.add(this.checkBox, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 0, new Insets(2, 2, 0, 2), 0, 0));
            target = this.optionsPanel;
        }

        target.add(this.addButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(2, 2, 2, 2), 0, 0));
        // The confirm button is created on every path, so getOkButton returns a button after
        // construction.
        this.okButton = new ClcIconButton(strings[6], new DefaultClcIcon(strings[8]));

        if (flag == 0) {
            if (this.readOnly) {
                this.okButton.setEnabled(false);
                this.okButton.setToolTipText(strings[9]);
            }

            this.okButton.addActionListener(new ConfirmListener(this));
            // Column 2 with anchor 13 (EAST) keeps the confirm button at the right, apart from the
            // add button in column 0.
            this.optionsPanel.add(this.okButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(2, 2, 2, 2), 0, 0));
            this.addButton.addActionListener(new AddRowListener(this));
            // The rows grid is wrapped in a scroll pane and placed above the options panel in the
            // vertical layout.
            this.mainPanel.add(new ClcFocusScrollPane(this.rowsPanel));
        }

        this.mainPanel.add(this.optionsPanel);
    }

    /**
     * Called by the confirm button and by Enter in any value text field; a rejection from
     * applyValues stops here, so the model is refreshed only with accepted values.
     */
    public void confirm() {
        if (!(switchFlag != 0) && !this.applyValues()) {
            return;
        }

        this.owner.refreshEditor();
    }

    public JButton getOkButton() {
        return this.okButton;
    }

    /**
     * Returns null when called before buildUi; otherwise it returns the new row after adding it to
     * rows and its close button to closeButtons.
     */
    final SearchWizard.SearchRow addRow(SearchField sf) {
        if (this.rowsPanel == null) {
            return null;
        }

        // The row's index is the current rowCount, the same grid row its components use.
        SearchWizard.SearchRow searchRow1 = new RowSwapHandler(this, sf, this.rowCount);
        this.rows.add(searchRow1);
        this.rowsPanel.add(searchRow1.getFieldCombo(), new GridBagConstraints(0, this.rowCount, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 5, 0, 5), 0, 0));
        // The close button keeps a reference to its row, so removeRow can be given the matching
        // pair.
        WizardCloseButton button1 = new WizardCloseButton(this, (String) strings[0], searchRow1);
        this.closeButtons.add(button1);
        this.rowsPanel.add(button1, new GridBagConstraints(2, this.rowCount, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 5, 0, 5), 0, 0));
        // The spacer is removed and added again one grid row below the new row; the third row, at
        // rowCount 2, moves the spacer to grid row 3 with vertical fill (3).
        this.rowsPanel.remove(this.spacerLabel);
        this.rowsPanel.add(this.spacerLabel, new GridBagConstraints(0, this.rowCount + 1, 2, 1, 0.0D, 1.0D, 17, 3, new Insets(5, 5, 0, 5), 0, 0));
        this.mainPanel.revalidate();
        this.mainPanel.repaint();
        ++this.rowCount;

        return searchRow1;
    }

    /**
     * Builds a separate model for each row, with QUERY first and then the model's fields in order,
     * so each row's selection is independent of the others.
     */
    private ComboBoxModel createFieldModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(SearchField.QUERY);

        for (int fieldIndex = 0; fieldIndex < this.owner.getSearchFields().length; ++fieldIndex) {
            SearchField searchField = this.owner.getSearchFields()[fieldIndex];
            if (switchFlag != 0) {
                break;
            }

            model.addElement(searchField);
        }

        return model;
    }

    /**
     * Removes the row's combo, value editor and close button from the grid and drops the row and
     * button from both lists; rowCount is unchanged.
     */
    final void removeRow(CloseButton closeButton, Object searchObject) {
        SearchWizard.SearchRow searchRow = (SearchWizard.SearchRow) searchObject;
        this.rowsPanel.remove(searchRow.getFieldCombo());
        this.rowsPanel.remove(searchRow.getValueEditor().getComponent());
        this.rowsPanel.remove(closeButton);
        this.closeButtons.remove(closeButton);
        this.rows.remove(searchRow);
        this.rowsPanel.revalidate();
        this.rowsPanel.repaint();
        this.mainPanel.revalidate();
        this.mainPanel.repaint();
    }

    /**
     * One line of the wizard: a field combo and a value editor that changes with the chosen field;
     * subclasses react to each editor change through onValueChanged.
     */
    public abstract class SearchRow {
        private JComboBox fieldCombo = null;
        private ValueEditor valueEditor = null;
        private SearchField field = null;
        private int index;

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        private boolean selected = false;

        public SearchRow(SearchField searchField, int index) {

            this.field = searchField;
            // The listener is attached before setSelectedItem, so a change of selection rebuilds
            // the editor; the explicit updateEditor call covers a field that is already selected
            // and fires no event.
            ComboBoxModel model = SearchWizard.this.createFieldModel();
            this.fieldCombo = new JComboBox(model);
            this.fieldCombo.setToolTipText(strings);
            this.fieldCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    SearchRow.this.updateEditor(SearchRow.this, e.getItem());
                }
            });
            this.fieldCombo.setSelectedItem(searchField);
            this.fieldCombo.setMaximumRowCount(10);
            this.updateEditor(this, searchField);
            // index is assigned only after the editor calls above, so getIndex returns 0 during
            // those onValueChanged calls.
            this.index = index;
            if (switchFlag != 0) {
                AbstractDrawingNode.switchCounter++;
            }
        }

        public SearchField getField() {
            return this.field;
        }

        public int getIndex() {
            return this.index;
        }

        /**
         * A row marked selected keeps its current editor: the method returns before anything is
         * replaced.
         */
        private void updateEditor(SearchRow row, Object newField) {
            int flag = switchFlag;
            SearchRow source = row;
            if (flag == 0) {
                if (row.isSelected()) {
                    return;
                }
                source = this;
            }

            // The old editor's text is read before it is replaced, so it can be handed to the new
            // editor; on the first call there is no old editor and oldValue stays null.
            ValueEditor oldEditor = source.valueEditor;
            String oldValue = null;
            if (flag != 0 || oldEditor != null) {
                oldValue = oldEditor.getValue();
            }

            int start = SearchField.QUERY.equals(newField) ? 1 : 0;

            // QUERY always gets a free-text field; any other field is looked up among the model's
            // fields, and if none matches, the current editor stays in place.
            if (flag == 0 && start != 0) {
                this.valueEditor = new SearchWizard.ValueTextField();
            } else {
                for (int fieldIndex = start; fieldIndex < SearchWizard.this.owner.getSearchFields().length; ++fieldIndex) {
                    SearchField searchField = SearchWizard.this.owner.getSearchFields()[fieldIndex];
                    if (flag != 0) {
                        return;
                    }

                    if (searchField.equals(newField)) {
                        String[] values = searchField.getSearchFieldsValues();
                        // A field with no preset values gets a text field; otherwise a combo box
                        // lists those values.
                        if (values == null) {
                            this.valueEditor = new SearchWizard.ValueTextField();
                        } else {
                            DefaultComboBoxModel valueModel = new DefaultComboBoxModel(searchField.getSearchFieldsValues());
                            this.valueEditor = new SearchWizard.ValueComboBox(valueModel);
                        }
                    }
                }
            }

            ValueEditor newEditor = this.valueEditor;

            // When the old editor was a combo box, its value is not copied; a row holding "abc" in
            // a text field keeps "abc" only if the new field also uses a text field.
            if (oldValue != null) {
                boolean isText = oldEditor instanceof SearchWizard.ValueTextField;
                if (flag == 0) {
                    if (!isText) {
                        this.onValueChanged(row, newField, oldEditor, newEditor);
                        return;
                    }
                    isText = newEditor instanceof SearchWizard.ValueTextField;
                }

                // Text is carried over only from one text field to another.
                if (isText) {
                    newEditor.setValue(oldValue);
                }
            }

            this.onValueChanged(row, newField, oldEditor, newEditor);
        }

        /**
         * Receives the row, the chosen field, the previous editor (null on the first call) and the
         * current one; each updateEditor call that is not skipped ends here.
         */
        protected abstract void onValueChanged(SearchRow row, Object newField, ValueEditor oldEditor, ValueEditor newEditor);

        /**
         * The cast holds because createFieldModel fills the combo only with SearchField items.
         */
        public SearchField getSelectedField() {
            return (SearchField) this.fieldCombo.getSelectedItem();
        }

        /**
         * Selecting the item may already rebuild the editor through the listener; the explicit
         * call makes sure the editor matches even when no change event fires.
         */
        public void setField(SearchField field) {
            this.fieldCombo.setSelectedItem(field);
            this.updateEditor(this, field);
        }

        public Object getValue() {
            return this.valueEditor.getValue();
        }

        public JComboBox getFieldCombo() {
            return this.fieldCombo;
        }

        public ValueEditor getValueEditor() {
            return this.valueEditor;
        }

        /**
         * Tooltip text for the field combo, built once when the class loads, with its own five-key
         * cycle.
         */
        private static final String strings;

        // Decodes the XOR-obfuscated string constant.
        static {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int index = 0;
            if (chars.length > 0) do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 122;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < length);
            strings = new String(chars).intern();
        }
    }

    /**
     * Value editor for fields with preset values; getValue needs a selected item, since it calls
     * toString on it.
     */
    private class ValueComboBox extends JComboBox implements SearchWizard.ValueEditor {
        private static final long serialVersionUID = 8298078277567940874L;

        public ValueComboBox(ComboBoxModel cbm) {
            super(cbm);
        }

        public String getValue() {
            return this.getSelectedItem().toString();
        }

        /**
         * Selects the first item equal to the given value and stops; if nothing matches, the
         * selection stays as it was; the value must not be null, because equals is called on it.
         */
        public void setValue(Object value) {
            int theValue = 0;

            while (theValue < this.getItemCount()) {
                if (value.equals(this.getItemAt(theValue))) {
                    this.setSelectedIndex(theValue);
                    if (switchFlag == 0) {
                        return;
                    }
                }

                ++theValue;
                if (switchFlag != 0) {
                    break;
                }
            }

        }

        public JComponent getComponent() {
            return this;
        }
    }

    /**
     * Free-text value editor; pressing Enter fires its ActionListener, which runs the wizard's
     * confirm step.
     */
    class ValueTextField extends JTextField implements SearchWizard.ValueEditor {
        private static final long serialVersionUID = 3398162883830561741L;

        public ValueTextField() {
            this.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    SearchWizard.this.confirm();
                }
            });
        }

        public String getValue() {
            return this.getText();
        }

        /**
         * Values that are not Strings, null included, are ignored and the current text stays.
         */
        public void setValue(Object value) {
            if (value instanceof String) {
                this.setText((String) value);
            }

        }

        public JComponent getComponent() {
            return this;
        }
    }

    /**
     * Shared view of text and combo editors, so rows can swap between them and read or write
     * values as text; getComponent gives the widget to place in the grid.
     */
    public interface ValueEditor {
        String getValue();

        void setValue(Object value);

        JComponent getComponent();
    }
}
