package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.navigation.TypeRestrictors;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.components.DefaultMultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

import javax.swing.JComponent;

/**
 * A wizard step for asking user where to save an object (or one of several), which
 * is defined by the user.
 */
public class SaveInFolderStep extends ClcWizardStepModel {

    // View
    private ClcWizardStepView view = null;
    private SaveAsPanel savePanel = null;
    private boolean useNameOption = false;
    private String defaultName = "";
    private TypeRestrictor typeRestrictor = TypeRestrictors.ALL;
   
    /**
     * Creates a new step offering a panel where the user can
     * chosse a node in the navigation trees and specify the
     * name for the object to be saved. (Default folder restrictor used)
     * (Default type restrictor used)
     */
    public SaveInFolderStep() {
    }
    
    /**
     * Creates a new step offering a panel where the user can
     * chose a node in the explorer trees and specify a name
     * for the object to be saved. (Default folder restrictor used)
     * 
     * @param useNameOption
     * Should the panel allow the user to specify the name of the
     * object to be saved ?
     * 
     * @param defaultName
     * Default name suggested.
     */
    public SaveInFolderStep(boolean useNameOption, String defaultName) {
        this.useNameOption = useNameOption;
        this.defaultName = defaultName;
    }
    
    /**
     * For filtering which types a user can save to. It is somewhat like an
     * ObjectFileFilter. (Default value is TypeRestrictors.ALL)
     * 
     * @param restrictor
     * restrictor to use
     */
    public void setTypeRestrictor(TypeRestrictor restrictor) {
        typeRestrictor = restrictor;
        if (savePanel!=null) {
            savePanel.setTypeRestrictor(typeRestrictor);
        }
    }
    
    /**
     * Test whether this step is commitable or not..
     * In this case it is commitable if the user has approved
     * a certain save location.
     * 
     * @return
     * Returns TRUE if it is commitable.
     */
    public boolean isCommitable() {
        if (savePanel.canSaveAtCurrentState()==null) {
            return true;
        } else {
            return false;
        }
    }
    
    public String getDescription() {
        return strings[2];
    }

    public final ClcWizardStepModel next() {
        return null;
    }
    
    /**
     * Gets a string identifying this step, for orientation, state
     * standards, class type etc.
     * 
     * @return
     * Returns the unique id of this step.
     */
    public final String getUniqueStepID() {
        return strings[1];
    }
    
    /**
     * Get the name the user has chosen for the new save.
     * @return
     * The new save name, or a default text if the panel has not been created.
     */
    public final String getSaveName() {
        if (savePanel == null) {
            return strings[0];
        }
        return savePanel.getSelectedName();
    }
    
    /**
     * Returns the selected objects of the save panel.
     * 
     * @return
     * The selected objects, or null if the panel has not been created.
     */
    public final ClcObject [] getSelectedObjects() {
        if (savePanel == null) {
            return null;
        }
        return savePanel.getSelectedObjects();
    }
    
    /**
     * Get the currently selected persistence structures.
     * @return
     * An array with the selected persistence structures, or null if the
     * panel has not been created.
     */
    public final PersistenceStructure [] getCurrentPersistenceStructures() {
        if (savePanel == null) {
            return null;
        }
        return savePanel.getCurrentPersistenceStructures();
    }
    
    // Methods forwarded to the  actual save panel...
    public final void addObjectToSelectedNode(ClcObject object) {
        if (savePanel == null) {
            return;
        }
        savePanel.addObjectToSelectedNode(object, null);
    }
    
    public final void addObjectToSelectedNode(ClcObject object, CanSaveObject.SaveHandler saveHandler) {
        if (savePanel == null) {
            return;
        }
        savePanel.addObjectToSelectedNode(object, saveHandler);
    }
    
    public final void addObjectsToSelectedNode(ClcObject [] objects) {
        if (savePanel == null) {
            return;
        }
        savePanel.addObjectsToSelectedNode(objects);
    }
    
    /**
     * Get the view for this wizard step.
     * Implemented to run the wizard step from assistant or tabbed panes.
     * 
     * @return
     * The panel to view.
     */
    public final ClcWizardStepView getView() {
        if (view==null) {
            view = new ClcWizardStepView(this) {
                public final boolean commit() {
                    return true;
                }
                public final void updateUI() {
                }
                public final JComponent getUI() {
                    if (savePanel == null) {
                        savePanel = new SaveAsPanel(getModel().getModel().getManager(), useNameOption, defaultName) {
                            
                            private static final long serialVersionUID = -1952008870929150303L;

                            protected void nodeSelected(Class [] selectedClasses) {
                                super.nodeSelected(selectedClasses);
                                SaveInFolderStep.this.fireModelChanged();
                            }
                        };
                    }
                    savePanel.setTypeRestrictor(typeRestrictor);
                    return savePanel;
                }
             };
        }
        return view;
    }
    
    public final void cleanup() {
        super.cleanup();
        if (savePanel == null) {
            return;
        }
        savePanel.cleanup();
    }
    
    /**
     * Remove all navigators in this page.
     */
    public final void cleanNavigators() {
        if (savePanel == null) {
            return;
        }
        savePanel.cleanNavigators();
    }
    
    // Empty implementations..
    public final void loadModel(HashMap map) {
    }
    
    public final HashMap saveModel() {
        return null;
    }

    protected void stepEntered() {
        super.stepEntered();
        savePanel.register();
    }
    
    protected void stepExited() {
        super.stepExited();
        savePanel.deRegister();
    }

    private static final MultiSelectRestrictor readOnlyRestrictor = 
        new DefaultMultiSelectRestrictor() {
            public final boolean showContainer(PersistenceContainer container) {
                try {
                    container.checkWritePermission();
                    return true;
                } catch (PersistenceException e) {
                    return false;
                }
            }
        };

    private static final String[] strings;
    static {
        String[] s = new String[3];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        strings = s;
    }

    // Restores an obfuscated string constant by xor-ing each character with a cyclic key.
    private static String decode(String encoded) {
        char[] t = encoded.toCharArray();
        for (int i = 0; i < t.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 2;
                    break;
            }
            t[i] = (char) (t[i] ^ key);
        }
        return new String(t).intern();
    }

}
