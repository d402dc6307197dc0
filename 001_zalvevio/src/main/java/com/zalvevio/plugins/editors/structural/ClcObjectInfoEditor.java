/*
 * Editor that lays out an element's fields as a column in a scrolling panel. Each field is a bold
 * title, with an action button when one is given, above a wrapped, read-only text of its value.
 * initEditorInstance registers an object listener and a field listener on the element, and the
 * field listener queues refresh on the Swing event thread. refresh discards every row and rebuilds
 * them all from the element, saving the vertical scroll position before the rebuild and restoring
 * it after.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.attribute_custom.CustomAttributeFactory;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.AttributeInfo;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.focus.ClcFocusScrollPane;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the fields of an element: its name and description, for a sequence its common name and
 * taxonomy, for a nucleotide sequence list whether it holds paired reads, and its custom
 * attributes. Each field that can change has an action beside its title that edits it.
 */
public class ClcObjectInfoEditor extends AbstractEditor {

    public static int MODE;

    /** The element shown. */
    ClcObject object;

    /** The element the edits are checked against (the permissions). */
    ClcObject editedObject;

    JPanel panel;
    JScrollPane scrollPane;

    /** The position of the vertical scroll bar before a refresh, restored after it. */
    int scrollPosition;

    private ObjectListener objectListener;
    private ClcObjectListener fieldListener;
    /**
     * Shared row cursor for refresh and addField. addField moves gridy down and changes
     * insets.top, so refresh must reset gridy before adding rows.
     */
    private final GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0);

    public double getVersion() {
        return 1.0;
    }

    @Override
    public boolean canEdit(Class[] classes) {
        // Accepts exactly one class that is not a file, a busy object or a folder. A null array or
        // one with several classes is refused.
        if (classes == null || classes.length != 1) {
            return false;
        }
        if (FileObject.class.isAssignableFrom(classes[0])) {
            return false;
        }
        if (BusyClcObject.class.isAssignableFrom(classes[0])) {
            return false;
        }
        return !FolderObject.class.isAssignableFrom(classes[0]);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("element_info");
    }

    @Override
    public String getClassKey() {
        return "clc_object_info_editor";
    }

    @Override
    public boolean isDefaultEditor() {
        return false;
    }

    @Override
    public int getPreferredLocation() {
        return 88;
    }

    @Override
    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        super.initEditorInstance(manager, objects, workspace);
        // Only the first element of the array is shown. editedObject starts as that same element.
        object = objects[0];
        editedObject = object;
        objectListener = new ClcObjectInfoEditorObjectListener(this);
        object.addListener(objectListener);
        fieldListener = new ClcObjectListener() {
            public void objectChanged(ClcObject changed) {
                // refresh works on Swing components, so it is queued on the event dispatch thread
                // whatever thread the event arrives on.
                refreshLater();
            }

            // Dirty-state and lock-owner changes do not rebuild the rows. Only object and field
            // changes do.
            public void dirtyChanged(ClcObject changed, boolean newDirty) {
            }

            public void ownerChanged(ClcObject changed, ClcObjectLockOwner newLockOwner) {
            }

            public void fieldsChanged(ClcObject changed, boolean fieldHasChanged) {
                refreshLater();
            }
        };
        // Both listeners stay registered until cleanupInner removes them from the same element.
        object.addClcObjectListener(fieldListener);
    }

    private void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refresh();
            }
        });
    }

    @Override
    protected JComponent createModelView() {
        panel = new JPanel(new GridBagLayout());
        scrollPane = new ClcFocusScrollPane(panel);
        // One wheel or arrow step scrolls 16 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.addComponentListener(new ClcObjectInfoEditorResizeListener(this));
        scrollPane.getViewport().addChangeListener(new ClcObjectInfoEditorViewportListener(this));
        // Builds the first set of rows. Before this point panel is null, and refresh returns at
        // once.
        refresh();
        return scrollPane;
    }

    /**
     * Builds the rows again from the element, keeping the scroll position.
     */
    void refresh() {
        // Guards against calls made before createModelView or initEditorInstance have run.
        if (panel == null || object == null) {
            return;
        }
        // Read before the rows are removed, while the scroll bar still reflects the old content;
        // the value is restored later by ClcObjectInfoEditorScrollRestore.
        scrollPosition = scrollPane.getVerticalScrollBar().getValue();
        panel.removeAll();
        // Each field takes two rows, so the first field uses rows 0 and 1, the second rows 2 and
        // 3, and so on.
        constraints.gridy = 0;
        WorkbenchManager manager = getManager();
        // Name and description have no action, so they get no button here.
        addField("", object.getName(), null);
        addField("", object.getDescription(), null);
        if (object instanceof Sequence) {
            Sequence sequence = (Sequence) object;
            addField("", sequence.getCommonName(), new ClcObjectInfoEditorCommonNameAction(this, manager, sequence));
            addField("", sequence.getTaxonomy(), new ClcObjectInfoEditorTaxonomyAction(this, manager, sequence));
        }
        if (object instanceof NucleotideSequenceList) {
            NucleotideSequenceList list = (NucleotideSequenceList) object;
            String paired;
            if (PairedSequenceListTools.isValidPairedSequenceList(list)) {
                // For a valid paired list, the value joins the read orientation and the minimum
                // and maximum distances; for example, distances 100 and 500 end in "100 - 500".
                paired = "" + PairedSequenceListTools.getReadOrientation(list) + ""
                        + PairedSequenceListTools.getMinDistance(list) + " - " + PairedSequenceListTools.getMaxDistance(list);
            } else {
                paired = "";
            }
            addField("", paired, new ClcObjectInfoEditorPairedReadsAction(this, manager, list));
        }
        AttributeInfo[] attributes = object.getAttributeInfo();
        if (attributes != null) {
            for (AttributeInfo info : attributes) {
                Object value = info.getValue();
                // A null attribute value shows as an empty string. Each attribute's button is a
                // remove action built from a string attribute with the same description and class
                // key.
                addField(info.getDescription(), value == null ? "" : value.toString(),
                        new ClcObjectInfoEditorRemoveAttributeAction(this, manager,
                                CustomAttributeFactory.createStringAttribute(info.getDescription(), info.getClassKey())));
            }
        }
        // Cloned so the shared constraints keep their weights. The filler's weighty of 1 takes up
        // the spare height and pushes the rows to the top.
        GridBagConstraints filler = (GridBagConstraints) constraints.clone();
        filler.weighty = 1;
        filler.fill = GridBagConstraints.BOTH;
        panel.add(new JLabel(), filler);
        panel.revalidate();
        panel.repaint();
        // Deferred so the scroll position is restored after the new rows have been laid out.
        SwingUtilities.invokeLater(new ClcObjectInfoEditorScrollRestore(this));
    }

    /**
     * Adds a title (with the action that edits the field beside it, if any) and the value below it.
     */
    private void addField(String title, String value, TitleAction action) {
        // The title panel holds the label in column 0, the optional button in column 1, and an
        // empty label with weightx 1 in column 2 that pushes the first two to the left.
        JPanel titlePanel = new JPanel(new GridBagLayout());
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0);
        titlePanel.add(titleLabel, c);
        if (action != null) {
            c.gridx = 1;
            JButton button = new JButton(action);
            button.setBorderPainted(false);
            // With no border or filled area, the button shows only its action's content beside the
            // title.
            button.setContentAreaFilled(false);
            titlePanel.add(button, c);
        }
        c.gridx = 2;
        c.weightx = 1;
        titlePanel.add(new JLabel(), c);
        // A title row gets 8 pixels of space above it and its value row 2 pixels, which separates
        // one field from the next.
        constraints.insets.top = 8;
        panel.add(titlePanel, constraints);
        constraints.gridy++;
        constraints.insets.top = 2;
        // A null value shows as empty. The text cannot be edited, wraps at word boundaries and
        // takes the panel's background.
        JTextArea text = new JTextArea(value == null ? "" : value);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setBackground(panel.getBackground());
        panel.add(text, constraints);
        constraints.gridy++;
    }

    /**
     * Why the nucleotide sequence list being shown cannot be marked as paired, or null if it can.
     */
    String checkPairedList() {
        // Returns a non-null reason when the element is not a nucleotide sequence list or is an
        // empty one. A list with at least one sequence gives null.
        if (!(object instanceof NucleotideSequenceList)) {
            return "";
        }
        if (((NucleotideSequenceList) object).size() == 0) {
            return "";
        }
        return null;
    }

    @Override
    protected void cleanupInner() {
        super.cleanupInner();
        if (object == null) {
            return;
        }
        // The listeners are removed from the same element they were added to in
        // initEditorInstance. A null check covers an editor that was never initialised.
        if (objectListener != null) {
            object.removeListener(objectListener);
        }
        if (fieldListener != null) {
            object.removeClcObjectListener(fieldListener);
        }
    }

    /**
     * An action shown beside the title of a field, editing that field of the element.
     */
    abstract class TitleAction extends ClcAction {

        private static final long serialVersionUID = -2298412230918153206L;

        /**
         * init links the action to the workbench manager when it is built. appliesTo and the menu
         * and toolbar flags are all false, so the action is reached only through its button beside
         * a field title.
         */
        TitleAction(WorkbenchManager manager) {
            init(manager);
        }

        public String getName() {
            return "";
        }

        public boolean appliesTo(Class<?>[] classes) {
            return false;
        }

        public boolean isInMenu() {
            return false;
        }

        public boolean isInToolBar() {
            return false;
        }

        public int getPreferredMenuLocation() {
            return 0;
        }

        public double getVersion() {
            return 1.0;
        }

        public String getClassKey() {
            return "clc_object_info_title_action";
        }
    }
}
