package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Base class for browsers for {@link PersistenceStructure} objects. This class is restricting which objects can be
 * chosen by supplying a {@link MultiSelectRestrictor}.
 */
public abstract class PersistenceStructureBrowser extends JPanel implements Cleanupable {


    //////////
    // Static
    //////////

    private static final long serialVersionUID = -234617856675594234L;

    // The UI strings for this class
    private static final String[] uiStrings = decode(new String[] { "", "", "", "" },
            new int[] { 114, 58, 69, 15, 85 });


    // Restores the scrambled strings by XOR-ing each character with the cycling key
    private static String[] decode(String[] scrambled, int[] key) {
        String[] result = new String[scrambled.length];
        for (int i = 0; i < scrambled.length; i++) {
            char[] chars = scrambled[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }


    /////////////
    // Attributes
    /////////////

    // The field that holds the currently selected object (name)
    private JTextField objectField;
    // The field for the icon of the currently selected object
    private JLabel iconLabel;
    // The field with the browse icon
    private ActionIconLabel browseLabel;

    // The currently selected object
    private PersistenceStructure currentStructure;

    // The Workbench Manager that should be used for this browser.
    protected WorkbenchManager manager;

    // The dialog that handles choice of the object.
    private ClcDialog dialog;

    // The action used for opening the dialog
    private DefaultClcAction browseAction;

    // The default icon of this browser
    private Icon defaultIcon;


    //////////////
    // Construtors
    //////////////


    /**
     * @param manager The Workbench Manager that should be used for this browser.
     */
    public PersistenceStructureBrowser(WorkbenchManager manager) {
        this.manager = manager;
        init();
    }


    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        iconLabel.setEnabled(enable);
        objectField.setEnabled(enable);
        browseAction.setEnabled(enable);
    }


    ////////
    // Init
    ////////

    private void init() {

        defaultIcon = null;
        ClcIcon browseIcon = new DefaultClcIcon(uiStrings[2]);

        objectField = new JTextField();
        objectField.setColumns(20);

        iconLabel = new JLabel(defaultIcon);

        browseAction = new DefaultClcAction() {

            private static final long serialVersionUID = 4999392552327062466L;
            private static final String[] localStrings = PersistenceStructureBrowser.decode(new String[] { "", "" },
                    new int[] { 60, 111, 40, 35, 90 });

            @Override
            public String getName() {
                return localStrings[0];
            }

            @Override
            public String getClassKey() {
                return localStrings[1];
            }

            @Override
            public double getVersion() {
                return 1.0;
            }

            @Override
            public ClcIcon createIcon() {
                return browseIcon;
            }

            @Override
            protected void execute(ActionEvent event) {
                PersistenceStructureBrowser.this.showBrowser();
            }

        };
        browseAction.init(manager);

        browseLabel = new ActionIconLabel(browseAction);
        browseLabel.setSize(ClcIconSize.size16);

        // Prevent editing
        objectField.setEditable(false);

        // Set layout

        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0);

        // Icon
        add(iconLabel, gc);
        // Object name
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(objectField, gc);
        // Browse icon
        gc.gridx++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        add(browseLabel, gc);

        String tooltip = uiStrings[3];
        iconLabel.setToolTipText(tooltip);
        objectField.setToolTipText(tooltip);
    }

    @Override
    public void cleanup() {
        browseLabel.cleanup();
    }


    ///////////////
    // Exposed API
    ///////////////

    /**
     * @return The selected object, may be null.
     */
    public final PersistenceStructure getSelectedStructure() {
        return currentStructure;
    }


    /**
     * @return A description of the objects selected in this browser.
     */
    public abstract String getObjectDescription();


    /**
     * Callback method that is called after the object has been chosen and the selection has been set. Implementing
     * classes should override this to do additional work.
     *
     * @param object The object chosen. Null if no object was chosen.
     */
    protected void objectChosen(PersistenceStructure object) {
        // Empty implementation
    }

    private void showBrowser() {

        // We just make a simple object selector dialog
        MultiSelectRestrictor restrictor = getMultiSelector();
        Window parent = SwingUtilities.windowForComponent(this);
        if (parent instanceof Frame) {
            ClcDialog dialog = new ObjectSelectorDialog((Frame)parent, uiStrings[0], uiStrings[1], manager, restrictor) {

                private static final long serialVersionUID = 1804643966059928033L;

                @Override
                protected void confirmPressed() {
                    PersistenceStructure[] objects = getSelectedStructures();
                    PersistenceStructure object = null;
                    if (objects.length > 0) {
                        object = objects[0];
                    }

                    // Set the selection -- and notify subclasses
                    PersistenceStructureBrowser.this.setSelectedObject(object);
                    PersistenceStructureBrowser.this.objectChosen(object);
                    super.confirmPressed();
                }
            };
            this.dialog = dialog;
        }
        else {
            ClcDialog dialog = new ObjectSelectorDialog((Dialog)parent, uiStrings[0], uiStrings[1], manager, restrictor) {

                private static final long serialVersionUID = 7361523091504566211L;

                @Override
                protected void confirmPressed() {
                    PersistenceStructure[] objects = getSelectedStructures();
                    PersistenceStructure object = null;
                    if (objects.length > 0) {
                        object = objects[0];
                    }

                    // Set the selection -- and notify subclasses
                    PersistenceStructureBrowser.this.setSelectedObject(object);
                    PersistenceStructureBrowser.this.objectChosen(object);
                    super.confirmPressed();
                }
            };
            this.dialog = dialog;
        }

        this.dialog.setModal(true);
        this.dialog.setSize(520, 580);
        this.dialog.setLocationRelativeTo(this.manager.getMainFrame());
        this.dialog.setTitle(restrictor.getRestrictionDescription());
        this.dialog.setVisible(true);

    }

    /**
     * Returns the MultiSelectRestrictor that will choose which objects can be selected in the browser.
     * @return An instance of the MultiSelectRestrictor class containing a filter for the objects that can be selected.
     */
    protected abstract MultiSelectRestrictor getMultiSelector();

    /**
     * Sets the selected object.
     *
     * @param object The object to select.
     */
    public final void setSelectedObject(PersistenceStructure object) {

        if (object == null) {
            iconLabel.setIcon(defaultIcon);
            objectField.setText("");
        }
        else {
            iconLabel.setIcon(object.getIcon());
            objectField.setText(object.getName());
        }

        // Folders store their persistence container as the selection
        if (object instanceof FolderObject) {
            object = ((FolderObject)object).getPersistenceContainer();
        }
        currentStructure = object;
    }




}
