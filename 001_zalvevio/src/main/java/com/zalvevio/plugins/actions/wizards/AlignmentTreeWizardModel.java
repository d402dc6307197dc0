package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * AlignmentTreeWizardModel
 * <p/>
 * A dynamic wizard providing the parameters needed to build a tree from an alignment.
 * There is only one set of parameters to show, namely those for the tree construction.
 */
public class AlignmentTreeWizardModel extends SelectObjectsWizardModel {

    private MultiSelectRestrictor restrictor = null;
    private TreeConstructionStepModel stepModel = null;

    private static final String[] strings;

    static {
        // decodes the obfuscated string table
        String[] table = { "", "" };
        for (int index = 0; index < table.length; index++) {
            char[] chars = table[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 104;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            table[index] = new String(chars).intern();
        }
        strings = table;
    }

    /**
     * Constructor
     * @param environment - the current environment
     * @param commandName - which action
     */
    public AlignmentTreeWizardModel(WorkbenchManager environment, String commandName) {
        super(environment, commandName);
    }

    public ClcWizardStepModel getFirstParameterStep() {
        return stepModel == null && TreeConstructionStepModel.controlFlag == 0 ? (stepModel = new TreeConstructionStepModel()) : stepModel;
    }



    public String getDescription() {
        return strings[1]; //$NON-NLS-1$
    }


    protected String getObjectSelectionDescription() {
        return strings[0]; //$NON-NLS-1$
    }

    /**
     * The restrictor which specifies what can be selected
     *
     * @return the restrictor
     */

    public MultiSelectRestrictor getRestrictor() {
        return new MultiSelectClassRestrictor(new Class[]{Alignment.class}, strings[0], TypeRestrictor.TEMP_RESTRICTORICON) { //$NON-NLS-1$
            public boolean a(ClcObject[] selection, ClcObject additional) {
                // alternate path taken when the shared control flag is set
                if (TreeConstructionStepModel.controlFlag != 0) {
                    return additional instanceof Alignment;
                }
                if (additional instanceof Alignment) {
                    Alignment alignment = (Alignment)additional;
                    for (int i2 = 0; i2 < alignment.getSequenceCount(); i2++) {
                        int i = alignment.getSequence(i2).getLength();
                        if (i < 1) {
                            return false;
                        }
                    }
                    if (selection == null) {
                        return true;
                    }
                    if (selection.length != 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
                return false;
            }

            public boolean verifySelection(ClcObject[] selection) {
                // alternate path taken when the shared control flag is set
                if (TreeConstructionStepModel.controlFlag != 0) {
                    return (selection.length & 1) != 0;
                }
                if (selection == null) {
                    return false;
                }
                if (selection.length != 1) {
                    return false;
                }
                if (selection[0] instanceof Alignment) {
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    /**
     * The name of the tree
     *
     * @return the name of the tree
     */
    public String getName() {
        return stepModel.getName();
    }

    /**
     * Whether bootstrapping is requested
     *
     * @return boolean
     */
    public boolean isBootstrap() {
        return stepModel.isBootstrap();
    }

    /**
     * The number of replicates for the bootstrap
     *
     * @return the number of replicates
     */
    public int getReplicates() {
        return stepModel.getReplicates();
    }


}
